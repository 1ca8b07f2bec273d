/*
 * Tests the bulk edit screen that opens for the stores checked in the list, checking the alerts it
 * shows and the store and order records the servers hold afterwards. edit logs in, checks the
 * listed rows and opens StoreEdit. It keeps the list and the request intent in fields so that
 * backToTheList can return the edit screen's result to that same list. reason answers the reason
 * screen that some changes open before they are sent, and settings flattens a store's delivery
 * fields into one string for comparison.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.StoreTest.alert;
import static com.Fentelio.FentelioBr.StoreTest.answer;
import static com.Fentelio.FentelioBr.StoreTest.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;
import standin.StoreDesk;

/** Delivery settings of the checked stores, from the store list. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {
    private Servers s;
    /**
     * Set by edit and read by backToTheList, so edit has to run first in each test.
     */
    private StoreActivity list;
    private Intent request;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    /** Logs in, opens the store list, checks the given rows and taps edit. */
    StoreEdit edit(String id, String branch, int... rows) throws Exception {
        list = StoreTest.stores(s, id, 35, branch);
        ListView l = list.findViewById(R.id.store_list);
        // The rows are checked only after the first load has filled the adapter.
        Host.await(() -> l.getAdapter().getCount() > 0);
        // Row indexes are 0-based, so passing 0, 1 checks the first two stores listed.
        for (int row : rows) ((CheckBox) l.getAdapter().getView(row, null, l).findViewById(R.id.cbSelected)).setChecked(true);
        list.findViewById(R.id.btnEdit).performClick();
        request = Host.next(list);
        return Host.open(StoreEdit.class, request);
    }

    /** Answers the reason screen with the given choice (0 keeps the first, "비가와서"). */
    static void reason(Activity caller, int choice) throws InterruptedException {
        Intent i = Host.next(caller);
        AlertExtraChargeReasonActivity r = Host.open(AlertExtraChargeReasonActivity.class, i);
        // A nonzero choice is a radio button id and is clicked before OK. With 0 nothing is
        // clicked.
        if (choice != 0) r.findViewById(choice).performClick();
        r.findViewById(R.id.btnOk).performClick();
        // The reason screen's result goes back to the caller by hand, with the same intent that
        // opened it.
        shadowOf(caller).receiveResult(i, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
    }

    /** Back to the list, which reloads; the detail text of the row. */
    String backToTheList(StoreEdit e, int row) throws InterruptedException {
        e.findViewById(R.id.backButton).performClick();
        // The list gets the edit screen's result under the original request, and its reload
        // follows.
        shadowOf(list).receiveResult(request, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        ListView l = list.findViewById(R.id.store_list);
        Host.await(() -> l.getAdapter().getCount() > row);
        // Runs of spaces collapse to one so the expected text can use single spaces.
        return MainScreen.text(l.getAdapter().getView(row, null, l), R.id.tvDetail).replaceAll(" +", " ");
    }

    static String settings(StoreDesk.Store st) {
        // A reason of "" leaves a trailing space, as in "Y Y 0 0 20 " for a store never edited.
        return st.dvryYn + " " + st.workType + " " + st.charge + " " + st.workTime + " " + st.cookTime + " " + st.reason;
    }

    @Test
    public void chargeAndDeliveryForTwoStores() throws Exception {
        s.gateway.addBranch("B510", "방배지점", "H0510");
        StoreDesk.Store a = s.stores.addStore("S5101", "B510", "국밥집", "01051010001");
        StoreDesk.Store b = s.stores.addStore("S5102", "B510", "떡볶이", "01051020002");
        StoreDesk.Store c = s.stores.addStore("S5103", "B510", "카페", "01051030003");
        // Rows 0 and 1 are 국밥집 and 떡볶이. 카페 stays unchecked, so its settings never change.
        StoreEdit e = edit("hub510", "B510", 0, 1);
        Host.type(e, R.id.chargeEditText, "500");
        Host.type(e, R.id.workTimeEditText, "10");
        e.findViewById(R.id.submitButton).performClick();
        reason(e, R.id.rbEtcDelivery);                          // a surcharge needs a reason
        assertEquals("정상적으로 처리되었습니다.", alert(e));
        e.findViewById(R.id.dvryNoButton).performClick();        // off needs none
        assertEquals("정상적으로 처리되었습니다.", alert(e));
        // The earlier charge and extra time stay, and turning delivery off replaces the store's
        // reason with a fixed no-reason text.
        assertEquals("N Y 500 10 20 할증사유없음", settings(a));
        e.findViewById(R.id.dvryYesButton).performClick();
        reason(e, R.id.rbTimeHoliday);
        assertEquals("정상적으로 처리되었습니다.", alert(e));
        assertEquals("Y Y 500 10 20 휴일", settings(b));
        assertEquals("Y Y 0 0 20 ", settings(c));
        // Row 1 is 떡볶이, the store whose settings were compared just above.
        assertEquals("배달 Y 영업 Y 할증 500원 추가 10분 조리 20분", backToTheList(e, 1));

        Host.type(e, R.id.chargeEditText, "");                 // an empty amount is refused
        e.findViewById(R.id.submitButton).performClick();
        // An empty amount is refused with a toast, not with an alert screen.
        assertEquals("숫자만 정확히 입력해 주세요.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cookTimeWithItsScopeAndWorkStatus() throws Exception {
        s.gateway.addBranch("B511", "서초지점", "H0511");
        StoreDesk.Store a = s.stores.addStore("S5111", "B511", "마라탕", "01051110001");
        // One waiting order of the store, so the cook-time change can be seen on orders too.
        standin.OrderDesk.Order waiting = s.desk.addOrder("O5111", "B511", "마라탕", "1");
        StoreEdit e = edit("hub511", "B511", 0);
        e.findViewById(R.id.cookTimeButton).performClick();
        pick(e, 7);                                             // 40 minutes
        e.findViewById(R.id.timeChangeButton).performClick();
        answer(e, m -> { }, R.id.cust_ok_button);                // all orders ("Y")
        // 0 keeps the default reason.
        reason(e, 0);
        assertEquals("정상적으로 처리되었습니다.", alert(e));
        // With the all-orders answer, the new cook time reaches both the store and its waiting
        // order.
        assertEquals(40, a.cookTime);
        assertEquals(40, waiting.cookTime);

        e.findViewById(R.id.workTypeButton).performClick();      // rest, with a reason
        pick(e, 1);
        e.findViewById(R.id.workYnButton).performClick();
        reason(e, R.id.rbTimeNight);
        assertEquals("정상적으로 처리되었습니다.", alert(e));
        // The rest pick sets the work type to N, and the night reason replaces the stored reason.
        assertEquals("Y N 0 0 40 심야", settings(a));
        assertEquals("배달 Y 영업 N 할증 0원 추가 0분 조리 40분", backToTheList(e, 0));
    }

    @Test
    public void passwordResetOneStoreAfterAnother() throws Exception {
        s.gateway.addBranch("B512", "잠원지점", "H0512");
        s.stores.addStore("S5121", "B512", "빵집", "01051210001");
        s.stores.addStore("S5122", "B512", "횟집", "01051220002");
        s.stores.addStore("S5123", "B512", "죽집", "01051230003");
        // Only two of the three stores get a login account, so 횟집 has none.
        s.gateway.addAccount("bread512", "old1", 10, "B512", "01051210001").storeCode = "S5121";
        s.gateway.addAccount("porridge512", "old3", 10, "B512", "01051230003").storeCode = "S5123";
        StoreEdit e = edit("hub512", "B512", 0, 1, 2);
        e.findViewById(R.id.passwordResetButton).performClick();
        answer(e, m -> { }, R.id.cust_ok_button);
        // The store without an account is named in the failure alert, and the other two are still
        // reset.
        assertEquals("횟집,가맹점 정보가 없습니다. / 가맹점들 변경 실패", alert(e));   // no login for 횟집
        // Each reset password is the account's phone number, and the first-login flag is set
        // again.
        assertEquals("01051210001 true", s.gateway.account("bread512").password + " " + s.gateway.account("bread512").firstLogin);
        assertEquals("01051230003 true", s.gateway.account("porridge512").password + " " + s.gateway.account("porridge512").firstLogin);
    }
}
