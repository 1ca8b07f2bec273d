/*
 * Checks a rider's statistics screens and the calendar picker against orders and cash entries
 * seeded in the Servers object. Rides are completed at times relative to today, so the day, range
 * and month figures stay fixed whenever the test runs. A second rider's ride checks that only the
 * opened rider is counted. StatsActivity is reached from WorkerDetail or opened directly with a
 * wkPhone extra, as is WorkerStatsActivity. The pick helper answers a date request by stepping
 * CalendarActivity to the wanted month and tapping the day.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static com.Fentelio.FentelioBr.MainScreen.shown;
import static com.Fentelio.FentelioBr.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.OrderDesk;
import standin.RiderDesk;
import standin.Servers;
import standin.StatsDesk;

/** A rider's statistics and the date picker. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * The month tab's label format, such as 2024.03.
     */
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy.MM");
    /**
     * Every date a test seeds or expects is derived from this one value.
     */
    private final LocalDate today = LocalDate.now();
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    /** A rider of branch B620 with the phone the stats screens send. */
    private RiderDesk.Rider rider(String code, String phone) {
        // Every stats rider is in B620, which each test adds as a branch first.
        RiderDesk.Rider w = s.riders.addRider(code, "B620", "김기사", 0, 0);
        w.phone = phone;
        return w;
    }

    /** A done order of the rider, its fee in 100-won units, done at that time. */
    private OrderDesk.Order ride(String no, String rider, String store, int fee, LocalDateTime done) {
        // Each ride is added as an order of B620 with status "3", then assigned to the rider;
        // later code may override the status.
        OrderDesk.Order o = s.desk.addOrder(no, "B620", store, "3");
        s.riders.assign(no, rider);
        // The fee is in 100-won units: 30 shows as 3,000 won on the screens.
        o.fee = fee;
        o.destAddr = "도착 " + no;
        o.ordered = done.minusMinutes(30);
        o.completed = done;
        return o;
    }

    /** Row i of a list, its fields' texts joined by " ". */
    private static String row(ListView l, int i, int... ids) {
        // Each call builds a fresh row view, so the text is what position i shows now.
        View v = l.getAdapter().getView(i, null, l);
        StringBuilder sb = new StringBuilder();
        // Fields are joined with single spaces and no leading space.
        for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(text(v, id));
        return sb.toString();
    }

    /** Opens the picker the stats screen starts, turns to the day's month, taps the day. */
    private static Intent pick(Activity from, LocalDate day) throws InterruptedException {
        // The stats screen must already have started the calendar; that same intent is opened and
        // then answered.
        Intent asked = next(from);
        CalendarActivity c = open(CalendarActivity.class, asked);
        View v = c.getWindow().getDecorView();
        // Labels are compared as yyyy-M without zero padding, which matches getMonthValue.
        while (!(text(v, R.id.yearText) + "-" + text(v, R.id.monthText)).equals(day.getYear() + "-" + day.getMonthValue())) {
            // Months are counted as year*12+month: a shown 2024-3 is 24291 and a wanted 2024-1 is
            // 24289, so two steps back.
            boolean back = Integer.parseInt(text(v, R.id.yearText)) * 12 + Integer.parseInt(text(v, R.id.monthText))
                    > day.getYear() * 12 + day.getMonthValue();
            c.findViewById(back ? R.id.preButton : R.id.nextButton).performClick();
        }
        // Buttons are matched on their day label, so blank cells are never tapped.
        for (Button b : c.dayButtons) if (b.getText().toString().equals("" + day.getDayOfMonth())) b.performClick();
        // The calendar's result is delivered as the reply to the stats screen's request, and is
        // also returned so the caller can check the date.
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        return shadowOf(c).getResultIntent();
    }

    @Test
    public void riderStatisticsShowTheRidersOrdersAndCash() throws Exception {
        s.gateway.addBranch("B620", "역삼지점", "H0620");
        RiderDesk.Rider w = rider("R620", "01062006200");
        w.cash = 13000;
        // early is three days back, inside the seven-day range limit, and old is the first of the
        // month two months back, for the month tab.
        LocalDate early = today.minusDays(3), old = today.minusMonths(2).withDayOfMonth(1);
        ride("O6201", "R620", "김밥집", 30, today.atTime(10, 0));
        ride("O6202", "R620", "피자집", 40, today.atTime(11, 0));
        ride("O6203", "R620", "김밥집", 25, early.atTime(9, 0));
        ride("O6204", "R620", "족발집", 50, old.atTime(20, 0));
        rider("R629", "01062906290");
        ride("O6209", "R629", "김밥집", 90, today.atTime(10, 0));                 // another rider's
        // Cash entries are time|amount|memo lines in StatsDesk.TIME format; a negative amount is a
        // withdrawal.
        w.cashLog.add(today.atTime(12, 0).format(StatsDesk.TIME) + "|5000|보너스");
        w.cashLog.add(today.atTime(13, 0).format(StatsDesk.TIME) + "|-2000|선지급");

        TabControll t = MainScreen.open(s, "hub620", 35, "B620");
        // The detail is opened by rider code straight from the main screen, without the list.
        WorkerDetail d = open(WorkerDetail.class, new Intent(t, WorkerDetail.class).putExtra("WK_CODE", "R620"));
        await(() -> !shown(d, R.id.txtv_worker_cash).isEmpty());
        d.findViewById(R.id.btn_stats).performClick();
        StatsActivity st = open(StatsActivity.class, next(d));
        View v = st.getWindow().getDecorView();

        // The day tab: today's two rides, the cash in and out, the balance.
        await(() -> text(v, R.id.term_ride).equals("2"));
        // Today: 3,000 + 4,000 = 7,000 over two rides, 5,000 in, 2,000 out, and the rider's 13,000
        // as balance; R629's 9,000 is not counted.
        assertEquals("7,000 7,000 5,000 2,000 13,000 2 잔액 13,000원", text(v, R.id.term_total) + " " + text(v, R.id.term_commission)
                + " " + text(v, R.id.term_bonus) + " " + text(v, R.id.etc_withdraw) + " " + text(v, R.id.commission_amount)
                + " " + text(v, R.id.term_person) + " " + text(v, R.id.balance_amount));

        // A range from three days ago, chosen in the calendar, adds that day's ride.
        st.findViewById(R.id.from_date_make_stat).performClick();
        // The picker returns yyyy-MM-dd, and the from-date button then shows it.
        assertEquals(early.toString(), pick(st, early).getStringExtra("date"));
        assertEquals(early.toString(), text(v, R.id.from_date_make_stat));
        st.findViewById(R.id.input_and_delivery_stat).performClick();
        await(() -> text(v, R.id.term_ride).equals("3"));
        // The range adds the 2,500 ride from three days ago: 7,000 + 2,500 = 9,500 over three
        // rides.
        assertEquals("9,500", text(v, R.id.term_total));

        // The cash log of the range: its rides, then its cash entries.
        st.findViewById(R.id.delivery_stat).performClick();
        st.findViewById(R.id.profit_stat).performClick();
        ListView log = st.findViewById(R.id.stat_list);
        // The three rides of the range come oldest first: row 0 is the early ride and row 2
        // today's 11:00 ride.
        await(() -> log.getAdapter().getCount() == 3);
        assertEquals(early + " 김밥집 2,500 수행수익", row(log, 0, R.id.date_time, R.id.day_delivery, R.id.delivery_price, R.id.item_day_delivery_type));
        assertEquals(today + " 피자집 4,000 O6202 도착 O6202", row(log, 2, R.id.date_time, R.id.day_delivery, R.id.delivery_price, R.id.content));
        st.onBackPressed();
        st.findViewById(R.id.total_delivery_stat).performClick();
        // Row 0 is checked as well as the count so a stale list of the same size is not read; 입금
        // comes before 출금.
        await(() -> log.getAdapter().getCount() == 2 && row(log, 0, R.id.day_delivery).equals("입금"));
        assertEquals("출금 -2,000 선지급", row(log, 1, R.id.day_delivery, R.id.delivery_price, R.id.content));

        // The month tab: today's row, then two months back and one forward.
        st.onBackPressed();
        st.findViewById(R.id.stat_screen_month).performClick();
        assertEquals(today.format(MONTH), text(v, R.id.selected_month_text));
        st.findViewById(R.id.month_ride_view).performClick();
        ListView days = st.findViewById(R.id.selected_month_list);
        await(() -> days.getAdapter().getCount() > 0);
        // Today's row is the last of the month list: 2 rides, 7000 earned, 3000 net cash (5000 −
        // 2000) and 10000 total.
        assertEquals(today.toString().replace('-', '.') + " 2 7000 3000 10000", row(days, days.getAdapter().getCount() - 1,
                R.id.day, R.id.ride_screen_list_item_ride, R.id.profit_ride, R.id.deposit_ride, R.id.day2));
        // Two presses move the shown month back by two, to old's month.
        st.findViewById(R.id.calendar_toggle_button).performClick();
        st.findViewById(R.id.calendar_toggle_button).performClick();
        assertEquals(old.format(MONTH), text(v, R.id.selected_month_text));
        st.findViewById(R.id.month_ride_view).performClick();
        // That month holds only O6204, fee 50, shown as 5,000 won in the totals below.
        await(() -> days.getAdapter().getCount() == 1);
        assertEquals(String.format("%02d월 총 건수 : 1건 %02d월 총 수행수익 : 5,000원", old.getMonthValue(), old.getMonthValue()),
                text(v, R.id.selected_month_ride_total_count) + " " + text(v, R.id.selected_month_total_profit));
        st.findViewById(R.id.calendar_apply_button).performClick();
        // Apply leaves the shown month one after old's.
        assertEquals(old.plusMonths(1).format(MONTH), text(v, R.id.selected_month_text));
    }

    @Test
    public void dailyStatisticsShowTheRidersCountsForTheDay() throws Exception {
        s.gateway.addBranch("B620", "역삼지점", "H0620");
        rider("R630", "01063006300");
        // Four rides today, one with agencyId 00001 and two with statuses changed, so the day
        // counts split across the screen's fields.
        ride("O6301", "R630", "김밥집", 30, today.atTime(10, 0)).agencyId = "00001";
        ride("O6302", "R630", "피자집", 30, today.atTime(11, 0));
        ride("O6303", "R630", "피자집", 30, today.atTime(12, 0)).status = "9";
        ride("O6304", "R630", "피자집", 30, today.atTime(13, 0)).status = "13";
        // Opened with only wkPhone, so the screen finds the rider by phone.
        WorkerStatsActivity ws = open(WorkerStatsActivity.class, new Intent().putExtra("wkPhone", "01063006300"));
        View v = ws.getWindow().getDecorView();
        await(() -> text(v, R.id.today_deli_count).equals("2"));
        assertEquals("4 1 3 1 1", text(v, R.id.today_taxi_count) + " " + text(v, R.id.today_ondemand_count) + " "
                + text(v, R.id.today_compete_count) + " " + text(v, R.id.today_cancel_customer_count) + " " + text(v, R.id.today_qt_count));
        // The first request the gateway received carries code 180, group 1000 and the rider's
        // phone.
        assertEquals("180 1000 01063006300", s.gateway.received.get(0).code() + " " + s.gateway.received.get(0).group + " "
                + s.gateway.received.get(0).phone);
    }

    @Test
    public void theCalendarReturnsTheTappedDayAndBlankCellsReturnNothing() {
        // Opened directly with a date extra, with no stats screen behind it.
        CalendarActivity c = open(CalendarActivity.class, new Intent().putExtra("date", "2024-03-05"));
        View v = c.getWindow().getDecorView();
        while (!(text(v, R.id.yearText) + "-" + text(v, R.id.monthText)).equals("2024-3")) {   // the month last shown stays
            // The same year*12+month comparison as pick, against 2024*12+3 = 24291.
            c.findViewById(Integer.parseInt(text(v, R.id.yearText)) * 12 + Integer.parseInt(text(v, R.id.monthText)) > 2024 * 12 + 3
                    ? R.id.preButton : R.id.nextButton).performClick();
        }
        c.dayButtons[0].performClick();                 // March 2024 starts on a Friday: blank
        // A blank cell sets no result.
        assertNull(shadowOf(c).getResultIntent());
        // Index 9 is 5 March: five blank cells for Sunday to Thursday take indices 0 to 4, so day
        // 1 is at index 5.
        c.dayButtons[9].performClick();
        assertEquals("2024-03-05", shadowOf(c).getResultIntent().getStringExtra("date"));
    }

    @Test
    public void anUnknownRiderGetsTheServersMessageAndLongRangesAreRefused() throws Exception {
        // No rider has this phone, so the screen shows the server's no-rider message.
        StatsActivity st = open(StatsActivity.class, new Intent().putExtra("wkPhone", "01000000000"));
        assertEquals("기사 정보가 없습니다.", next(st).getStringExtra("message"));
        // The request count is taken so the refused search can be shown to send nothing.
        int sent = s.gateway.received.size();
        // Eight days back exceeds the seven-day limit, so the search only shows a toast.
        st.startDate = today.minusDays(8).toString();
        st.findViewById(R.id.input_and_delivery_stat).performClick();
        assertEquals("일별매출 검색범위는 최대 7일 입니다", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, s.gateway.received.size());
    }
}
