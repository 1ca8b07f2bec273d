/*
 * Tests giving an order to a rider from three screens. The first is the panel menu of the order
 * list on tab 0, then the newer WorkerBaechaNew dispatch screen, then the legacy WorkerBaecha
 * screen, the last two reached from the order detail. order() seeds an order with coordinates, and
 * riders are placed at chosen coordinates so that the nearest-first order can be predicted. Each
 * dispatch ends by checking what the order desk recorded, along with the toast and result the
 * screen leaves behind. Data.useNewBaecha is a static switch that one test sets and always clears
 * again.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static com.Fentelio.FentelioBr.MainScreen.click;
import static com.Fentelio.FentelioBr.MainScreen.rows;
import static com.Fentelio.FentelioBr.MainScreen.tab;
import static com.Fentelio.FentelioBr.MainScreen.shown;
import static com.Fentelio.FentelioBr.MainScreen.text;
import static com.Fentelio.FentelioBr.MainScreen.texts;
import static com.Fentelio.FentelioBr.StoreTest.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.OrderDesk;
import standin.Servers;

/** Giving an order to a rider, and the order panel menu of tab 0. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    /**
     * Stores the longitude as confX and the latitude as confY; the panel test checks that they
     * reach the dispatch intent this way round.
     */
    private OrderDesk.Order order(String no, String branch, String store, double lat, double lng) {
        OrderDesk.Order o = s.desk.addOrder(no, branch, store, "1");
        o.confX = String.valueOf(lng);
        o.confY = String.valueOf(lat);
        o.startAddr = store + " 앞";
        o.destAddr = "역삼동 " + no;
        return o;
    }

    /** Turns the panel setting on and taps the first row of tab 0: the panel menu opens. */
    private static AlertPanelMenu panel(TabControll t) throws InterruptedException {
        // Each call goes through the settings tab again and taps row 0 again, opening a fresh
        // menu, so a test calls it once for each menu button it checks.
        tab(t, 4);
        click(t, 2131297861);                                   // panel on
        click(t, 2131296537);                                   // save
        tab(t, 0);
        ListView rows = t.findViewById(2131297671);
        // The order list loads asynchronously, so the test waits for a row before tapping.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.performItemClick(null, 0, 0);
        Intent menu = next(t);
        assertEquals(AlertPanelMenu.class.getName(), menu.getComponent().getClassName());
        return open(AlertPanelMenu.class, menu);
    }

    @Test
    public void panelMenuOpensDispatchTheDetailOrTheBranchChoice() throws Exception {
        s.gateway.addBranch("B601", "강남지점", "H0601");
        s.gateway.addBranch("B602", "서초지점", "H0601");
        s.gateway.addAccount("dist601", MainScreen.PASSWORD, 42, "B601", Host.PHONE).auth("130701", false);
        order("D601", "B601", "김밥천국", 37.501, 127.031);   // X is the longitude, Y the latitude
        TabControll t = Host.main("dist601");

        AlertPanelMenu p = panel(t);
        assertEquals("김밥천국", shown(p, R.id.brName));
        p.findViewById(R.id.btnWorkerControl).performClick();
        Intent dispatch = next(p);
        assertEquals(WorkerBaechaNew.class.getName(), dispatch.getComponent().getClassName());
        // The dispatch intent carries the order number and both coordinates as strings.
        assertEquals("D601", dispatch.getStringExtra("ORD_NO"));
        assertEquals("127.031", dispatch.getStringExtra("CONF_X"));
        assertEquals("37.501", dispatch.getStringExtra("CONF_Y"));

        p = panel(t);
        p.findViewById(R.id.btnOrderResult).performClick();
        Intent detail = next(p);
        assertEquals(OrderResult.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("PREV_SCREEN", -1));   // tab 0, as TabControll put it
        assertEquals("D601", detail.getStringExtra("ORD_NO"));

        p = panel(t);
        // Visible for this level 42 login, whose hub has two branches.
        assertEquals(View.VISIBLE, p.findViewById(R.id.btnBranchList).getVisibility());
        p.findViewById(R.id.btnBranchList).performClick();     // 216
        pick(p, 1);                                             // 서초지점
        // Picking index 1 sets UserData.searchBrCode to the second branch.
        assertEquals("B602", UserData.getInstance().searchBrCode);
    }

    /** The rider names the new dispatch screen lists, in list order, once 281 has answered. */
    private static List<String> riders(WorkerBaechaNew b, int count) throws InterruptedException {
        ListView l = b.findViewById(R.id.ls_driverlist);
        // Waits for exactly count rows, so the names read back are the complete answer.
        await(() -> l.getAdapter() != null && l.getAdapter().getCount() == count);
        return texts(l, R.id.ls_wrk_name);
    }

    /** The call titles the new dispatch screen shows for the selected rider (263). */
    private static String calls(WorkerBaechaNew b) {
        return rows(b.findViewById(R.id.limit_call_listView), R.id.answer_title);
    }

    @Test
    public void newDispatchListsTheNearestRidersFirstAndAllocates() throws Exception {
        s.gateway.addBranch("B611", "강남지점", "H0611");
        s.gateway.addBranch("B612", "서초지점", "H0611");
        s.gateway.addAccount("dist611", MainScreen.PASSWORD, 42, "B611", Host.PHONE).auth("130701", false);
        order("D611", "B611", "피자나라", 37.500, 127.030);
        s.riders.addRider("R611", "B611", "먼기사", 37.560, 127.000);
        s.riders.addRider("R612", "B611", "가까운기사", 37.501, 127.031);
        s.riders.addRider("R613", "B611", "중간기사", 37.510, 127.040);
        s.riders.addRider("R614", "B611", "차단기사", 37.5005, 127.0305).blockedBy.add("피자나라");
        s.riders.addRider("R615", "B612", "옆지점기사", 37.5001, 127.0301);
        order("D612", "B611", "김밥천국", 37.49, 127.02);
        // R613 already carries D612 with status 13, and that call is what the list shows once R613
        // is selected.
        s.riders.assign("D612", "R613");
        s.desk.setStatus("D612", "13");
        TabControll t = Host.main("dist611");
        AlertPanelMenu p = panel(t);
        p.findViewById(R.id.btnWorkerControl).performClick();
        // Distances from the order at 37.500, 127.030: R614 is about 0.0007 degrees away, R612
        // 0.0014, R613 about 0.014 and R611 about 0.067. R615 is nearer than all but one of them,
        // yet it belongs to B612, so it is listed after the order's own branch.
        WorkerBaechaNew b = open(WorkerBaechaNew.class, next(p));
        // The order's own branch first, nearest first; then the other branch.
        assertEquals(List.of("차단기사", "가까운기사", "중간기사", "먼기사", "옆지점기사"), riders(b, 5));
        b.findViewById(R.id.ap_bt_cha).performClick();              // the first row is refused by the store
        assertEquals("상점에서 차단한 기사입니다.", next(b).getStringExtra("message"));

        ListView l = b.findViewById(R.id.ls_driverlist);
        // Index 2 is 중간기사, that is R613; the click passes the row view along with the position.
        l.performItemClick(l.getAdapter().getView(2, null, l), 2, 2);   // 263: the rider's calls
        await(() -> calls(b).equals("김밥천국;"));
        b.findViewById(R.id.ap_bt_cha).performClick();              // ALLOCATE
        await(b::isFinishing);
        assertEquals("배차되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        OrderDesk.Order o = s.desk.orders.get("D611");
        // The order goes to status 2 with R613 and that rider's name.
        assertEquals("2 R613 중간기사", o.status + " " + o.riderId + " " + o.riderName);
    }

    /** Logs in, taps the only row of list tab n and opens the order detail it starts. */
    private OrderResult detail(String id, int n, String store) throws Exception {
        // MainScreen.detail taps the only row of tab n; idling the main looper for 600 ms lets
        // posts delayed up to that long run before the test reads the screen.
        OrderResult r = MainScreen.detail(Host.main(id), n, store);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return r;
    }

    @Test
    public void theDetailReallocatesThroughTheNewScreenAndShowsTheNewRider() throws Exception {
        s.gateway.addBranch("B621", "역삼지점", "H0621");
        s.gateway.addAccount("hub621", MainScreen.PASSWORD, 35, "B621", Host.PHONE);
        order("D621", "B621", "치킨마루", 37.500, 127.030).orderType = "2";
        s.riders.addRider("R621", "B621", "이전기사", 37.600, 127.100).phone = "01011112222";
        s.riders.addRider("R622", "B621", "새기사", 37.501, 127.031).phone = "01033334444";
        s.riders.assign("D621", "R621");
        s.desk.setStatus("D621", "2");
        // A static flag that sends the detail's dispatch button to the new screen; the finally
        // block resets it so later tests in the same process see false.
        Data.useNewBaecha = true;                                   // nothing in the app sets it
        try {
            OrderResult r = detail("hub621", 1, "치킨마루");
            assertEquals("배차상세", shown(r, R.id.textview_title));
            r.findViewById(R.id.worker_baecha_button).performClick();
            Intent dispatch = next(r);
            WorkerBaechaNew b = open(WorkerBaechaNew.class, dispatch);
            // 새기사 is nearer the order than 이전기사, the rider already assigned, so 새기사 is listed
            // first.
            assertEquals(List.of("새기사", "이전기사"), riders(b, 2));
            assertEquals(View.GONE, b.findViewById(R.id.ap_bt_cha).getVisibility());   // allocated: reallocate only
            b.findViewById(R.id.edit_btn).performClick();          // REALLOCATE to the first row
            await(b::isFinishing);
            assertEquals("재배차되었습니다.", ShadowToast.getTextOfLatestToast());
            // Passes the new screen's result back to the detail, which reloads and shows the new
            // rider's phone in dashed form: 01033334444 becomes 010-3333-4444.
            shadowOf(r).receiveResult(dispatch, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
            await(() -> shown(r, R.id.rider_number_view).equals("010-3333-4444"));
            assertEquals("2 R622", s.desk.orders.get("D621").status + " " + s.desk.orders.get("D621").riderId);
        } finally {
            Data.useNewBaecha = false;
        }
    }

    @Test
    public void legacyDispatchSearchesSortsPagesAndRequests() throws Exception {
        s.gateway.addBranch("B631", "선릉지점", "H0631");
        s.gateway.addAccount("hub631", MainScreen.PASSWORD, 35, "B631", Host.PHONE);
        order("D631", "B631", "분식왕", 37.500, 127.030);
        // Rider i sits i × 0.01 degrees north of the order, so nearest first runs from 기사1 to 기사11
        // in order. With ten riders a page, the second page holds only 기사11.
        for (int i = 1; i <= 11; i++) s.riders.addRider(String.format("R63%02d", i), "B631", "기사" + i, 37.500 + i * 0.01, 127.030);
        // R6305 is 기사5, whom the order's store blocks.
        s.riders.riders.get("R6305").blockedBy.add("분식왕");
        OrderResult r = detail("hub631", 0, "분식왕");
        r.findViewById(R.id.worker_baecha_button).performClick();
        Intent dispatch = next(r);
        WorkerBaecha b = open(WorkerBaecha.class, dispatch);
        ListView l = b.findViewById(2131297678);
        await(() -> l.getAdapter().getCount() == 10 && legacy(b, 0).equals("기사1"));     // nearest first, 10 a page
        b.findViewById(R.id.button2).performClick();               // nothing picked yet
        assertEquals("기사를 선택하세요.", next(b).getStringExtra("message"));
        b.findViewById(R.id.button6).performClick();               // next page
        await(() -> l.getAdapter().getCount() == 1 && legacy(b, 0).equals("기사11"));

        b.findViewById(R.id.button7).performClick();               // sort: by calls
        pick(b, 1);
        assertEquals("운행건수", ((TextView) b.findViewById(R.id.button7)).getText().toString());
        // The name search narrows the list to one row, because only R6305 matches 기사5.
        Host.type(b, R.id.edittext1, "기사5");
        b.findViewById(R.id.button1).performClick();
        await(() -> l.getAdapter().getCount() == 1 && legacy(b, 0).equals("기사5"));
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        b.findViewById(R.id.button2).performClick();               // blocked by the store
        assertEquals("가맹점에서 차단한 기사입니다.", next(b).getStringExtra("message"));

        Host.type(b, R.id.edittext1, "기사3");
        b.findViewById(R.id.button1).performClick();
        await(() -> l.getAdapter().getCount() == 1 && legacy(b, 0).equals("기사3"));
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        b.findViewById(R.id.button2).performClick();               // WORKER_REQUEST
        await(b::isFinishing);
        assertEquals("배차 요청하였습니다.", ShadowToast.getTextOfLatestToast());
        // The legacy request leaves the order at status 4 with R6303, that is 기사3.
        assertEquals("4 R6303", s.desk.orders.get("D631").status + " " + s.desk.orders.get("D631").riderId);
    }

    /**
     * Reads worker_name from the view the adapter builds for the given row.
     */
    private static String legacy(WorkerBaecha b, int row) {
        ListView l = b.findViewById(2131297678);
        return text(l.getAdapter().getView(row, null, l), R.id.worker_name);
    }
}
