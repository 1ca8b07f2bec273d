// Stand-in for the gateway codes of the order detail (OrderResult and its dialogs): 204 detail,
// 288 goods, 205 status, 245/246 cash remittance, 258/264 edits, 279 pickup estimate, 289 history, 312
// card receipt (254 messages: StoreDesk). Registers its handlers into Gateway.codes and answers from
// OrderDesk's orders table; remittances go to a table of their own.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderDetailDesk {
    private static final DateTimeFormatter HISTORY = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.S");
    private static final Map<String, String> STATUS_NAMES = Map.of("1", "접수", "2", "배차", "3", "완료", "6", "대기",
            "8", "배차취소", "9", "취소", "13", "픽업");

    /** A remittance sent by 246: order number, amount, target value. */
    public final List<String[]> remittances = new ArrayList<>();

    private final Gateway gateway;
    private final OrderDesk desk;
    private final RiderDesk riders;
    private final StoreDesk stores;

    public OrderDetailDesk(Gateway gateway, OrderDesk desk, RiderDesk riders, StoreDesk stores) {
        this.gateway = gateway;
        this.desk = desk;
        this.riders = riders;
        this.stores = stores;
        gateway.codes.put("204", this::detail);
        gateway.codes.put("288", this::goods);
        gateway.codes.put("205", this::statusUpdate);
        gateway.codes.put("245", this::cashTargets);
        gateway.codes.put("246", this::cashPut);
        gateway.codes.put("258", this::updateMaster);
        gateway.codes.put("264", this::updateQuick);
        gateway.codes.put("279", this::pickupEstimate);
        gateway.codes.put("289", this::history);
        gateway.codes.put("312", this::cardDetail);
    }

    /** Adds a history row for a change of the order (status and fee as they are now). */
    public static void log(OrderDesk.Order o, String title, String memo) {
        o.history.add(new String[] {LocalDateTime.now().format(HISTORY), title, String.valueOf(o.fee * 100), memo, o.status});
    }

    // 204: F0 login id, F1 order number. 85 positional tokens (Maneger.OrderDetail).
    private Gateway.Reply detail(Gateway.Request r) {
        OrderDesk.Order o = desk.orders.get(r.field(1));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        int total = 0;
        StringBuilder goods = new StringBuilder();
        for (OrderDesk.Goods g : o.goods) {
            total += g.price * g.quantity;
            goods.append(goods.length() == 0 ? "" : ", ").append(g.name).append(' ').append(g.quantity);
        }
        String[] t = new String[85];
        java.util.Arrays.fill(t, "");
        t[0] = o.ordered.format(OrderDesk.STAMP);
        t[1] = "1";
        t[2] = o.payMethod;
        t[3] = o.ordered.format(OrderDesk.STAMP);
        t[4] = o.customerPhone;
        t[5] = goods.toString();
        t[6] = o.status;
        t[7] = o.slaInfo;
        t[8] = o.riderName;
        t[9] = o.storeName;
        t[10] = o.storePhone;
        t[11] = o.customerName;
        t[12] = o.destAddr;
        t[13] = o.startAddr;
        t[14] = o.confX;                        // the pickup point's X (longitude) and Y (latitude)
        t[15] = o.confY;
        t[16] = o.destLat;
        t[17] = o.destLng;
        t[18] = o.riderPhone;
        t[19] = String.valueOf(total);
        t[20] = String.valueOf(o.fee * 100);
        t[21] = "0";
        t[22] = String.valueOf(o.cookTime);
        t[23] = o.distanceText;
        t[24] = o.requestNote;
        t[25] = o.editable ? "Y" : "N";
        t[26] = String.valueOf(o.cash + o.card + o.prepaid);
        t[27] = o.approvalCode;
        t[28] = String.valueOf(o.fee * 100 + o.extraFee + o.workerSupport);   // the fee with what is added to it
        t[30] = o.payType;
        t[31] = String.valueOf(o.extraFee);
        t[32] = String.valueOf(o.cash);
        t[33] = String.valueOf(o.card);
        t[34] = o.destDetail;
        t[35] = String.valueOf(o.prepaid);
        t[36] = OrderDesk.stamp(o.pickedUp);
        t[37] = OrderDesk.stamp(o.completed);
        t[38] = o.storeCode;
        t[39] = OrderDesk.stamp(o.allocated);
        t[48] = String.valueOf(o.goods.size());
        t[49] = o.reserveFlag.equals("1") ? "Y" : "N";
        t[51] = String.valueOf(o.workerSupport);
        t[52] = o.cancelReason;
        t[53] = o.memo;
        t[54] = o.orderType;
        t[56] = o.orderKey;
        t[57] = o.customerPhone;
        t[58] = o.todayNo;
        t[59] = o.riderId;
        t[60] = o.riderPhone;
        t[61] = "N";
        t[62] = "N";
        t[66] = String.valueOf(OrderDesk.seconds(o.ordered));
        t[67] = o.liquorYn;
        t[69] = o.agencyId;
        t[70] = o.partnerCode;
        t[71] = "0";
        t[72] = String.valueOf(o.allocCancelPenalty);
        t[77] = o.optionFlags;
        t[78] = o.hqCode;
        Gateway.Branch b = gateway.branches.get(o.branchCode);
        t[79] = b == null ? "" : b.phone;
        RiderDesk.Rider w = riders.riders.get(o.riderId);
        if (w != null) {                        // the allocated rider's X (longitude) and Y (latitude)
            t[80] = String.valueOf(w.lng);
            t[81] = String.valueOf(w.lat);
        }
        t[82] = o.branchCode;
        StoreDesk.Store st = stores.stores.get(o.storeCode);
        t[83] = st == null ? "" : st.tel;       // the store's second phone (an order's storePhone is its hp)
        t[84] = String.valueOf(o.allocCancels);
        return Gateway.Reply.ok(t);
    }

    // 288: F0 login id, F1 store code, F2 order number, F3 "Y". Rows: [1] code, [2] menu id, [4]
    // price, [5] quantity, [6] name, [12] extra rate.
    private Gateway.Reply goods(Gateway.Request r) {
        OrderDesk.Order o = desk.orders.get(r.field(2));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        List<String> t = new ArrayList<>();
        t.add(String.valueOf(o.goods.size()));
        int i = 0;
        for (OrderDesk.Goods g : o.goods) {
            t.add(Gateway.row(++i, g.code, "M" + g.code, "", g.price, g.quantity, g.name, "", "", "", "", "", "0"));
        }
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 205: F1 order number, F2 "11" re-accept (cancelled -> accepted) or "7" end waiting (6 -> 1).
    private Gateway.Reply statusUpdate(Gateway.Request r) {
        OrderDesk.Order o = desk.orders.get(r.field(1));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        boolean reaccept = r.field(2).equals("11");
        if (reaccept ? !OrderDesk.FINISHED.contains(o.status) || o.status.equals("3") : !o.status.equals("6")) {
            return Gateway.Reply.fail("변경할 수 없는 상태입니다.");
        }
        desk.setStatus(o.no, "1");
        log(o, reaccept ? "재접수" : "대기 해제", "");
        return Gateway.Reply.ok(reaccept ? "재접수 되었습니다." : "대기 해제 되었습니다.");
    }

    // 245: F1 order number. Flat (title, value) pairs: the order's store and its rider.
    private Gateway.Reply cashTargets(Gateway.Request r) {
        OrderDesk.Order o = desk.orders.get(r.field(1));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        List<String> t = new ArrayList<>(List.of("1", o.storeName, o.storeCode));
        if (!o.riderId.isEmpty()) {
            t.addAll(List.of(o.riderName, o.riderId));
            t.set(0, "2");
        }
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 246: F1 order number, F2 amount, F3 target value from 245.
    private Gateway.Reply cashPut(Gateway.Request r) {
        OrderDesk.Order o = desk.orders.get(r.field(1));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        remittances.add(new String[] {o.no, r.field(2), r.field(3)});
        log(o, "송금", r.field(2) + "원 " + r.field(3));
        return Gateway.Reply.ok("송금되었습니다.");
    }

    // 258: F1 order number, F2 phone, then a..q (F3..F19): a address, b detail, c phone, d cook
    // time, e cash, f card, g bank, h fee ("-1" unchanged), i address mode, j total, k..p goods
    // ("|"-ended lists of ids, codes, prices, quantities, names, memos), q pay type. Empty fields
    // leave a value as it is. Reply: message, then the order as the edit screen reads it.
    private Gateway.Reply updateMaster(Gateway.Request r) {
        OrderDesk.Order o = desk.orders.get(r.field(1));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        if (!r.field(3).isEmpty()) o.destAddr = r.field(3);
        if (!r.field(4).isEmpty()) o.destDetail = r.field(4);
        if (!r.field(5).isEmpty()) o.customerPhone = r.field(5);
        if (!r.field(6).isEmpty()) o.cookTime = Integer.parseInt(r.field(6));
        o.cash = Integer.parseInt(r.field(7).isEmpty() ? "" + o.cash : r.field(7));
        o.card = Integer.parseInt(r.field(8).isEmpty() ? "" + o.card : r.field(8));
        o.prepaid = Integer.parseInt(r.field(9).isEmpty() ? "" + o.prepaid : r.field(9));
        if (!r.field(10).isEmpty() && !r.field(10).equals("-1")) o.fee = Integer.parseInt(r.field(10)) / 100;
        if (!r.field(13).isEmpty()) setGoods(o, r.field(13), r.field(15), r.field(16), r.field(17));
        if (!r.field(19).isEmpty()) o.payType = r.field(19).replace(",", "");
        o.changed = LocalDateTime.now();
        log(o, "오더 수정", "");
        return edited(o, "수정되었습니다.", String.valueOf(o.fee * 100));
    }

    // 264: F1 order number, F2 phone, F3 address, F4 detail, F5 phone, F6 service money.
    private Gateway.Reply updateQuick(Gateway.Request r) {
        OrderDesk.Order o = desk.orders.get(r.field(1));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        if (!r.field(3).isEmpty()) o.destAddr = r.field(3);
        if (!r.field(4).isEmpty()) o.destDetail = r.field(4);
        if (!r.field(5).isEmpty()) o.customerPhone = r.field(5);
        if (!r.field(6).isEmpty()) o.serviceMoney = r.field(6);
        o.changed = LocalDateTime.now();
        log(o, "오더 수정", "");
        return edited(o, "수정되었습니다.", o.serviceMoney);
    }

    /** Replaces the order's goods with "|"-ended lists of codes, prices, quantities and names. */
    static void setGoods(OrderDesk.Order o, String codes, String prices, String counts, String names) {
        String[] c = codes.split("\\|"), p = prices.split("\\|"), q = counts.split("\\|"), n = names.split("\\|");
        o.goods.clear();
        for (int i = 0; i < c.length; i++) {
            o.goods.add(new OrderDesk.Goods(c[i], n[i], Integer.parseInt(p[i]), Integer.parseInt(q[i])));
        }
    }

    // 258/264 reply: T0 message, T1 extra info, T2 fee or price, T3 region code, T4 memo, T5..T9
    // goods names/detail/prices/quantities/totals, T10 pickup label, T11 order key, T12/T13 store.
    private static Gateway.Reply edited(OrderDesk.Order o, String message, String price) {
        StringBuilder names = new StringBuilder(), prices = new StringBuilder(), counts = new StringBuilder(), totals = new StringBuilder();
        for (OrderDesk.Goods g : o.goods) {
            names.append(g.name).append('|');
            prices.append(g.price).append('|');
            counts.append(g.quantity).append('|');
            totals.append(g.price * g.quantity).append('|');
        }
        return Gateway.Reply.ok(message, "", price, "0", o.requestNote, names.toString(), o.destDetail, prices.toString(),
                counts.toString(), totals.toString(), o.destAddr, o.orderKey, o.storeCode, o.storeCode);
    }

    // 279: F1 order number, F2 minutes.
    private Gateway.Reply pickupEstimate(Gateway.Request r) {
        OrderDesk.Order o = desk.orders.get(r.field(1));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        o.cookTime = Integer.parseInt(r.field(2));
        log(o, "픽업예정시간 변경", r.field(2) + "분");
        return Gateway.Reply.ok("픽업예정시간이 변경되었습니다.");
    }

    // 289: F0 order number. Rows: [0] time, [1] order date, [2] status, [3] title, [6] amount,
    // [7] memo, [12] status name.
    private Gateway.Reply history(Gateway.Request r) {
        OrderDesk.Order o = desk.orders.get(r.field(0));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        List<String> t = new ArrayList<>();
        t.add(String.valueOf(o.history.size()));
        for (String[] h : o.history) {
            t.add(Gateway.row(h[0], o.ordered.format(OrderDesk.DAY), h[4], h[1], "", "", h[2], h[3], "", "", "", "", STATUS_NAMES.getOrDefault(h[4], h[4])));
        }
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 312 (1002): F1 order number. 15 tokens of the card receipt.
    private Gateway.Reply cardDetail(Gateway.Request r) {
        OrderDesk.Order o = desk.orders.get(r.field(1));
        if (o == null || o.receipt.size() != 15) return Gateway.Reply.fail("카드 결제 내역이 없습니다.");
        return Gateway.Reply.ok(o.receipt.toArray(new String[0]));
    }
}
