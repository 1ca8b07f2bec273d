package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static com.Fentelio.FentelioBr.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OrderDesk;
import standin.Servers;

/** The order detail (OrderResult) opened from the main screen's lists: J16 and its actions. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    private Servers s;
    private TabControll tab;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
        s.gateway.addBranch("B300", "역삼지점", "H0095");
    }

    private OrderDesk.Order order(String no, String status) {
        OrderDesk.Order o = s.desk.addOrder(no, "B300", "김밥천국", status);
        o.startAddr = "역삼동 1";
        o.destAddr = "역삼동 9";
        o.customerPhone = "01055556666";
        o.storePhone = "0212345678";
        o.fee = 35;
        o.cash = 6000;
        o.goods.add(new OrderDesk.Goods("G1", "김밥", 3000, 2));
        return o;
    }

    /** Logs in, taps the only row of list tab n (0-2) and opens the detail it starts. */
    private OrderResult detail(String id, int n) throws Exception {
        s.gateway.addAccount(id, MainScreen.PASSWORD, 35, "B300", Host.PHONE);
        tab = Host.main(id);
        if (n > 0) MainScreen.tab(tab, n);
        ListView list = tab.findViewById(new int[] {2131297671, R.id.listViewTab1, R.id.listViewTab2Plain}[n]);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        OrderResult r = open(OrderResult.class, next(tab));
        await(() -> text(r.getWindow().getDecorView(), R.id.store_name_view).equals("김밥천국"));
        return r;
    }

    private static String shows(OrderResult r, int id) {
        return text(r.getWindow().getDecorView(), id);
    }

    private static boolean visible(OrderResult r, int id) {
        return r.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openingAReceivedOrderShowsItsFieldsAndBackPollsTheListAgain() throws Exception {
        order("D16", "1").todayNo = "17";
        OrderResult r = detail("det16", 0);
        assertEquals("접수상세", shows(r, R.id.textview_title));
        assertEquals("역삼동 1", shows(r, R.id.company_name_view));
        assertEquals("역삼동 9", shows(r, R.id.start_address_view));
        assertEquals("17", shows(r, R.id.company_daily_number_view));
        assertEquals("010-5555-6666", shows(r, R.id.as_number_view));
        assertEquals("3,500원", shows(r, R.id.delivery_amount_view));
        assertEquals("6,000원", shows(r, R.id.total_amount_view));
        assertEquals("현금:6,000원/카드:0원/선결제:0원", shows(r, R.id.info_cash_bank_etc_amount_view));
        assertTrue(shows(r, R.id.order_timeinfo_textview).startsWith("김밥 2"));
        assertTrue(visible(r, R.id.worker_pickup_cancel_button));       // editable, received
        assertTrue(!visible(r, R.id.worker_pick_button));
        await(() -> r.goodsList.size() == 1);

        int polls = s.gateway.received.size();
        r.onBackPressed();
        assertEquals(0, shadowOf(r).getResultIntent().getIntExtra("PREV_SCREEN", -1));
        shadowOf(tab).receiveResult(new Intent(tab, OrderResult.class), shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        Host.later(7);
        await(() -> s.gateway.received.subList(polls, s.gateway.received.size()).stream().anyMatch(q -> q.code().equals("202")));
    }
}
