/*
 * Drives the order detail screen end to end under Robolectric against in-memory services. setUp
 * resets those services and adds branch B300 with a call-centre phone. order() seeds a received or
 * allocated order for that branch; detail() logs in and opens the detail from a main-screen list
 * tab. Each test then taps a control, answers the dialog it starts through receiveResult, and
 * checks both the screen and the seeded order record. Taps go through tap() so the screen's
 * repeat-tap guard lets them through, and the static alert() helper is reused by OrderEntryTest.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static com.Fentelio.FentelioBr.MainScreen.text;
import static com.Fentelio.FentelioBr.MainScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.Fentelio.data.UserData;
import com.Fentelio.util.Util;
import com.dordavel.channel.plugin.android.ChannelIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import standin.OrderDesk;
import standin.StoreDesk;
import standin.Servers;

/** The order detail (OrderResult) opened from the main screen's lists, and its actions. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /**
     * Services returned by Host.reset() for this test; tests seed orders, stores and accounts on
     * it and read the stored results back.
     */
    private Servers s;
    /**
     * Main screen from the last detail() call; the back-press test hands the detail's result to
     * it.
     */
    private TabControll tab;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
        // This phone is what the office call button dials.
        s.gateway.addBranch("B300", "역삼지점", "H0500").phone = "0215881234";
    }

    /**
     * Seeds order no with status code status and fixed fields that tests assert on. The fee is
     * kept in hundreds: 35 shows as 3,500원. Cash 6000 equals the one goods line, 3000 × 2.
     */
    private OrderDesk.Order order(String no, String status) {
        OrderDesk.Order o = s.desk.addOrder(no, "B300", "김밥천국", status);
        o.startAddr = "역삼동 1";
        o.destAddr = "역삼동 9";
        o.customerPhone = "01055556666";
        o.storePhone = "0212345678";
        // Shown as 3,500원 and used as 3500 in the fee-edit and history rows.
        o.fee = 35;
        o.cash = 6000;
        o.goods.add(new OrderDesk.Goods("G1", "김밥", 3000, 2));
        return o;
    }

    /** Logs in, taps the only row of list tab n (0-2) and opens the detail it starts. */
    private OrderResult detail(String id, int n) throws Exception {
        return detail(id, n, 35);
    }

    /**
     * Adds account id with option flags and the given level, logs in, then opens the detail from
     * list tab n. Each order must be seeded first so that the tab lists exactly one row to tap.
     */
    private OrderResult detail(String id, int n, int level) throws Exception {
        s.gateway.addAccount(id, MainScreen.PASSWORD, level, "B300", Host.PHONE).optionFlags = "NYNNNNNNNNNNNNN";
        tab = Host.main(id);
        return MainScreen.detail(tab, n, "김밥천국");
    }

    /**
     * True only for VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    private static boolean visible(OrderResult r, int id) {
        return r.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openingAReceivedOrderShowsItsFieldsAndBackPollsTheListAgain() throws Exception {
        // Status 1 is a received order, so list tab 0 shows it and the title reads as a received
        // detail.
        order("D16", "1").todayNo = "17";
        OrderResult r = detail("det16", 0);
        assertEquals("접수상세", shown(r, R.id.textview_title));
        assertEquals("역삼동 1", shown(r, R.id.company_name_view));
        assertEquals("역삼동 9", shown(r, R.id.start_address_view));
        assertEquals("17", shown(r, R.id.company_daily_number_view));
        // The stored digits come back grouped with dashes, 010-5555-6666.
        assertEquals("010-5555-6666", shown(r, R.id.as_number_view));
        assertEquals("3,500원", shown(r, R.id.delivery_amount_view));
        assertEquals("6,000원", shown(r, R.id.total_amount_view));
        assertEquals("현금:6,000원/카드:0원/선결제:0원", shown(r, R.id.info_cash_bank_etc_amount_view));
        assertTrue(shown(r, R.id.order_timeinfo_textview).startsWith("김밥 2"));
        assertTrue(visible(r, R.id.worker_pickup_cancel_button));       // editable, received
        assertTrue(!visible(r, R.id.worker_pick_button));
        // Goods arrive after the first bind, so wait for the single line before reading the timer.
        await(() -> r.goodsList.size() == 1);
        String bound = shown(r, R.id.view_alloc_timer);
        Host.later(1);                                                  // the elapsed time ticks
        assertNotEquals(bound, shown(r, R.id.view_alloc_timer));
        // The shown timer trails the counter kept in UserData's orderDetail by one second.
        assertEquals(Util.formatDuration(UserData.getInstance().orderDetail.elapsedSeconds - 1), shown(r, R.id.view_alloc_timer));

        // Only requests sent after this point count as the list's new poll.
        int polls = s.gateway.received.size();
        r.onBackPressed();
        // Back returns PREV_SCREEN 0, the tab the detail came from.
        assertEquals(0, shadowOf(r).getResultIntent().getIntExtra("PREV_SCREEN", -1));
        // Robolectric does not route the result by itself, so it is handed to the main screen by
        // hand.
        shadowOf(tab).receiveResult(new Intent(tab, OrderResult.class), shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        // Seven seconds lets the main screen's poll run, and it must send a code 202 request.
        Host.later(7);
        await(() -> s.gateway.received.stream().skip(polls).anyMatch(q -> q.code().equals("202")));
    }

    /** Taps a view of the detail, 600 ms after the last tap (the screen drops quicker ones). */
    private static void tap(OrderResult r, int id) {
        // Advances the main looper clock first so the screen's guard against quick repeat taps
        // does not drop this click.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        r.findViewById(id).performClick();
    }

    /** The intent as another activity receives it on a device: its extras copied through a Parcel. */
    private static Intent delivered(Intent i) {
        android.os.Parcel p = android.os.Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** The dialog the tap starts answers OK with these extras; returns the dialog's intent. */
    private static Intent answer(OrderResult r, Intent data) throws Exception {
        Intent dialog = next(r);
        shadowOf(r).receiveResult(dialog, Activity.RESULT_OK, data);
        return dialog;
    }

    /** The message of the AlertActivity the screen starts next. */
    static String alert(Activity a) throws Exception {
        Intent i = next(a);
        assertEquals(AlertActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("message");
    }

    @Test
    public void callButtonsDialTheOrdersNumbersOrSayThereIsNone() throws Exception {
        order("D17", "1");
        OrderResult r = detail("det17", 0);
        // Dials the customer phone seeded by order().
        tap(r, R.id.caller_home_button);
        Intent call = next(r);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:01055556666"), call.getData());
        tap(r, R.id.store_call_button);
        assertEquals(Uri.parse("tel:0212345678"), next(r).getData());
        tap(r, R.id.caller_office_button);                              // the branch's call centre
        assertEquals(Uri.parse("tel:0215881234"), next(r).getData());
        // No rider is allocated yet, so this opens an alert and does not dial.
        tap(r, R.id.caller_cell_button);                                // no rider yet
        assertEquals("기사전화번호가 없습니다.", alert(r));

        s.stores.addStore("S17", "B300", "김밥천국", "01077778888").tel = "0298765432";
        OrderDesk.Order four = order("D19", "1");
        four.orderType = "4";
        four.storeCode = "S17";
        // Opened straight from an intent carrying ORD_NO and PREV_SCREEN, not through the main
        // screen's list.
        OrderResult t = open(OrderResult.class, new Intent().putExtra("ORD_NO", "D19").putExtra("PREV_SCREEN", 0));
        // The cancel button appears only after the detail has loaded, so this wait marks the
        // screen as ready.
        await(() -> visible(t, R.id.worker_pickup_cancel_button));
        // For order type 4 the call goes to the store's tel field, not to the order's storePhone.
        tap(t, R.id.store_call_button);                                 // type 4: the store's second phone
        assertEquals(Uri.parse("tel:0298765432"), next(t).getData());
    }

    @Test
    public void storeMessageAndBalanceRequestReachTheGateway() throws Exception {
        order("D18", "1");
        OrderResult r = detail("det18", 0);
        tap(r, R.id.store_message_button);
        // The store message dialog is started with requestCode 3.
        assertEquals(3, answer(r, new Intent().putExtra("message", "포장 부탁드립니다")).getIntExtra("requestCode", 0));
        assertEquals("메시지가 전송되었습니다.", alert(r));
        tap(r, R.id.worker_message_button);
        answer(r, new Intent().putExtra("message", "잔금 입금 바랍니다"));
        assertEquals("메시지가 전송되었습니다.", alert(r));
        // The last two stored messages are the store message and then the balance request, in tap
        // order.
        StoreDesk.Message store = s.stores.messages.get(s.stores.messages.size() - 2);
        StoreDesk.Message balance = s.stores.messages.get(s.stores.messages.size() - 1);
        // Kind 3 marks the store message and kind 2 the balance request, and both go to the
        // order's storePhone.
        assertEquals("D18 3 0212345678 포장 부탁드립니다", store.orderNo + " " + store.kind + " " + store.to + " " + store.text);
        assertEquals("D18 2 0212345678 잔금 입금 바랍니다", balance.orderNo + " " + balance.kind + " " + balance.to + " " + balance.text);
    }

    @Test
    public void goodsListShowsTheOrdersGoods() throws Exception {
        // order() already adds one goods line, so this makes two.
        order("D20", "1").goods.add(new OrderDesk.Goods("G2", "라면", 4000, 1));
        OrderResult r = detail("det20", 0);
        await(() -> r.goodsList.size() == 2);
        tap(r, R.id.store_goods_button);
        AlertListActivity l = open(AlertListActivity.class, next(r));
        ListView list = l.findViewById(R.id.listview);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.list_item_alert_column0) + " " + text(row, R.id.list_item_alert_column1));
        }
        // Sorted so the check does not depend on the adapter's row order.
        java.util.Collections.sort(rows);
        assertEquals("[김밥 3,000원 / 2개, 라면 4,000원 / 1개]", rows.toString());
    }

    @Test
    public void pickupThenDropChangeTheStatusThroughTheOrdersService() throws Exception {
        // Status 2 is allocated, so the order shows on list tab 1 and the detail offers pickup.
        order("D21", "2");
        OrderResult r = detail("det21", 1);
        assertEquals("배차상세", shown(r, R.id.textview_title));
        tap(r, R.id.worker_pick_button);
        await(r::isFinishing);
        assertEquals("픽업으로 변경되었습니다.", ShadowToast.getTextOfLatestToast());
        // Pickup moves the status from 2 to 13, and the result names tab 1 to return to.
        assertEquals("13", s.desk.orders.get("D21").status);
        assertEquals(1, shadowOf(r).getResultIntent().getIntExtra("PREV_SCREEN", -1));

        OrderResult again = open(OrderResult.class, new Intent().putExtra("ORD_NO", "D21").putExtra("PREV_SCREEN", 1));
        await(() -> visible(again, R.id.worker_drop_button));
        tap(again, R.id.worker_drop_button);
        await(again::isFinishing);
        assertEquals("3", s.desk.orders.get("D21").status);
        // Each history entry's second field is the event name, so the two events must appear in
        // order: pickup, then drop finish.
        assertEquals("PICKUP DROP_FINISH", s.desk.orders.get("D21").history.stream().map(h -> h[1])
                .reduce((a, b) -> a + " " + b).get());
    }

    @Test
    public void cancellingTheAllocationOrTheOrderAsksFirst() throws Exception {
        order("D22", "2");
        OrderResult r = detail("det22", 1);
        // Seeded only after detail() has tapped tab 1, so the list still has a single row when
        // that tap happens.
        order("D23", "2");
        tap(r, R.id.worker_cancel_button);
        // The confirm dialog carries the question as its message, and an empty OK answers yes.
        assertEquals("배차 취소 하시겠습니까?", answer(r, new Intent()).getStringExtra("message"));
        await(r::isFinishing);
        // Cancelling the allocation sets status 8. The penalty set next appears once the detail is
        // reopened from tab 2.
        assertEquals("8", s.desk.orders.get("D22").status);
        s.desk.orders.get("D22").allocCancelPenalty = 3000;
        OrderResult p = open(OrderResult.class, new Intent().putExtra("ORD_NO", "D22").putExtra("PREV_SCREEN", 2));
        await(() -> shown(p, R.id.order_timeinfo_textview).contains("배차취소패널티 1건>3,000원"));

        OrderResult c = open(OrderResult.class, new Intent().putExtra("ORD_NO", "D23").putExtra("PREV_SCREEN", 1));
        await(() -> visible(c, R.id.worker_pickup_cancel_button));
        tap(c, R.id.worker_pickup_cancel_button);
        answer(c, new Intent());
        await(c::isFinishing);
        assertEquals("취소되었습니다.", ShadowToast.getTextOfLatestToast());
        // An order cancelled from the detail gets status 9 and the admin cancel reason.
        assertEquals("9 CANCEL_BY_ADMIN", s.desk.orders.get("D23").status + " " + s.desk.orders.get("D23").cancelReason);
    }

    @Test
    public void anEventTheOrderCannotTakeShowsTheServiceMessage() throws Exception {
        order("D24", "2");
        OrderResult r = detail("det24", 1);
        // The service finishes the order behind the open screen, so the pickup request is refused.
        s.desk.setStatus("D24", "3");                                  // finished meanwhile
        tap(r, R.id.worker_pick_button);
        await(() -> "현재 상태에서는 요청할 수 없습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused event leaves the detail open.
        assertTrue(!r.isFinishing());
    }

    @Test
    public void reacceptingACancelledOrderAndReleasingAWaitingOne() throws Exception {
        // Status 9, cancelled, is listed on tab 2, and reaccepting it sets status 1.
        order("D25", "9");
        OrderResult r = detail("det25", 2);
        assertEquals("취소상세", shown(r, R.id.textview_title));
        tap(r, R.id.worker_reattempt_button);
        answer(r, new Intent());
        await(r::isFinishing);
        assertEquals("재접수 되었습니다.", ShadowToast.getTextOfLatestToast());

        // Status 6 is a waiting order, and releasing it also sets status 1.
        order("D26", "6");
        OrderResult w = open(OrderResult.class, new Intent().putExtra("ORD_NO", "D26").putExtra("PREV_SCREEN", 0));
        await(() -> visible(w, R.id.worker_pickup_off_button));
        tap(w, R.id.worker_pickup_off_button);
        assertEquals("대기 해제 하시겠습니까?", answer(w, new Intent()).getStringExtra("message"));
        await(w::isFinishing);
        assertEquals("1 1", s.desk.orders.get("D25").status + " " + s.desk.orders.get("D26").status);
    }

    @Test
    public void deliveryFeeEditIsStoredAndShown() throws Exception {
        // Worker support and extra fee are added to the shown fee but kept out of the editable
        // amount.
        OrderDesk.Order o = order("D27", "2");
        o.workerSupport = 1000;
        o.extraFee = 500;
        OrderResult r = detail("det27", 1);
        tap(r, R.id.delivery_amount_view);
        Intent ask = next(r);
        AlertActivity fee = open(AlertActivity.class, ask);
        assertEquals("라이더지원금 : 1000", shown(fee, R.id.rider_guarantee_text));
        assertEquals("상품요금할증료 : 500", shown(fee, R.id.psy_guarantee_text));
        // 3500 is the fee alone: the shown total 5000, which is 3500 + 1000 + 500, less both
        // add-ons.
        assertEquals("3500", shown(fee, R.id.amount_input));           // 5000 less both
        shadowOf(r).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("dvryMoney", "4000"));
        // The new 4000 plus 1000 and 500 shows as 5,500원, and the fee is stored in hundreds as 40.
        await(() -> shown(r, R.id.delivery_amount_view).equals("5,500원"));
        assertEquals(40, s.desk.orders.get("D27").fee);
    }

    @Test
    public void paymentSplitMustMatchTheTotalAndIsStored() throws Exception {
        order("D28", "2");
        OrderResult r = detail("det28", 1);
        // The right code in the trailing comment is as the test states; it is not checked here.
        tap(r, R.id.total_amount_view);                                 // right 130101
        Intent ask = next(r);
        AlertActivity split = open(AlertActivity.class, ask);
        Host.type(split, R.id.amount_input, "0");
        Host.type(split, R.id.bank_amount_input, "6000");               // the whole total by bank
        // The all-pay button moves the whole total back into the cash field and clears the bank
        // field.
        split.findViewById(R.id.all_pay_button).performClick();
        assertEquals("6000 0", shown(split, R.id.amount_input) + " "
                + shown(split, R.id.bank_amount_input));
        // 1000 cash + 1000 card is 2000, not the 6000 total, so nothing is stored and an alert
        // explains why.
        shadowOf(r).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("payCash", 1000).putExtra("payCard", 1000).putExtra("payTypeCd", "01"));
        assertEquals("총 상품 금액과 일치하지 않습니다. 총 금액 변경은 수정 화면에서 수정해 주세요.", alert(r));
        tap(r, R.id.total_amount_view);
        // 1000 + 5000 matches the 6000 total, so the split is stored with prepaid 0.
        answer(r, new Intent().putExtra("payCash", 1000).putExtra("payCard", 5000).putExtra("payTypeCd", "01"));
        await(() -> shown(r, R.id.info_cash_bank_etc_amount_view).equals("현금:1,000원/카드:5,000원/선결제:0원"));
        OrderDesk.Order o = s.desk.orders.get("D28");
        assertEquals("1000 5000 0", o.cash + " " + o.card + " " + o.prepaid);
    }

    @Test
    public void pickupEstimateIsStoredAndTheReloadedDetailShowsIt() throws Exception {
        order("D29", "1");
        OrderResult r = detail("det29", 0);
        tap(r, R.id.btn_alert_estimate_time);
        Intent ask = next(r);
        AlertEstimatedTimeActivity dialog = open(AlertEstimatedTimeActivity.class, ask);
        // Fifteen then plus five gives 20 minutes, stored as cookTime and shown as the remaining
        // time.
        dialog.findViewById(R.id.btnFifteen).performClick();
        dialog.findViewById(R.id.btnPlusFive).performClick();
        dialog.findViewById(R.id.btnPositive).performClick();
        shadowOf(r).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals("픽업예정시간이 변경되었습니다.", alert(r));
        await(() -> shown(r, R.id.remaining_time_view).equals("20분"));
        assertEquals(20, s.desk.orders.get("D29").cookTime);
    }

    @Test
    public void historyListsTheOrdersChanges() throws Exception {
        OrderDesk.Order o = order("D30", "1");
        // Adds one history entry for the order before the detail opens.
        s.detail.log(o, "오더 수정", "주소 변경");
        OrderResult r = detail("det30", 0);
        tap(r, R.id.order_history_button);
        AlertOrderHistoryListActivity h = open(AlertOrderHistoryListActivity.class, next(r));
        ListView list = h.findViewById(R.id.alertOrderHistoryListView1);
        await(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the title, the fee 3500, the memo and the order's status name, 접수 for
        // status 1.
        assertEquals("오더 수정 3500 주소 변경 접수", text(row, R.id.dv_order_title) + " " + text(row, R.id.dv_order_amount)
                + " " + text(row, R.id.dv_order_memo) + " " + text(row, R.id.dv_order_status));
    }

    @Test
    public void cardReceiptShowsAndIsSharedAsAJpeg() throws Exception {
        OrderDesk.Order o = order("D31", "2");
        o.approvalCode = "A1234";
        // Fifteen receipt fields the receipt screen reads; the test checks the total 6000 and the
        // title built from the card issuer.
        o.receipt.addAll(java.util.List.of("김밥천국", "김사장", "123-45-67890", "서울 강남구", "역삼동 1", "2026-12-16",
                "1234-****-****-5678", "A1234", "T0001", "신한", "신한카드", "5455", "545", "0", "6000"));
        OrderResult r = detail("det31", 1);
        tap(r, R.id.card_receipt_button);
        CardReceiptActivity c = open(CardReceiptActivity.class, next(r));
        await(() -> shown(c, R.id.totalPriceText).equals(": 6000"));
        assertEquals("신한(신용승인)", shown(c, R.id.titleText));
        ResolveInfo messages = new ResolveInfo();
        messages.activityInfo = new android.content.pm.ActivityInfo();
        messages.activityInfo.packageName = "com.example.messages";
        messages.activityInfo.name = "Send";
        shadowOf(c.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), messages);
        c.findViewById(R.id.sendButton).performClick();
        // The started intent wraps the share in EXTRA_INTENT, and the share's address is the
        // customer phone.
        Intent share = next(c).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("01055556666", share.getStringExtra("address"));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.Fentelio.FentelioBr.fileprovider", image.getAuthority());
        // The stream URI's last segment names a file in the cache dir, and its first two bytes
        // must be FF D8.
        try (InputStream in = new java.io.FileInputStream(new java.io.File(c.getCacheDir(), image.getLastPathSegment()))) {
            byte[] head = in.readNBytes(2);
            assertEquals(0xFF, head[0] & 0xFF);                          // JPEG start of image
            assertEquals(0xD8, head[1] & 0xFF);
        }
    }

    @Test
    public void riderSupportAmountIsCappedThenStoredAndShown() throws Exception {
        OrderDesk.Order o = order("D32", "2");
        o.optionFlags = "NYNNNNNNNNNNNNN";
        // Gives the order the branch's HQ code, H0500 from setUp.
        o.hqCode = "H0500";                                            // the distributor of the branch
        // Logs in at level 42 rather than the default 35.
        OrderResult r = detail("det32", 1, 42);
        await(() -> visible(r, R.id.order_supprt_button));
        tap(r, R.id.order_supprt_button);
        answer(r, new Intent().putExtra("modCash", "60000"));
        // 60000 is above the 50,000 cap, so it is refused with an alert and nothing is stored.
        assertEquals("최대 5만원까지 입력가능합니다.", alert(r));
        tap(r, R.id.order_supprt_button);
        answer(r, new Intent().putExtra("modCash", "30000"));
        await(() -> shown(r, R.id.order_timeinfo_textview).contains("라이더지원금 30,000원"));
        assertEquals(30000, o.workerSupport);
        tap(r, R.id.order_supprt_button);                               // 0 removes it
        Intent ask = next(r);
        AlertActivity support = open(AlertActivity.class, ask);
        // Typing 0 and confirming in the real dialog clears the support amount back to 0.
        Host.type(support, R.id.amount_input, "0");
        support.findViewById(R.id.amount_confirm_button).performClick();
        shadowOf(r).receiveResult(ask, shadowOf(support).getResultCode(), shadowOf(support).getResultIntent());
        await(() -> o.workerSupport == 0);
    }

    @Test
    public void aHubSeesTheSupportButtonOnItsOwnBranchsOrdersOnly() throws Exception {
        order("D36", "2").optionFlags = "NYNNNNNNNNNNNNN";
        OrderResult r = detail("det36", 1);                             // level 35, right 130102
        await(() -> visible(r, R.id.order_supprt_button));
        OrderDesk.Order other = order("D37", "2");
        // A branch other than the login's B300.
        other.branchCode = "B301";
        other.optionFlags = "NYNNNNNNNNNNNNN";
        OrderResult o = open(OrderResult.class, new Intent().putExtra("ORD_NO", "D37").putExtra("PREV_SCREEN", 1));
        // Waits for the pick button so the detail has loaded before the support button's absence
        // is checked.
        await(() -> visible(o, R.id.worker_pick_button));
        assertTrue(!visible(o, R.id.order_supprt_button));
    }

    @Test
    public void cashIsRemittedToTheChosenTarget() throws Exception {
        order("D33", "2").storeCode = "S33";
        OrderResult r = detail("det33", 1);
        tap(r, R.id.worker_goods_button);
        Intent list = next(r);
        assertEquals("송금 목록", list.getStringExtra("title"));
        AlertListActivity targets = open(AlertListActivity.class, list);
        assertEquals("출금캐쉬 대상:김밥천국", shown(targets, R.id.activity_alert_list_msg_text));
        // Picks row 0, the order's store, and sends 5000 as the amount typed in the list dialog.
        shadowOf(r).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("position", 0).putExtra("message", "5000"));
        await(() -> "송금되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // Each stored remittance holds the order number, amount and store code.
        assertEquals("D33 5000 S33", String.join(" ", s.detail.remittances.get(0)));
    }

    @Test
    public void supportChatBootsWithTheOrderAsProfile() throws Exception {
        // With this HQ code the chat button is shown.
        order("D34", "1").hqCode = "H0095";
        OrderResult r = detail("det34", 0);
        assertTrue(visible(r, R.id.alert_chat_button));
        int shown = ChannelIO.messengerShown;
        tap(r, R.id.alert_chat_button);
        // The first dialog is a checkbox consent, and confirming it opens the messenger once.
        Intent consent = answer(r, new Intent());
        assertEquals(AlertCheckBoxConfirm.class.getName(), consent.getComponent().getClassName());
        // The chat plugin's static counters record the boot: one more messenger shown, with a
        // profile built from the order and the login.
        assertEquals(shown + 1, ChannelIO.messengerShown);
        assertEquals("D34", ChannelIO.bootConfig.profile.properties.get("ORD_NO"));
        assertEquals("B300", ChannelIO.bootConfig.profile.properties.get("br_code"));   // the login's branch
        assertEquals(r, ChannelIO.messengerActivity);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheCallThenSucceeds() throws Exception {
        order("D35", "2");
        OrderResult r = detail("det35", 1);
        String old = UserData.getInstance().accessToken;
        // Removing the token makes the service reject it, so the pickup must get a new token and
        // retry.
        s.oauth.accessTokens.remove(old);                              // expired on the service
        tap(r, R.id.worker_pick_button);
        await(r::isFinishing);
        assertEquals("13", s.desk.orders.get("D35").status);
        // The new token differs from the old one and is known to the service.
        assertTrue(!old.equals(UserData.getInstance().accessToken));
        assertTrue(s.oauth.accessTokens.containsKey(UserData.getInstance().accessToken));
    }

    @Test
    public void editingAnOrderStoresItsAddressGoodsPaymentAndFee() throws Exception {
        s.stores.addStore("S54", "B300", "김밥천국", "0212345678");
        s.stores.addGoods("S54", "G541", "떡볶이", "4000");
        s.entry.addDong("B300", "서울특별시", "강남구", "역삼동", "A1", 500);
        s.addresses.addArea("AR54", "01", "서울특별시", "강남구", "개포동", "54-1");
        OrderDesk.Order o = order("D54", "2");
        o.storeCode = "S54";
        OrderResult r = detail("det54", 1);
        // The store's goods load into this shared list, so it is emptied first and the wait below
        // sees only this store's two goods.
        UserData.getInstance().historyList.clear();                       // another test's store goods
        tap(r, R.id.amt_change_button);
        Intent edit = next(r);
        // delivered() passes the edit screen's extras through a Parcel, as on a device.
        OrderEditActivity e = open(OrderEditActivity.class, delivered(edit));
        await(() -> UserData.getInstance().historyList.size() == 2);       // the store's goods (286)

        e.findViewById(R.id.order_edit_goods_button).performClick();
        Intent pick = next(e);
        AlertGoodsListActivity goods = open(AlertGoodsListActivity.class, delivered(pick));
        ((android.widget.GridView) goods.findViewById(R.id.gridview)).performItemClick(null, 1, 1);   // 떡볶이
        goods.findViewById(R.id.goods_list_activity_ok).performClick();
        shadowOf(e).receiveResult(pick, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());

        e.findViewById(R.id.order_edit_goods_amount_button).performClick();
        // A card payment of 10000 becomes the new total.
        shadowOf(e).receiveResult(next(e), Activity.RESULT_OK, new Intent().putExtra("payCard", 10000).putExtra("payTypeCd", "01"));
        e.findViewById(R.id.order_edit_delivery_fee_button).performClick();
        shadowOf(e).receiveResult(next(e), Activity.RESULT_OK, new Intent().putExtra("dvryMoney", "4000"));

        e.findViewById(R.id.order_edit_address_button).performClick();
        Intent where = next(e);
        AddressNewActivity a = open(AddressNewActivity.class, where);
        ListView dongs = a.findViewById(R.id.lv_orders);
        await(() -> dongs.getAdapter() != null);
        // Row 0 is the all row, which opens the search.
        dongs.performItemClick(null, 0, 0);                                   // 전체: search
        Host.type(a, R.id.et_dong, "개포");
        a.findViewById(R.id.btn_search_address).performClick();
        ListView found = a.findViewById(R.id.lv_addresses);
        // await returns the first non-null value the lambda gives: the index of the matching row,
        // or null while the search result has not arrived.
        int at = await(() -> {                                               // the search's row (a search on
            for (int i = 0; i < found.getAdapter().getCount(); i++) {        // opening lists every area too)
                if (text(found.getAdapter().getView(i, null, found), R.id.item).contains("개포동 54-1")) return i;
            }
            return null;
        });
        found.performItemClick(null, at, at);
        shadowOf(e).receiveResult(where, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());

        e.findViewById(R.id.order_edit_memo_button).performClick();
        // This button's click makes the edit screen finish with its result.
        await(e::isFinishing);
        shadowOf(r).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        // The returned edit is stored and the detail reloads. The fee 4,000원 shows with no
        // add-ons, and both goods stay on the order.
        await(() -> shown(r, R.id.start_address_view).equals("강남구 개포동 54-1"));
        assertEquals("4,000원", shown(r, R.id.delivery_amount_view));
        assertEquals("10,000원", shown(r, R.id.total_amount_view));
        assertEquals("현금:0원/카드:10,000원/선결제:0원", shown(r, R.id.info_cash_bank_etc_amount_view));
        assertEquals("김밥 떡볶이", o.goods.stream().map(g -> g.name).sorted().reduce((x, y) -> x + " " + y).get());
    }
}
