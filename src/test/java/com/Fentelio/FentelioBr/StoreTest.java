package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;

/** J36-J43: the store list of the settings tab and a store's detail. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    /** Logs in, opens the settings tab and taps the stores row. */
    StoreActivity stores(String id, int level, String branch) throws Exception {
        TabControll t = MainScreen.open(s, id, level, branch);
        MainScreen.tab(t, 4);
        MainScreen.click(t, R.id.layoutStore);
        return Host.open(StoreActivity.class, Host.next(t));
    }

    /** The page label, then each row's name: "3/1 김밥집;피자집;". */
    static String shows(StoreActivity a) {
        ListView l = a.findViewById(R.id.store_list);
        StringBuilder sb = new StringBuilder(MainScreen.text(a.getWindow().getDecorView(), R.id.tvPage) + " ");
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            sb.append(MainScreen.text(l.getAdapter().getView(i, null, l), R.id.tvStoreName)).append(';');
        }
        return sb.toString();
    }

    static void await(StoreActivity a, String expected) throws InterruptedException {
        try {
            Host.await(() -> expected.equals(shows(a)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + expected + " but shows " + shows(a));
        }
    }

    /** Picks a row of the AlertListActivity the screen opened and hands the result back. */
    static void pick(Activity caller, int position) throws InterruptedException {
        Intent request = Host.next(caller);
        AlertListActivity list = Host.open(AlertListActivity.class, request);
        ListView rows = list.findViewById(R.id.listview);
        rows.performItemClick(null, position, position);
        shadowOf(caller).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void storesOfTheBranchSearchedAndOfAnotherBranch() throws Exception {
        s.gateway.addBranch("B501", "역삼지점", "H0501");
        s.gateway.addBranch("B502", "선릉지점", "H0501");
        s.stores.addStore("S5011", "B501", "김밥천국", "01050110001");
        s.stores.addStore("S5012", "B501", "피자마을", "01050120002");
        s.stores.addStore("S5021", "B502", "치킨나라", "01050210003");
        StoreActivity a = stores("dist501", 40, "B501");
        await(a, "2/1 김밥천국;피자마을;");
        type(a, R.id.txStoreName, "피자");
        a.findViewById(R.id.btnPageReload).performClick();
        await(a, "1/1 피자마을;");

        type(a, R.id.txStoreName, "");
        a.findViewById(R.id.tvBranchLabel).performClick();  // a distributor picks another branch
        pick(a, 1);
        await(a, "1/1 치킨나라;");
        assertEquals("선릉지점", MainScreen.text(a.getWindow().getDecorView(), R.id.tvBranchLabel));
    }
}
