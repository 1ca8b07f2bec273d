/*
 * Drives one store registration from the store list through the new-store form, the address finder
 * and the settlement confirmation, then checks the stored record and the refreshed list. Each
 * child screen is opened from the intent its caller started, read with Host.next. Where the test
 * needs a result back, it passes it on by receiveResult. The branch, the existing store and the
 * address areas are seeded in the servers before the list opens, since every screen reads from
 * them.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.type;
import static com.Fentelio.FentelioBr.StoreTest.alert;
import static com.Fentelio.FentelioBr.StoreTest.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;
import standin.StoreDesk;

/** Registering a store from the store list. */
@RunWith(RobolectricTestRunner.class)
public class StoreNewTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    @Test
    public void registerAStoreWithItsAddressAndSettlement() throws Exception {
        s.gateway.addBranch("B513", "반포지점", "H0513");
        s.stores.addStore("S5131", "B513", "기존가게", "01051310001");
        // Three areas in one si/do: two share one gu and the third has another, so the gu list
        // later holds two names, and only the first area's dong matches the search text.
        s.addresses.addArea("A5131", "01", "서울특별시", "서초구", "반포동", "반포자이 101동");
        s.addresses.addArea("A5132", "01", "서울특별시", "서초구", "잠원동", "한신 7차");
        s.addresses.addArea("A5133", "01", "서울특별시", "강남구", "역삼동", "역삼 래미안");
        // Waiting for the one existing row makes sure the first load is done before Add is tapped.
        StoreActivity list = StoreTest.stores(s, "hub513", 35, "B513");
        StoreTest.await(list, "1/1 기존가게;");
        list.findViewById(R.id.btnAdd).performClick();
        StoreNewActivity n = Host.open(StoreNewActivity.class, Host.next(list));
        assertEquals("반포지점", MainScreen.shown(n, R.id.choice_branch_tv));

        // This is the id the test logged in with, which is why the duplicate check refuses it.
        type(n, R.id.store_id_et, "hub513");                    // taken
        n.findViewById(R.id.overlap_check_btn).performClick();
        Host.await(() -> "중복된 아이디 입니다. 새로 입력해 주세요 ".equals(ShadowToast.getTextOfLatestToast()));
        type(n, R.id.store_id_et, "banpo513");
        n.findViewById(R.id.overlap_check_btn).performClick();
        Host.await(() -> "사용 가능".equals(ShadowToast.getTextOfLatestToast()));

        n.findViewById(R.id.dispatch_type_tv).performClick();
        pick(n, 1);                                             // 캐쉬
        n.findViewById(R.id.contract_type_tv).performClick();
        pick(n, 1);                                             // 본사계약

        // The address: si/do, then its gu/gun list, a dong, the search and a row.
        n.findViewById(R.id.address_check_btn).performClick();
        AddressActivity addr = Host.open(AddressActivity.class, Host.next(n));
        addr.findViewById(R.id.addr_address1_btn).performClick();
        pick(addr, 0);                                          // 서울특별시
        // The gu names arrive after the si/do pick, so they are awaited rather than read at once.
        Host.await(() -> addr.guNames != null);
        assertEquals("강남구 서초구", String.join(" ", addr.guNames));
        addr.findViewById(R.id.addr_address2_btn).performClick();
        // Index 1 of "강남구 서초구" picks 서초구.
        pick(addr, 1);
        type(addr, R.id.addr_address3, "반포");
        addr.findViewById(R.id.addr_search_btn).performClick();
        ListView rows = addr.findViewById(R.id.addr_list);
        // Under 서초구 only A5131 has a dong containing the text, so exactly one row comes back.
        Host.await(() -> rows.getAdapter().getCount() == 1);
        // Another sort empties the list, and the same fields then search again under it.
        ((RadioGroup) addr.findViewById(R.id.addr_sort_radiogroup)).getChildAt(1).performClick();
        Host.await(() -> rows.getAdapter().getCount() == 0);
        // The search is run again because the sort change emptied the list.
        addr.findViewById(R.id.addr_search_btn).performClick();
        Host.await(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Host.await(addr::isFinishing);
        assertEquals("서울특별시 서초구 반포동 반포자이 101동", MainScreen.shown(n, R.id.tv_receive_title));

        type(n, R.id.store_name_et, "반포국수");
        type(n, R.id.store_mobile_et, "0251310000");
        type(n, R.id.store_pw_et, "pw5131!");
        type(n, R.id.corporate_number_et, "123-45-67890");      // wrong check digit
        type(n, R.id.person_et, "김반포");
        type(n, R.id.id_yy_et, "800101");
        type(n, R.id.id_zz_et, "1234567");
        type(n, R.id.corporate_type_et, "음식점");
        type(n, R.id.corporate_group_et, "한식");
        type(n, R.id.corporate_email_et, "banpo@example.com");
        type(n, R.id.corporate_phone_et, "01051319999");
        n.findViewById(R.id.submit_btn).performClick();
        // The submit stops at the check-digit alert, and the form stays open for the corrected
        // number.
        assertEquals("사업자 등록번호가 틀린 사업자번호 입니다", alert(n));
        type(n, R.id.corporate_number_et, "123-45-67891");
        n.findViewById(R.id.submit_btn).performClick();

        // The confirmation's title names the contract type picked earlier.
        Intent confirm = Host.next(n);                          // the settlement confirmation
        assertEquals("본사계약 정산여부 설정 안내", confirm.getStringExtra("title"));
        AlertYesNoTitleActivity yes = Host.open(AlertYesNoTitleActivity.class, confirm);
        yes.findViewById(R.id.btn_yes).performClick();
        // The yes answer is handed to the form by hand, and only then does the form finish.
        shadowOf(n).receiveResult(confirm, shadowOf(yes).getResultCode(), shadowOf(yes).getResultIntent());
        Host.await(n::isFinishing);
        assertEquals("가맹점이 등록되었습니다.", ShadowToast.getTextOfLatestToast());

        // The store is found by name because its code is assigned on registration.
        StoreDesk.Store st = s.stores.stores.values().stream().filter(x -> x.name.equals("반포국수")).findFirst().get();
        // The record holds the new login id, the transfer type and contract flags from the two
        // picks, the address row's parts joined by spaces, and the two id fields run together
        // (800101 + 1234567).
        assertEquals("banpo513 2 NNNNNNYNNNNNNNNNNNNN 서울특별시 서초구 반포동 반포자이 101동 8001011234567",
                String.join(" ", st.loginId, st.transferType, st.contract, st.address, st.regNo));
        // The new login account points at the store just created.
        assertEquals(st.code, s.gateway.account("banpo513").storeCode);
        list.findViewById(R.id.btnPageReload).performClick();  // the list shows it
        // After the reload the page label counts two stores, listed in this order.
        StoreTest.await(list, "2/1 기존가게;반포국수;");
    }
}
