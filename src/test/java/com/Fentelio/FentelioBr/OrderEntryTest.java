/*
 * Drives the new-order screen reached from the store list's phone icon, against in-memory services
 * seeded in setUp. They hold branch B530 with a base work amount, store S53 with a surcharge and
 * one goods, and two dongs with their own surcharges. Each test fills the screen's fields and
 * answers its pickers through receiveResult, spacing taps with later(). It then submits and checks
 * the alert text and the order stored for the store.
 */
package com.Fentelio.FentelioBr;

import static com.Fentelio.FentelioBr.Host.await;
import static com.Fentelio.FentelioBr.Host.next;
import static com.Fentelio.FentelioBr.Host.open;
import static com.Fentelio.FentelioBr.Host.type;
import static com.Fentelio.FentelioBr.OrderDetailTest.alert;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OrderDesk;
import standin.Servers;

/** A new order for a store, from the store list's phone icon. */
@RunWith(RobolectricTestRunner.class)
public class OrderEntryTest {
    private Servers s;
    private TabControll tab;

    @Before
    public void setUp() throws Exception {
        s = Host.reset();
        // The charge for a dong is this base amount plus the store's charge plus the dong's
        // amount.
        s.gateway.addBranch("B530", "삼성지점", "H0530").baseWorkAmount = 3000;
        s.stores.addStore("S53", "B530", "국수집", "0233334444").charge = 500;
        s.stores.stores.get("S53").address = "삼성동 7";
        s.stores.addGoods("S53", "G531", "잔치국수", "6000");
        s.entry.addDong("B530", "서울특별시", "강남구", "삼성동", "A53", 500);
        // Two dongs, so the address list shows three rows: the all row and then these.
        s.entry.addDong("B530", "서울특별시", "강남구", "대치동", "A531", 1200);
    }

