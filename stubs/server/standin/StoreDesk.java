// Stand-in for the gateway's store codes: 256 store list, 226 store detail,
// 259 notices to stores (into OrderDesk's notices table), 254 messages, 267 cash to a store after
// the 298/299 SMS check, 275 CS board, 242 goods, 243/244/248 paper images, 276/277/271/278 store
// delivery settings (BranchDesk hands over those naming store codes), 222 login id check, 274 new store (its login joins Gateway.accounts, its
// address comes from AddressDesk's areas; 273 resets that login). One stores table
// (with each store's goods) and one paper-image table, shared by every code and by ImageServer,
// which records what the image upload socket receives.
package standin;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoreDesk {
    /** One store. Fields are mutable for tests. */
    public static class Store {
        public final String code;
        public String branchCode, loginId = "", name, tel = "", hp = "", replyTel = "";
        public String payee = "", accountNo = "", bank = "", holder = "";
        public String transferType = "1";           // "1" cash, else cash points
        public String agName = "", businessNo = "", replyText = "", settleDay = "35";
        public String address = "", addressDetail = "", memo = "", option = "";
        public String openTime = "0900", closeTime = "2200", lat = "0", lng = "0";
        public String ownerName = "", regNo = "", email = "", bizType = "", bizItem = "";
        public String dvryYn = "Y", workType = "Y"; // delivery on/off; Y open, N rest, D agency rest
        public int charge, workTime, cookTime = 20;  // surcharge (won), extra and cook minutes
        public long balance;
        public String imageDate = "";               // yyyyMMddHHmmss of the last store image
        public String reason = "";                  // reason of the last settings change
        public String contract = "";                // 274 F23 contract flags
        public boolean csBoard;                     // registered on the CS board (275)
        public final List<Goods> goods = new ArrayList<>();
        public final LocalDateTime created = LocalDateTime.now();

        public Store(String code) {
            this.code = code;
        }
    }

    /** One goods line of a store; its image is "goods/<imgId>" in ImageServer. */
    public static class Goods {
        public final String imgId;
        public String name, price = "0", description = "", indate = "";

        public Goods(String imgId) {
            this.imgId = imgId;
        }
    }

    /** One paper (background) image of a login, added by upload type 7. */
    public static class Paper {
        public final String imgId, owner;
        public String memo = "";
        public final LocalDateTime registered = LocalDateTime.now();

        public Paper(String imgId, String owner) {
            this.imgId = imgId;
            this.owner = owner;
        }
    }

    /** One message sent by 254. */
    public static class Message {
        public final String from, orderNo, kind, to, text;

        Message(String from, String orderNo, String kind, String to, String text) {
            this.from = from;
            this.orderNo = orderNo;
            this.kind = kind;
            this.to = to;
            this.text = text;
        }
    }

    public final Gateway gateway;
    public final OrderDesk desk;
    public final AddressDesk addresses;
    /** Stores by code, in the order they were added. */
    public final Map<String, Store> stores = new LinkedHashMap<>();
    public final Map<String, Paper> papers = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    private int nextPaper = 1;

    public StoreDesk(Gateway gateway, OrderDesk desk, AddressDesk addresses, BranchDesk branches) {
        this.gateway = gateway;
        this.desk = desk;
        this.addresses = addresses;
        gateway.codes.put("256", this::storeList);
        gateway.codes.put("226", this::storeDetail);
        gateway.codes.put("259", this::putNotice);
        gateway.codes.put("254", this::sendMessage);
        gateway.codes.put("267", this::sendCash);
        gateway.codes.put("275", this::csBoard);
        gateway.codes.put("242", this::goodsList);
        gateway.codes.put("243", this::paperList);
        gateway.codes.put("244", this::paperDelete);
        gateway.codes.put("248", this::paperMemo);
        branches.storeSettings.put("276", r -> settings(r, 4, 5, s -> {
            s.charge = Integer.parseInt(r.field(2));
            s.workTime = Integer.parseInt(r.field(3));
        }));
        branches.storeSettings.put("277", r -> settings(r, 3, 5, s -> cookTime(s, Integer.parseInt(r.field(2)), r.field(4))));
        branches.storeSettings.put("271", r -> settings(r, 3, 4, s -> s.workType = r.field(2)));
        branches.storeSettings.put("278", r -> settings(r, 3, 4, s -> s.dvryYn = r.field(2)));
        gateway.codes.put("222", this::idCheck);
        gateway.codes.put("274", this::insert);
    }

    // ---- Java API for tests (under the gateway's lock, like the handlers) ----

    public Store addStore(String code, String branchCode, String name, String hp) {
        synchronized (gateway) {
            Store s = new Store(code);
            s.branchCode = branchCode;
            s.name = name;
            s.hp = hp;
            stores.put(code, s);
            return s;
        }
    }

    public Goods addGoods(String storeCode, String imgId, String name, String price) {
        synchronized (gateway) {
            Goods g = new Goods(imgId);
            g.name = name;
            g.price = price;
            stores.get(storeCode).goods.add(g);
            return g;
        }
    }

    public Store store(String code) {
        synchronized (gateway) {
            return stores.get(code);
        }
    }

    /** What an upload of this type and name adds to the tables; the image key ImageServer keeps. */
    String uploaded(char type, String name) {
        synchronized (gateway) {
            String stamp = LocalDateTime.now().format(OrderDesk.STAMP);
            String base = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
            switch (type) {
                case '1': {
                    Store s = stores.get(base.startsWith("v") ? base.substring(1) : base);
                    if (s != null && !base.startsWith("v")) s.imageDate = stamp;
                    return "store/" + base;
                }
                case '2':
                    for (Store s : stores.values()) for (Goods g : s.goods) if (g.imgId.equals(base)) g.indate = stamp;
                    return "goods/" + base;
                case '6':
                    return "cu_store_home/" + base.replace(".JPG_certNo", "");
                case '7': {
                    Paper p = new Paper(String.format("P%05d", nextPaper++), base);
                    papers.put(p.imgId, p);
                    return "paper/" + p.imgId;
                }
                case '0':
                    return "worker/" + base;
                default:
                    return "carrier/" + base;
            }
        }
    }

    // ---- Codes ----

    // 276/277/271/278 naming store codes: F0 login id, F1 branch code, then the value(s); the store
    // codes (joined by ",") and the reason are at the given fields. Each listed store is changed.
    private Gateway.Reply settings(Gateway.Request r, int codesField, int reasonField, java.util.function.Consumer<Store> change) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        Set<String> branches = desk.scope(a, "ALL");
        List<Store> chosen = new ArrayList<>();
        for (String code : r.field(codesField).split(",")) {
            Store s = stores.get(code);
            if (s == null || !branches.contains(s.branchCode)) return Gateway.Reply.fail("수정권한이 없는 가맹점입니다. (" + code + ")");
            chosen.add(s);
        }
        for (Store s : chosen) {
            change.accept(s);
            s.reason = r.field(reasonField);
        }
        return Gateway.Reply.ok("변경되었습니다.");
    }

    // 277's scope: "Y" also changes the orders of the store still waiting for a rider.
    private void cookTime(Store s, int minutes, String scope) {
        s.cookTime = minutes;
        if (!scope.equals("Y")) return;
        for (OrderDesk.Order o : desk.orders.values()) {
            if (o.storeName.equals(s.name) && o.branchCode.equals(s.branchCode) && OrderDesk.RECEIVED.contains(o.status)) o.cookTime = minutes;
        }
    }

    // 222: F0 the candidate login id. T0 how many accounts have it.
    private Gateway.Reply idCheck(Gateway.Request r) {
        return Gateway.Reply.ok(gateway.account(r.field(0)) == null ? "0" : "1");
    }

    // 274: F0 login id, F1 name, F2 tel, F3 store login id, F4 password, F5 transfer type, F6 region
    // code, F7 area code, F8 bank, F9 account no., F13 settlement day, F14 branch, F15 business no.,
    // F16 owner, F17 registration no., F18 business type, F19 item, F20 email, F21 mobile, F23 contract.
    private Gateway.Reply insert(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        if (!desk.scope(a, "ALL").contains(r.field(14))) return Gateway.Reply.fail("지사 정보가 없습니다.");
        if (gateway.account(r.field(3)) != null) return Gateway.Reply.fail("이미 사용중인 아이디입니다.");
        AddressDesk.Area area = addresses.areas.get(r.field(7));
        if (area == null || !area.regionCode.equals(r.field(6))) return Gateway.Reply.fail("주소 정보가 없습니다.");
        Store s = addStore(String.format("S%05d", stores.size() + 1), r.field(14), r.field(1), r.field(21));
        s.loginId = r.field(3);
        s.tel = r.field(2);
        s.transferType = r.field(5);
        s.address = area.address();
        s.lat = area.lat;
        s.lng = area.lng;
        s.bank = r.field(8);
        s.accountNo = r.field(9);
        s.settleDay = r.field(13);
        s.businessNo = r.field(15);
        s.ownerName = r.field(16);
        s.regNo = r.field(17);
        s.bizType = r.field(18);
        s.bizItem = r.field(19);
        s.email = r.field(20);
        s.contract = r.field(23);
        gateway.addAccount(s.loginId, r.field(4), 10, s.branchCode, s.hp).storeCode = s.code;
        return Gateway.Reply.ok("가맹점이 등록되었습니다.");
    }

    // 256: F0 login id, F1 branch code or "all", F2 keyword or "all", F3 page, F4 page size.
    // Rows: code, login id, name, tel, mobile, "", delivery Y/N, five detail texts, total count,
    // work type, surcharge, extra minutes, cook minutes.
    private Gateway.Reply storeList(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        Set<String> branches = desk.scope(a, r.field(1).equals("all") ? "ALL" : r.field(1));
        String word = r.field(2).equals("all") ? "" : r.field(2);
        List<Store> found = new ArrayList<>();
        for (Store s : stores.values()) {
            if (branches.contains(s.branchCode) && (s.name.contains(word) || s.code.contains(word) || s.loginId.contains(word))) {
                found.add(s);
            }
        }
        return page(found, r.field(3), r.field(4), (s, t) -> t.add(Gateway.row(s.code, s.loginId, s.name, s.tel, s.hp, "",
                s.dvryYn, "배달 " + s.dvryYn, "영업 " + s.workType, "할증 " + s.charge + "원", "추가 " + s.workTime + "분",
                "조리 " + s.cookTime + "분", found.size(),
                s.workType, s.charge, s.workTime, s.cookTime)));
    }

    // 226: F0 login id, F1 store code. T0-T29 as StoreDetail and Maneger read them.
    private Gateway.Reply storeDetail(Gateway.Request r) {
        Store s = stores.get(r.field(1));
        if (s == null) return Gateway.Reply.fail("가맹점 정보가 없습니다.");
        return Gateway.Reply.ok(s.name, s.tel, s.replyTel, s.payee, s.accountNo, s.bank, s.holder, s.transferType,
                s.agName, s.businessNo, s.replyText, s.settleDay, "" + s.charge, s.openTime, s.closeTime, s.lat, s.lng,
                s.address, s.addressDetail, s.imageDate, "" + s.cookTime, s.memo, s.option,
                s.created.format(StatsDesk.TIME) + ".0", s.ownerName, "" + s.balance, s.regNo, s.email, s.bizType, s.bizItem);
    }

    // 259: F0 login id, F1 kind ("5" stores), F2 gubun, F3 codes joined by "^", F4 title, F5 text,
    // F6 "2" important / "1". Kept in OrderDesk's notices table.
    private Gateway.Reply putNotice(Gateway.Request r) {
        if (r.field(4).isEmpty()) return Gateway.Reply.fail("제목을 입력해 주세요.");
        OrderDesk.Notice n = desk.addNotice(r.field(4), r.field(5));
        n.kind = r.field(1);
        n.targets = Arrays.asList(r.field(3).split("\\^"));
        n.important = r.field(6).equals("2");
        return Gateway.Reply.ok("등록되었습니다.");
    }

    // 254: F0 login id, F1 order no. or "", F2 kind, F3 target (store code or phone), F4 text.
    private Gateway.Reply sendMessage(Gateway.Request r) {
        if (r.field(4).isEmpty()) return Gateway.Reply.fail("메시지를 입력해 주세요.");
        messages.add(new Message(r.field(0), r.field(1), r.field(2), r.field(3), r.field(4)));
        return Gateway.Reply.ok("메시지가 전송되었습니다.");
    }

    // 267: F0 login id, F1 store code, F2 amount, F3 fee or "". Needs a 299 confirmation first.
    private Gateway.Reply sendCash(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        Store s = stores.get(r.field(1));
        if (a == null || s == null) return Gateway.Reply.fail("가맹점 정보가 없습니다.");
        if (!a.verified) return Gateway.Reply.fail("인증 완료 후 진행해 주세요.");
        long amount = Long.parseLong(r.field(2));
        long fee = r.field(3).isEmpty() ? 0 : Long.parseLong(r.field(3));
        if (amount <= fee) return Gateway.Reply.fail("송금액을 확인해 주세요.");
        a.verified = false;
        s.balance += amount - fee;
        return Gateway.Reply.ok(amount + "원 송금되었습니다.");
    }

    // 275: F0 login id, F1 store code.
    private Gateway.Reply csBoard(Gateway.Request r) {
        Store s = stores.get(r.field(1));
        if (s == null) return Gateway.Reply.fail("가맹점 정보가 없습니다.");
        if (s.csBoard) return Gateway.Reply.fail("이미 등록된 가맹점입니다.");
        s.csBoard = true;
        return Gateway.Reply.ok("CS 게시판에 등록되었습니다.");
    }

    // 242: F0 login id, F1 store code, F2 code, F3 name, F4 page, F5 size. Flat, 8 tokens a row:
    // imgId, price, description, indate, "", name, "", "".
    private Gateway.Reply goodsList(Gateway.Request r) {
        Store s = stores.get(r.field(1));
        if (s == null) return Gateway.Reply.fail("가맹점 정보가 없습니다.");
        return page(s.goods, r.field(4), r.field(5),
                (g, t) -> t.addAll(List.of(g.imgId, g.price, g.description, g.indate, "", g.name, "", "")));
    }

    // 243: F0 login id, F1 "", F2 "", F3 page, F4 size. Flat, 4 tokens a row: imgId, registered
    // "yyyy-MM-dd HH:mm:ss", memo, "". Newest first.
    private Gateway.Reply paperList(Gateway.Request r) {
        List<Paper> own = new ArrayList<>();
        for (Paper p : papers.values()) if (p.owner.equals(r.field(0))) own.add(0, p);
        return page(own, r.field(3), r.field(4),
                (p, t) -> t.addAll(List.of(p.imgId, p.registered.format(StatsDesk.TIME), p.memo, "")));
    }

    // 244: F0 login id, F1 imgId.
    private Gateway.Reply paperDelete(Gateway.Request r) {
        Paper p = papers.get(r.field(1));
        if (p == null || !p.owner.equals(r.field(0))) return Gateway.Reply.fail("이미지 정보가 없습니다.");
        papers.remove(p.imgId);
        return Gateway.Reply.ok("삭제되었습니다.");
    }

    // 248: F0 login id, F1 imgId, F2 memo.
    private Gateway.Reply paperMemo(Gateway.Request r) {
        Paper p = papers.get(r.field(1));
        if (p == null || !p.owner.equals(r.field(0))) return Gateway.Reply.fail("이미지 정보가 없습니다.");
        p.memo = r.field(2);
        return Gateway.Reply.ok("수정되었습니다.");
    }

    interface RowWriter<T> {
        void write(T item, List<String> tokens);
    }

    /** T0 the row count of the page, then the page's rows. */
    static <T> Gateway.Reply page(List<T> all, String page, String size, RowWriter<T> w) {
        int n = Math.max(1, Integer.parseInt(page));
        int per = Integer.parseInt(size);
        int from = Math.min(all.size(), (n - 1) * per);
        List<T> rows = all.subList(from, Math.min(all.size(), from + per));
        List<String> t = new ArrayList<>();
        t.add(String.valueOf(rows.size()));
        for (T x : rows) w.write(x, t);
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }
}
