/*
 * Covers the settings tab's store list, with its paging, name search, branch switch and notice
 * mode. It also covers the store detail's dial buttons, device text, server message, CS board and
 * SMS-confirmed transfer. Its static helpers are shared with the registration and settings tests:
 * stores and detail open the screens, and await compares the page label plus the row names. pick,
 * answer and alert each read the intent the caller started next, and the first two drive the
 * screen it names and hand its result back by receiveResult. Each helper is called right after the
 * tap that opens its screen.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.type;
import static com.Fentelio.FentelioBr.MainScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.Servers;

/** The store list of the settings tab and a store's detail. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private Servers s;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
    }

    /** Logs in, opens the settings tab and taps the stores row. */
    static StoreActivity stores(Servers s, String id, int level, String branch) throws Exception {
        // The level is passed on to the login. Most tests use 35, and the branch test uses 40 to
        // switch branches.
        TabControll t = MainScreen.open(s, id, level, branch);
        MainScreen.tab(t, 4);
        MainScreen.click(t, R.id.layoutStore);
        return Host.open(StoreActivity.class, Host.next(t));
    }

    /** The page label, then each row's name: "3/1 김밥집;피자집;". */
    static String shows(StoreActivity a) {
        return MainScreen.shown(a, R.id.tvPage) + " "
                + MainScreen.rows(a.findViewById(R.id.store_list), R.id.tvStoreName);
    }

    static void await(StoreActivity a, String expected) throws InterruptedException {
        try {
            // The list loads asynchronously, so the expected text is polled rather than compared
            // once.
            Host.await(() -> expected.equals(shows(a)));
        } catch (AssertionError e) {
            // On timeout the text is read again so the failure shows what the list actually held.
            throw new AssertionError("expected " + expected + " but shows " + shows(a));
        }
    }

    /** Picks a row of the AlertListActivity the screen opened, hands the result back and says what the rows showed. */
    static String pick(Activity caller, int position) throws InterruptedException {
        Intent request = Host.next(caller);
        AlertListActivity list = Host.open(AlertListActivity.class, request);
        ListView rows = list.findViewById(R.id.listview);
        String shown = MainScreen.rows(rows, R.id.list_item_alert_column0);
        // The row is clicked by position, with no view and the position as its id.
        rows.performItemClick(null, position, position);
        // Robolectric does not deliver the result between activities, so it is passed to the
        // caller here.
        shadowOf(caller).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The row labels are read before the click, while the list screen is still open.
        return shown;
    }

    /** Answers the AlertActivity the screen opened: fills it, taps the button, hands the result back. */
    static void answer(Activity caller, Consumer<AlertActivity> fill, int button) throws InterruptedException {
        Intent request = Host.next(caller);
        AlertActivity alert = Host.open(AlertActivity.class, request);
        // The fields are filled before the button is tapped, since the tap returns the result.
        fill.accept(alert);
        alert.findViewById(button).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
    }

    /** The message of the next alert the screen opens. */
    static String alert(Activity a) throws InterruptedException {
        // An absent message becomes the text "null", so a failing assertion shows it instead of
        // throwing.
        return String.valueOf(Host.next(a).getStringExtra("message"));
    }

    /** Opens the detail of the list's first row. */
    static StoreDetail detail(Servers s, String id, String branch, String storeName) throws Exception {
        StoreActivity a = stores(s, id, 35, branch);
        // The list must show exactly this one store, which is the row tapped next.
        await(a, "1/1 " + storeName + ";");
        ListView l = a.findViewById(R.id.store_list);
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        StoreDetail d = Host.open(StoreDetail.class, Host.next(a));
        // The detail fills its fields after opening, so it waits for a non-empty name.
        Host.await(() -> !MainScreen.shown(d, R.id.etName).isEmpty());
        return d;
    }

    @Test
    public void storesOfTheBranchSearchedAndOfAnotherBranch() throws Exception {
        s.gateway.addBranch("B501", "역삼지점", "H0501");
        s.gateway.addBranch("B502", "선릉지점", "H0501");
        // Nine stores 김밥1 to 김밥9 plus 피자마을 fill exactly one page of 10 in B501. B502 gets one
        // store.
        for (int i = 1; i <= 9; i++) s.stores.addStore("S501" + i, "B501", "김밥" + i, "0105011000" + i);
        s.stores.addStore("S5010", "B501", "피자마을", "01050120002");
        s.stores.addStore("S5021", "B502", "치킨나라", "01050210003");
        StoreActivity a = stores(s, "dist501", 40, "B501");
        String first = "10/1 김밥1;김밥2;김밥3;김밥4;김밥5;김밥6;김밥7;김밥8;김밥9;피자마을;";
        await(a, first);
        a.findViewById(R.id.btnNext).performClick();          // a full page of 10 lets Next go on
        // Page two has no rows; the label keeps 10 before the slash and shows page 2.
        await(a, "10/2 ");
        a.findViewById(R.id.btnPrev).performClick();
        await(a, first);
        type(a, R.id.txStoreName, "피자");
        a.findViewById(R.id.btnPageReload).performClick();
        await(a, "1/1 피자마을;");

        // The name filter is cleared so that it does not narrow the other branch's list.
        type(a, R.id.txStoreName, "");
        a.findViewById(R.id.tvBranchLabel).performClick();  // a distributor picks another branch
        // Index 1 picks the second branch, 선릉지점, whose one store is then listed.
        pick(a, 1);
        await(a, "1/1 치킨나라;");
        assertEquals("선릉지점", MainScreen.shown(a, R.id.tvBranchLabel));
    }

    @Test
    public void noticeToTheCheckedStores() throws Exception {
        s.gateway.addBranch("B503", "삼성지점", "H0503");
        s.stores.addStore("S5031", "B503", "분식왕", "01050310001");
        s.stores.addStore("S5032", "B503", "족발집", "01050320002");
        s.stores.addStore("S5033", "B503", "국수집", "01050330003");
        // The account is added directly because the list is opened by intent here, not through the
        // settings tab.
        s.gateway.addAccount("hub503", MainScreen.PASSWORD, 35, "B503", Host.PHONE);
        Host.main("hub503");
        // Notice mode, as the notice screen opens the list.
        StoreActivity a = Host.open(StoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)
                .putExtra("NOTICE", true));
        await(a, "3/1 분식왕;족발집;국수집;");
        a.findViewById(R.id.btnNotice).performClick();
        assertEquals("가맹점을 선택해 주세요.", alert(a));      // nothing checked yet
        ListView l = a.findViewById(R.id.store_list);
        ((CheckBox) l.getAdapter().getView(0, null, l).findViewById(R.id.cbSelected)).setChecked(true);
        ((CheckBox) l.getAdapter().getView(2, null, l).findViewById(R.id.cbSelected)).setChecked(true);
        a.findViewById(R.id.btnNotice).performClick();
        // The title, message and important flag are filled in before the send button.
        answer(a, n -> {
            ((EditText) n.findViewById(R.id.title_input_edit)).setText("위생점검");
            ((EditText) n.findViewById(R.id.msg_input_edit)).setText("내일 오전 점검");
            ((CheckBox) n.findViewById(R.id.important_check)).setChecked(true);
        }, R.id.cust_button1);
        assertEquals("등록 완료", alert(a));
        standin.OrderDesk.Notice n = s.desk.notices.get(s.desk.notices.size() - 1);
        // The targets are the codes of rows 0 and 2, S5031 and S5033, in list order.
        assertEquals("5 위생점검 내일 오전 점검 true [S5031, S5033]",
                n.kind + " " + n.title + " " + n.content + " " + n.important + " " + n.targets);

        // A search that finds no store leaves no check behind.
        ((CheckBox) l.getAdapter().getView(1, null, l).findViewById(R.id.cbSelected)).setChecked(true);
        type(a, R.id.txStoreName, "없음");
        a.findViewById(R.id.btnPageReload).performClick();
        // The hidden indicator marks that the empty reply has arrived.
        Host.await(() -> !a.indicator.showing);                 // the empty reply
        a.findViewById(R.id.btnNotice).performClick();
        // The check made before the empty search no longer counts.
        assertEquals("가맹점을 선택해 주세요.", alert(a));
    }

    @Test
    public void detailCallsAndDeviceSms() throws Exception {
        s.gateway.addBranch("B504", "대치지점", "H0504");
        standin.StoreDesk.Store st = s.stores.addStore("S5041", "B504", "돈까스집", "01050410001");
        st.tel = "0250410000";
        st.replyTel = "0250419999";
        st.bank = "국민은행";
        st.settleDay = "15";
        StoreDetail d = detail(s, "hub504", "B504", "돈까스집");
        // The pay type shows as 현금, and the settle day 15 shows as 매월15일.
        assertEquals("S5041 돈까스집 0250410000 0250419999 국민은행 01050410001 현금 매월15일",
                String.join(" ", shown(d, R.id.etCode), shown(d, R.id.etName), shown(d, R.id.etPhone), shown(d, R.id.etReply),
                        shown(d, R.id.etBank), shown(d, R.id.etHp), shown(d, R.id.etPayType), shown(d, R.id.etAGFax)));

        // The store's number and the owner's mobile go to the dialer.
        d.findViewById(R.id.btnChangePass).performClick();
        // The button with id btnChangePass dials the reply number, and btnApprove dials the
        // owner's mobile.
        assertEquals("tel:0250419999", String.valueOf(Host.next(d).getData()));
        d.findViewById(R.id.btnApprove).performClick();
        assertEquals("tel:01050410001", String.valueOf(Host.next(d).getData()));

        // A text from the device to the mobile; more than 100 bytes is cut with an alert.
        d.findViewById(R.id.btnShow).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = dialog.findViewById(R.id.texthistoryedittext);
        // Fifty-one syllables go over the limit, and the field keeps only 50 characters.
        text.setText("가".repeat(51));
        assertEquals("100바이트를 넘길 수 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(50, text.getText().length());
        text.setText("오늘 배달 늦어요");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the work the send posted runs before the sent message is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("01050410001 오늘 배달 늦어요", sent.getDestinationAddress() + " " + sent.getText());
        assertEquals("문자가 전송 되었습니다.", ShadowToast.getTextOfLatestToast());

        // The delivery report the text asked for shows its toast.
        sent.getDeliveryIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SMS delivered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverMessageAndCsBoard() throws Exception {
        s.gateway.addBranch("B505", "도곡지점", "H0505");
        // The store has a reply number but an empty mobile.
        s.stores.addStore("S5051", "B505", "초밥집", "").replyTel = "0250519999";
        StoreDetail d = detail(s, "hub505", "B505", "초밥집");
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();   // another test's text
        d.findViewById(R.id.btnShow).performClick();            // a reply number but no mobile
        assertEquals("핸드폰번호가 없습니다.", alert(d));
        // Nothing was sent to the device's SmsManager.
        assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        d.findViewById(R.id.btnNCD).performClick();
        answer(d, m -> ((EditText) m.findViewById(R.id.msg_input_edit)).setText("주문 확인 부탁드립니다"), R.id.cust_button1);
        assertEquals("메시지가 전송되었습니다.", alert(d));
        standin.StoreDesk.Message m = s.stores.messages.get(s.stores.messages.size() - 1);
        // The message goes from the logged-in id to the store's code, with kind 2.
        assertEquals("hub505 2 S5051 주문 확인 부탁드립니다", m.from + " " + m.kind + " " + m.to + " " + m.text);

        d.findViewById(R.id.btnCSPD).performClick();            // the CS board
        assertEquals("CS 게시판에 등록되었습니다.", alert(d));
        assertEquals(true, s.stores.store("S5051").csBoard);
        d.findViewById(R.id.btnCSPD).performClick();
        // A second registration of the same store is refused.
        assertEquals("이미 등록된 가맹점입니다.", alert(d));
    }

    @Test
    public void cashAfterTheSmsCode() throws Exception {
        s.gateway.addBranch("B506", "개포지점", "H0506");
        s.stores.addStore("S5061", "B506", "냉면집", "01050610001");
        StoreDetail d = detail(s, "hub506", "B506", "냉면집");
        d.findViewById(R.id.btnCancel).performClick();          // opens the transfer section
        assertEquals(View.VISIBLE, d.findViewById(R.id.authLayout).getVisibility());
        // Sending before the SMS check is refused.
        d.findViewById(R.id.btnSelectSend).performClick();
        assertEquals("SMS인증이 진행되어야 합니다", alert(d));
        d.findViewById(R.id.btnRequestAuth).performClick();
        assertEquals("인증 요청되었습니다", alert(d));
        // A code sure to be wrong: 000000, unless that is the code just sent, in which case
        // 111111.
        Host.type(d, R.id.etKey, "000000".equals(s.gateway.lastSmsCode("hub506")) ? "111111" : "000000");
        d.findViewById(R.id.btnConfirmAuth).performClick();
        assertEquals("인증번호가 일치하지 않습니다.", alert(d));
        Host.type(d, R.id.etKey, s.gateway.lastSmsCode("hub506"));
        d.findViewById(R.id.btnConfirmAuth).performClick();
        assertEquals("인증 완료되었습니다", alert(d));
        Host.type(d, R.id.etSendAmount, "30000");
        Host.type(d, R.id.etFee, "500");
        d.findViewById(R.id.btnSelectSend).performClick();
        // The transfer is confirmed on the alert screen that the send opens.
        answer(d, a -> { }, R.id.cust_ok_button);
        assertEquals("30000원 송금되었습니다.", alert(d));
        // The balance ends at the 30000 sent less the 500 fee.
        assertEquals(29500, s.stores.store("S5061").balance);
        Host.await(() -> shown(d, R.id.DP25).equals("29500"));  // the detail reloads
    }
}
