package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static com.Fentelio.FentelioBr.MainScreen.click;
import static com.Fentelio.FentelioBr.MainScreen.tab;
import static com.Fentelio.FentelioBr.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.Fentelio.data.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OrderDesk;
import standin.Servers;

/** J32-J34: giving an order to a rider, and the order panel menu of tab 0. */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    private OrderDesk.Order order(String no, String branch, String store, double lat, double lng) {
        OrderDesk.Order o = s.desk.addOrder(no, branch, store, "1");
        o.confX = String.valueOf(lat);
        o.confY = String.valueOf(lng);
        o.startAddr = store + " 앞";
        o.destAddr = "역삼동 " + no;
        return o;
    }

    /** Turns the panel setting on and taps the first row of tab 0: the panel menu opens. */
    private static AlertPanelMenu panel(TabControll t) throws InterruptedException {
        tab(t, 4);
        click(t, 2131297861);                                   // panel on
        click(t, 2131296537);                                   // save
        tab(t, 0);
        ListView rows = t.findViewById(2131297671);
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
        order("D601", "B601", "김밥천국", 37.501, 127.031);
        TabControll t = MainScreen.start("dist601");

        AlertPanelMenu p = panel(t);
        assertEquals("김밥천국", text(p.getWindow().getDecorView(), R.id.brName));
        p.findViewById(R.id.btnWorkerControl).performClick();
        Intent dispatch = next(p);
        assertEquals(WorkerBaechaNew.class.getName(), dispatch.getComponent().getClassName());
        assertEquals("D601", dispatch.getStringExtra("ORD_NO"));
        assertEquals("37.501", dispatch.getStringExtra("CONF_X"));
        assertEquals("127.031", dispatch.getStringExtra("CONF_Y"));

        p = panel(t);
        p.findViewById(R.id.btnOrderResult).performClick();
        Intent detail = next(p);
        assertEquals(OrderResult.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("PREV_SCREEN", -1));   // tab 0, as TabControll put it
        assertEquals("D601", detail.getStringExtra("ORD_NO"));

        p = panel(t);
        assertEquals(View.VISIBLE, p.findViewById(R.id.btnBranchList).getVisibility());
        p.findViewById(R.id.btnBranchList).performClick();     // 216
        Intent pick = next(p);
        AlertListActivity list = open(AlertListActivity.class, pick);
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, 1, 1);   // 서초지점
        shadowOf(p).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("B602", UserData.getInstance().bankName);
    }
}
