// Stand-in for the gateway codes of creating and editing orders (OrderNewActivity, OrderEditActivity,
// AddressNewActivity): 286 a store's goods, 284 delivery dongs, 285 address search, 233 the charge
// For a destination, 206 insert an order. Registers
// its handlers into Gateway.codes; orders go to OrderDesk's orders table, goods come from
// StoreDesk's stores table, searchable addresses from AddressDesk's areas table, and the dongs
// branches deliver to are a table of their own.
package standin;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class OrderEntryDesk {
    /** A dong a branch delivers to, with its extra charge (won). */
    public static class Dong {
        public String branchCode, sido, gugun, dong, areaCode;
        public int charge;
    }

    public final List<Dong> dongs = new ArrayList<>();

    private final Gateway gateway;
    private final OrderDesk desk;
    private final StoreDesk stores;
    private final AddressDesk addresses;
    private int nextOrderNo = 1;

    public OrderEntryDesk(Gateway gateway, OrderDesk desk, StoreDesk stores, AddressDesk addresses) {
        this.gateway = gateway;
        this.desk = desk;
        this.stores = stores;
        this.addresses = addresses;
        gateway.codes.put("286", this::storeGoods);
        gateway.codes.put("284", this::dongList);
        gateway.codes.put("285", this::addressSearch);
        gateway.codes.put("233", this::charge);
        gateway.codes.put("206", this::insert);
    }

    public Dong addDong(String branchCode, String sido, String gugun, String dong, String areaCode, int charge) {
        synchronized (gateway) {
            Dong d = new Dong();
            d.branchCode = branchCode;
            d.sido = sido;
            d.gugun = gugun;
            d.dong = dong;
            d.areaCode = areaCode;
            d.charge = charge;
            dongs.add(d);
            return d;
        }
    }

    // 286: F1 store code. Rows: [2] goods code, [3] price, [4] "Y", [5] menu id, [9] name.
    private Gateway.Reply storeGoods(Gateway.Request r) {
        StoreDesk.Store s = stores.stores.get(r.field(1));
        if (s == null) return Gateway.Reply.fail("가맹점 정보가 없습니다.");
        List<String> t = new ArrayList<>();
        t.add(String.valueOf(s.goods.size()));
        for (StoreDesk.Goods g : s.goods) t.add(Gateway.row("", "", g.imgId, g.price, "Y", "M" + g.imgId, "", "", "", g.name));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 284: F1 store code. Rows: [0] sido, [1] gugun, [2] dong, [3] charge, [4] area name, [5] area
    // code, [6] memo: the dongs of the store's branch.
    private Gateway.Reply dongList(Gateway.Request r) {
        StoreDesk.Store s = stores.stores.get(r.field(1));
        if (s == null) return Gateway.Reply.fail("가맹점 정보가 없습니다.");
        List<String> t = new ArrayList<>();
        for (Dong d : dongs) {
            if (d.branchCode.equals(s.branchCode)) t.add(Gateway.row(d.sido, d.gugun, d.dong, d.charge, d.dong, d.areaCode, ""));
        }
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 285: F1 sido (or "S000000"), F2 gugun, F3 dong, F4 dong name typed, F5 address text. Rows of
    // 12 fields: sido, gugun, dong, lot or building, road name, building no., detail, "", "", "0",
    // area code, address type ("OLD" lot).
    private Gateway.Reply addressSearch(Gateway.Request r) {
        String dong = r.field(4).isEmpty() ? r.field(3) : r.field(4);
        String text = r.field(5).trim();
        List<String> t = new ArrayList<>();
        for (AddressDesk.Area a : addresses.areas.values()) {
            if (!r.field(2).isEmpty() && !a.gu.equals(r.field(2))) continue;
            if (!dong.isEmpty() && !a.dong.contains(dong)) continue;
            if (!text.isEmpty() && !a.address().contains(text)) continue;
            t.add(Gateway.row(a.si, a.gu, a.dong, a.name, "", "", "", "", "", "0", a.code, "OLD"));
        }
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 233: F1 store code, F6 city, F7 road address, F8 multi-call count, F11 area code. The branch's
    // base amount, the store's surcharge and the dong's charge, times the calls; T3 "Y" when the
    // destination has a charge of its own.
    private Gateway.Reply charge(Gateway.Request r) {
        StoreDesk.Store s = stores.stores.get(r.field(1));
        if (s == null) return Gateway.Reply.fail("가맹점 정보가 없습니다.");
        Gateway.Branch b = gateway.branches.get(s.branchCode);
        int extra = 0;
        for (Dong d : dongs) {
            if (d.branchCode.equals(s.branchCode) && d.areaCode.equals(r.field(11))) extra = Math.max(extra, d.charge);
        }
        int calls = Math.max(1, r.field(8).isEmpty() ? 1 : Integer.parseInt(r.field(8)));
        int charge = ((b == null ? 0 : (int) b.baseWorkAmount) + s.charge + extra) * calls;
        return Gateway.Reply.ok(String.valueOf(charge), "0", "0", extra > 0 ? "Y" : "N");
    }

    // 206: the new order. Reply: message, order number.
    private Gateway.Reply insert(Gateway.Request r) {
        StoreDesk.Store s = stores.stores.get(r.field(1));
        if (s == null) return Gateway.Reply.fail("가맹점 정보가 없습니다.");
        if (r.field(4).isEmpty()) return Gateway.Reply.fail("주소를 입력해 주세요.");
        if (r.field(28).isEmpty()) return Gateway.Reply.fail("상품을 선택해 주세요.");
        OrderDesk.Order o = desk.addOrder("N" + (nextOrderNo++), s.branchCode, s.name, "1");
        o.storeCode = s.code;
        o.storePhone = s.hp;
        o.startAddr = s.address;
        o.customerPhone = r.field(2);
        o.destAddr = r.field(4);
        o.destDetail = r.field(5);
        o.fee = Integer.parseInt(r.field(7)) / 100;
        o.cash = Integer.parseInt(r.field(8));
        o.card = Integer.parseInt(r.field(9));
        o.cookTime = Integer.parseInt(r.field(11));
        o.destLat = r.field(21);
        o.destLng = r.field(22);
        o.memo = r.field(23);
        o.prepaid = Integer.parseInt(r.field(25));
        OrderDetailDesk.setGoods(o, r.field(28), r.field(29), r.field(30), r.field(31));
        o.payType = r.field(33).replace(",", "");
        o.ordered = o.changed = LocalDateTime.now();
        OrderDetailDesk.log(o, "접수", "");
        return Gateway.Reply.ok("주문이 등록되었습니다.", o.no);
    }
}
