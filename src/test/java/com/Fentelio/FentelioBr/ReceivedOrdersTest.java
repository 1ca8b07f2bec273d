/*
 * Checks tab 0 of the main screen, the list of received orders, against orders seeded on the desk.
 * It covers which branches' orders an account sees, the balance and count lines, the search texts,
 * the partner checkbox and reset, and how picking branches in settings narrows tabs 0 and 1. Desk
 * changes made after login reach the screen only after Host.later, so each check waits in
 * shownAfter for the expected row count. Where several rows show, their order isn't asserted, and
 * those lists go through sorted.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static com.Fentelio.FentelioBr.MainScreen.texts;
import static com.Fentelio.FentelioBr.StoreTest.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Gateway;
import standin.OrderDesk;
import standin.Servers;

/** Tab 0 of the main screen: received orders, their filter, the branch scope. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedOrdersTest {
    private Servers servers;

    @Before
    public void setUp() throws Exception {
        servers = Host.reset();
        servers.gateway.addBranch("B100", "강남지점", "H0095");
        servers.gateway.addBranch("B200", "서초지점", "H0095");
    }

    private OrderDesk.Order order(String no, String branch, String store, String from) {
        // Each order starts with status "1", the state tab 0 lists, whereas setting "2" later
        // moves an order off the tab.
        OrderDesk.Order o = servers.desk.addOrder(no, branch, store, "1");
        o.startAddr = from;
        return o;
    }

    /** The pick-up addresses of the rows tab 0 shows, in list order. */
    private static List<String> shown(TabControll tab) {
        return texts(tab.findViewById(2131297671), 2131298181);          // none until tab 0 opens
    }

    private static List<String> shownAfter(TabControll tab, int count) throws InterruptedException {
        // Returns null while the row count differs, so await keeps polling until exactly count
        // rows show and then yields them.
        return await(() -> shown(tab).size() == count ? shown(tab) : null);
    }

    @Test
    public void ordersAppearWithBalanceAndChangesArriveAtTheNextPolls() throws Exception {
        servers.gateway.addAccount("hub30", "abcd1234!!", 35, "B100", Host.PHONE);
        order("O1", "B100", "김밥천국", "역삼동 1");
        // Grade 35 at B100 sees only its own branch, so this order never shows.
        order("O2", "B200", "피자나라", "서초동 2");   // another branch: not this account's
        servers.desk.setBalance("B100", 123456, 0);
        TabControll tab = Host.main("hub30");
        TextView balance = tab.findViewById(2131298137);
        assertEquals(List.of("역삼동 1"), shownAfter(tab, 1));
        // The balance gets a thousands separator, so 123456 is shown as 123,456.
        assertEquals("잔액 123,456원", balance.getText().toString());
        assertEquals(View.VISIBLE, balance.getVisibility());             // 040102 granted
        // The count line shows the single visible row, not the two orders on the desk.
        assertEquals("1건", ((TextView) tab.findViewById(2131298138)).getText().toString());

        order("O3", "B100", "치킨마루", "역삼동 3");               // a new order
        // The new order shows only after Host.later(7) has let the next poll run.
        Host.later(7);
        assertEquals(List.of("역삼동 1", "역삼동 3"), sorted(shownAfter(tab, 2)));
        servers.desk.setStatus("O1", "2");                        // allocated: leaves tab 0
        Host.later(7);
        assertEquals(List.of("역삼동 3"), shownAfter(tab, 1));
        // Only the balance changes here, which checks that a poll with no row change still updates
        // the balance line.
        servers.desk.setBalance("B100", 200000, 0);               // the balance alone changes
        Host.later(7);
        await(() -> balance.getText().toString().equals("잔액 200,000원"));
    }

    @Test
    public void anAccountGrantedNothingSeesNoBalanceAndNoBranchRows() throws Exception {
        Gateway.Account a = servers.gateway.addAccount("hub32", "abcd1234!!", 35, "B100", Host.PHONE);
        // With no authority and all fifteen option flags set to N, the balance and the settings
        // rows checked below are hidden.
        a.authority = Gateway.NO_AUTHORITY;
        a.optionFlags = "NNNNNNNNNNNNNNN";
        order("O1", "B100", "김밥천국", "역삼동 1");
        TabControll tab = Host.main("hub32");
        // The order still shows, since these settings hide only the balance and the settings
        // items.
        shownAfter(tab, 1);
        assertEquals(View.GONE, tab.findViewById(2131298137).getVisibility());     // balance
        MainScreen.tab(tab, 4);
        assertEquals(View.GONE, tab.findViewById(2131297610).getVisibility());     // branch settings
        assertEquals(View.GONE, tab.findViewById(2131297619).getVisibility());     // share
        assertEquals(View.GONE, tab.findViewById(2131297591).getVisibility());     // branch pick
    }

    @Test
    public void searchTextsAndPartnerCheckboxNarrowTheListAndResetRestoresIt() throws Exception {
        // Grade 42 at B100 sees both branches here, three orders in all.
        servers.gateway.addAccount("dist40", "abcd1234!!", 42, "B100", Host.PHONE);
        order("O1", "B100", "김밥천국", "역삼동 1");
        order("O2", "B100", "피자나라", "역삼동 2").payMethod = "C";
        order("O3", "B200", "치킨마루", "서초동 3").partnerCode = "G010";
        TabControll tab = Host.main("dist40");
        shownAfter(tab, 3);

        // Of the three orders only O2 has payMethod C, and the search for 카드 returns only that
        // one.
        Host.type(tab, 2131297434, "카드");                      // customer/address/payment text
        tab.findViewById(R.id.btnSearchTab0).performClick();
        // Read without waiting, so the rows are already filtered by the time the click returns.
        assertEquals(List.of("역삼동 2"), shown(tab));
        // The first text is cleared so that only the branch title filters the next search.
        Host.type(tab, 2131297434, "");
        Host.type(tab, 2131297435, "서초지점");                  // branch title, exact
        tab.findViewById(R.id.btnSearchTab0).performClick();
        assertEquals(List.of("서초동 3"), shown(tab));
        tab.findViewById(R.id.buttonResetTab0).performClick();
        // Reset brings back all three rows.
        assertEquals(3, shown(tab).size());

        ((CheckBox) tab.findViewById(2131297313)).setChecked(true);   // G010 only
        // Checking the box narrows the list by itself, with no search click.
        assertEquals(List.of("서초동 3"), shown(tab));
    }

    @Test
    public void pickingABranchChangesWhichOrdersTabZeroShows() throws Exception {
        servers.gateway.addAccount("dist41", "abcd1234!!", 42, "B100", Host.PHONE).auth("130701", false);
        order("O1", "B100", "김밥천국", "역삼동 1");
        order("O2", "B200", "치킨마루", "서초동 2");
        TabControll tab = Host.main("dist41");
        shownAfter(tab, 2);

        tab.findViewById(R.id.tabIcon5).performClick();          // settings
        tab.findViewById(2131296538).performClick();             // select branch: 218
        // pick returns the offered branch names joined with ; and chooses the entry at index 1.
        assertEquals("강남지점;서초지점;", pick(tab, 1));           // 서초지점
        // The button now shows the chosen branch.
        assertEquals("서초지점", ((Button) tab.findViewById(2131296538)).getText().toString());
        tab.findViewById(2131296537).performClick();             // save
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());

        tab.findViewById(R.id.tabIcon1).performClick();
        Host.later(7);
        // After the save, tab 0 shows only 서초지점's order once the next poll has run.
        assertEquals(List.of("서초동 2"), shownAfter(tab, 1));
    }

    @Test
    public void aMultiBranchAccountPicksTwoBranchesForTabsZeroAndOne() throws Exception {
        servers.gateway.addBranch("B500", "역삼지점", "H0500");
        servers.gateway.addBranch("B600", "반포지점", "H0500");
        servers.gateway.addBranch("B700", "방배지점", "H0500");
        // The account sees all three H0500 branches before any pick.
        servers.gateway.addAccount("dist42", "abcd1234!!", 42, "B500", Host.PHONE);  // 130701 granted
        order("M1", "B500", "김밥천국", "역삼동 1");
        order("M2", "B600", "치킨마루", "반포동 2");
        order("M3", "B700", "피자나라", "방배동 3");
        TabControll tab = Host.main("dist42");
        shownAfter(tab, 3);

        MainScreen.tab(tab, 4);
        tab.findViewById(2131296538).performClick();             // select branch: 218
        Intent pick = next(tab);
        AlertSelectListActivity select = open(AlertSelectListActivity.class, pick);
        ListView rows = select.findViewById(R.id.list_select);
        // 지사전체 leads the list, followed by each branch in turn.
        assertEquals(List.of("지사전체", "역삼지점", "반포지점", "방배지점"), texts(rows, R.id.text_item));
        CheckBox all = rows.getAdapter().getView(0, null, rows).findViewById(R.id.chk_item);
        all.setPressed(true);                                     // a tap on "all" clears every row
        all.performClick();
        for (int i : new int[] {1, 2}) {                          // 역삼지점, 반포지점
            ((CheckBox) rows.getAdapter().getView(i, null, rows).findViewById(R.id.chk_item)).performClick();
        }
        select.findViewById(R.id.btn_yes).performClick();
        // The chosen codes are joined with |, and each name is followed by a space, hence the
        // trailing space.
        assertEquals("B500|B600", shadowOf(select).getResultIntent().getStringExtra("brCode"));
        assertEquals("역삼지점 반포지점 ", shadowOf(select).getResultIntent().getStringExtra("brName"));
        // Hands the list screen's result back to the main screen that started it.
        shadowOf(tab).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        tab.findViewById(2131296537).performClick();             // save

        MainScreen.tab(tab, 0);
        Host.later(7);
        // 방배지점's order is left out after the save.
        assertEquals(List.of("반포동 2", "역삼동 1"), sorted(shownAfter(tab, 2)));
        MainScreen.tab(tab, 1);
        // Tab 1 is limited to the same two branches.
        MainScreen.await(tab, 1, "2/1 치킨마루;김밥천국;");      // not 방배지점's 피자나라
    }

    private static List<String> sorted(List<String> rows) {
        // Sorts a copy so the list passed in stays untouched, and rows whose display order isn't
        // fixed still compare in a set order.
        List<String> copy = new ArrayList<>(rows);
        Collections.sort(copy);
        return copy;
    }
}