    /** Logs in, opens the store list and taps the store's phone icon: the new order screen. */
    private OrderNewActivity newOrder(String id) throws Exception {
        // Tab 4 holds the store layout, whose click opens the store list with its one store.
        tab = MainScreen.open(s, id, 35, "B530");
        MainScreen.tab(tab, 4);
        MainScreen.click(tab, R.id.layoutStore);
        StoreActivity stores = open(StoreActivity.class, next(tab));
        ListView list = stores.findViewById(R.id.store_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Empties the shared goods list so the wait below counts only S53's goods.
        com.Fentelio.data.UserData.getInstance().historyList.clear();    // another test's store goods
        list.getAdapter().getView(0, null, list).findViewById(R.id.ivPhone).performClick();
        OrderNewActivity n = open(OrderNewActivity.class, next(stores));
        await(() -> com.Fentelio.data.UserData.getInstance().historyList.size() == 2);   // the store's goods (286)
        return n;
    }

    /**
     * Advances the main looper by 1100 ms. Each test calls it between taps on the new-order
     * screen.
     */
    private static void later(OrderNewActivity n) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void aNewOrderIsChargedAsTheServiceComputesAndThenOnTabZero() throws Exception {
        OrderNewActivity n = newOrder("ent53");
        type(n, R.id.order_new_phone, "01099990000");
        n.findViewById(R.id.order_goods_list).performClick();
        Intent pick = next(n);
        AlertGoodsListActivity goods = open(AlertGoodsListActivity.class, pick);
        ((GridView) goods.findViewById(R.id.gridview)).performItemClick(null, 1, 1);       // two, then cancelled
        ((GridView) goods.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        // Cancel discards the two picks, so the total stays unset until the next pick.
        goods.findViewById(R.id.goods_list_activity_cancel).performClick();
        shadowOf(n).receiveResult(pick, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        later(n);
        n.findViewById(R.id.order_goods_list).performClick();
        pick = next(n);
        goods = open(AlertGoodsListActivity.class, pick);
        ((GridView) goods.findViewById(R.id.gridview)).performItemClick(null, 1, 1);       // 잔치국수
        goods.findViewById(R.id.goods_list_activity_ok).performClick();
        shadowOf(n).receiveResult(pick, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        // One goods at 6000.
        assertEquals("6000", MainScreen.shown(n, R.id.order_new_totPrice));

        later(n);
        n.findViewById(R.id.order_new_shot_address_button).performClick();
        Intent where = next(n);
        AddressNewActivity a = open(AddressNewActivity.class, where);
        ListView dongs = a.findViewById(R.id.lv_orders);
        await(() -> dongs.getAdapter() != null && dongs.getAdapter().getCount() == 3);
        // Row 1 is the first dong.
        dongs.performItemClick(null, 1, 1);                                            // 삼성동
        shadowOf(n).receiveResult(where, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        TextView charge = n.findViewById(R.id.order_new_point);
        // 3000 base + 500 store charge + 500 for the dong gives 4000.
        await(() -> charge.getText().toString().equals("4000"));                         // 3000 + 500 + 삼성동's 500

        type(n, R.id.order_new_address, "삼성동 55");
        type(n, R.id.order_new_request, "101호");
        type(n, R.id.order_new_memo, "문 앞에");
        later(n);
        n.findViewById(R.id.order_new_shot_order_button).performClick();
        assertEquals("주문이 등록되었습니다.", alert(n));
        OrderDesk.Order o = s.desk.orders.values().stream().filter(x -> "S53".equals(x.storeCode)).findFirst().get();
        // The fee is stored in hundreds, 4000 as 40, and the goods total is stored as cash.
        assertEquals("01099990000 삼성동 55 101호 40 6000 문 앞에 잔치국수", o.customerPhone + " " + o.destAddr + " "
                + o.destDetail + " " + o.fee + " " + o.cash + " " + o.memo + " " + o.goods.get(0).name);
        MainScreen.tab(tab, 0);
        // Lets the main screen's poll fetch the new order for tab 0.
        Host.later(7);
        ListView received = tab.findViewById(2131297671);
        await(() -> received.getAdapter() != null && received.getAdapter().getCount() == 1);
        assertEquals("삼성동 7", MainScreen.text(received.getAdapter().getView(0, null, received), 2131298181));
    }

    @Test
    public void splitPaymentCookAndCancelTimeGoWithTheOrder() throws Exception {
        OrderNewActivity n = newOrder("ent55");
        type(n, R.id.order_new_phone, "01099990002");
        type(n, R.id.order_new_address, "삼성동 57");
        n.findViewById(R.id.order_new_pay_edit).performClick();
        android.app.AlertDialog pay = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 opens the split payment dialog with requestCode 5.
        shadowOf(pay).clickOnItem(3);                                                 // 현금 선결제 선/비대면 분할
        Intent split = next(n);
        assertEquals(5, split.getIntExtra("requestCode", 0));
        shadowOf(n).receiveResult(split, android.app.Activity.RESULT_OK,
                new Intent().putExtra("payCash", 2000).putExtra("payBank", 4000).putExtra("payTypeCd", "01"));
        // 2000 cash + 4000 bank makes a 6000 total.
        assertEquals("6000", MainScreen.shown(n, R.id.order_new_totPrice));
        later(n);
        n.findViewById(R.id.order_new_cookingtime).performClick();
        // Position 4 in the cooking list is 25 minutes, and position 2 in the cancel list is 15.
        shadowOf(n).receiveResult(next(n), android.app.Activity.RESULT_OK, new Intent().putExtra("position", 4));   // 25분
        later(n);
        n.findViewById(R.id.order_new_cancel_time).performClick();
        shadowOf(n).receiveResult(next(n), android.app.Activity.RESULT_OK, new Intent().putExtra("position", 2));   // 15분
        assertEquals("조리시간 25분 취소시간 15 분", MainScreen.shown(n, R.id.order_new_cookingtime)
                + " " + MainScreen.shown(n, R.id.order_new_cancel_time));
        later(n);
        n.findViewById(R.id.order_new_home_num).performClick();
        // The pick helper returns the offered choices joined with ';' and picks index 1.
        assertEquals("현금;캐쉬;고객;", StoreTest.pick(n, 1));
        assertEquals("대행지불:캐쉬", MainScreen.shown(n, R.id.order_new_home_num));

        // Picking the one goods keeps the total at the split's 6000.
        n.findViewById(R.id.order_goods_list).performClick();                         // goods: the split's total
        Intent pick = next(n);
        AlertGoodsListActivity goods = open(AlertGoodsListActivity.class, pick);
        ((GridView) goods.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        goods.findViewById(R.id.goods_list_activity_ok).performClick();
        shadowOf(n).receiveResult(pick, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        later(n);
        n.findViewById(R.id.order_new_shot_order_button).performClick();
        assertEquals("주문이 등록되었습니다.", alert(n));
        OrderDesk.Order o = s.desk.orders.values().stream().filter(x -> "01099990002".equals(x.customerPhone)).findFirst().get();
        // The bank part is stored as prepaid, so card stays 0.
        assertEquals("2000 0 4000 25 01", o.cash + " " + o.card + " " + o.prepaid + " " + o.cookTime + " " + o.payType);
    }

    @Test
    public void anOrderWithoutAnAddressOrGoodsGetsItsAlert() throws Exception {
        OrderNewActivity n = newOrder("ent54");
        type(n, R.id.order_new_phone, "01099990001");
        later(n);
        // The address is checked before the goods, so with neither filled only the address alert
        // shows.
        n.findViewById(R.id.order_new_shot_order_button).performClick();
        assertEquals("주소를 입력해 주세요.", alert(n));
        type(n, R.id.order_new_address, "삼성동 56");
        later(n);
        n.findViewById(R.id.order_new_shot_order_button).performClick();
        assertEquals("상품을 선택해 주세요.", alert(n));
    }
}
