// Stand-in for the gateway codes of the main screen (TabControll): 202 received orders, 247
// in-progress/completed orders, 252 notices, 216 and 218 branch lists. Registers its handlers into
// Gateway.codes and answers from in-memory orders and notices tables (branches: Gateway.branches).
// Reply layouts follow Maneger's calls and TabControll's Parser types 4-8 and 10.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OrderDesk {
    public static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Statuses tab 0 keeps: accepted, worker-requested, waiting. */
    public static final Set<String> RECEIVED = Set.of("1", "4", "6");
    /** Statuses of tab 2 (done, allocate-cancel, cancelled); every other status is tab 1's. */
    public static final Set<String> FINISHED = Set.of("3", "8", "9");

    /** One order. Fields are mutable for tests; setStatus also moves its change time. */
    public static class Order {
        public final String no;
        public String branchCode;
        public String status = "1";
        public String orderType = "1";          // "2": extraFee/100 is added to the fee
        public String storeName = "";
        public String startAddr = "";
        public String destAddr = "";
        public String confX = "0", confY = "0"; // pickup X (longitude), Y (latitude)
        public String approval = "";            // "승인" = card payment approved
        public String approvalCode = "";
        public int fee;                         // delivery fee in 100-won units
        public String colorCode = "0";
        public int cookTime = 20;               // minutes
        public String payMethod = "0";          // "C" = card
        public String payType = "01";           // "02" prepaid, "05" contactless
        public String reserveFlag = "0";        // "1" = reserved
        public String distanceText = "";
        public int extraFee, addFee;
        public String requestNote = "";
        public String agencyId = "";            // "00001" 요기요, "00002" 배민
        public String slaInfo = "N/0/0/0/40";   // flag/count/x/x/limit
        public String partnerCode = "";         // "G010"
        public String riderName = "";
        public LocalDateTime ordered = LocalDateTime.now();
        public LocalDateTime changed = LocalDateTime.now();
        public LocalDateTime pickedUp, completed;
        // The order detail's fields (OrderDetailDesk: 204 and the detail's actions)
        public String storeCode = "", storePhone = "", customerPhone = "", customerName = "", destDetail = "";
        public String destLat = "0", destLng = "0", riderId = "", riderPhone = "", memo = "", orderKey = "";
        public String serviceMoney = "0", todayNo = "", hqCode = "", liquorYn = "N", optionFlags = "NNNNNNNNNNNNNNN", cancelReason = "";
        public boolean editable = true;
        public int cash, card, prepaid, workerSupport;
        public int allocCancels, allocCancelPenalty;   // allocation cancels; their penalty (won)
        public LocalDateTime allocated;
        public final List<Goods> goods = new ArrayList<>();
        /** One row per change: time, title, amount, memo, status. */
        public final List<String[]> history = new ArrayList<>();
        /** Card receipt lines for 312 (merchant ... total), empty when not paid by card. */
        public final List<String> receipt = new ArrayList<>();

        public Order(String no) {
            this.no = no;
        }
    }

    /** One goods line of an order. */
    public static class Goods {
        public String code, name;
        public int price, quantity;

        public Goods(String code, String name, int price, int quantity) {
            this.code = code;
            this.name = name;
            this.price = price;
            this.quantity = quantity;
        }
    }

    /** One notice: board type 1 (252 lists these), or 5 to stores with their codes (259). */
    public static class Notice {
        public final int seq;
        public String title;
        public String content;
        public String kind = "1";
        public List<String> targets = List.of();
        public boolean important;
        public LocalDateTime date = LocalDateTime.now();

        public Notice(int seq) {
            this.seq = seq;
        }
    }

    public final Gateway gateway;
    /** Orders by number, in the order they were added. */
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    /** Balance and panel balance (won) by branch code; shown on tab 0. */
    public final Map<String, long[]> balances = new LinkedHashMap<>();
    /** 218's 15-character flags by branch code. */
    public final Map<String, String> branchFlags = new LinkedHashMap<>();

    public OrderDesk(Gateway gateway) {
        this.gateway = gateway;
        gateway.codes.put("202", this::receivedOrders);
        gateway.codes.put("247", this::orderPages);
        gateway.codes.put("252", r -> board("1", r.field(1), r.field(2)));
        gateway.codes.put("216", this::branchList);
        gateway.codes.put("218", this::branchListV1);
    }

    // ---- Java API for tests (under the gateway's lock, like the handlers) ----

    public Order addOrder(String no, String branchCode, String storeName, String status) {
        synchronized (gateway) {
            Order o = new Order(no);
            o.branchCode = branchCode;
            o.storeName = storeName;
            o.status = status;
            orders.put(no, o);
            return o;
        }
    }

    /** Changes an order's status now, so the next 202 poll reports it. */
    public void setStatus(String no, String status) {
        synchronized (gateway) {
            Order o = orders.get(no);
            o.status = status;
            o.changed = LocalDateTime.now();
            if (status.equals("13")) o.pickedUp = o.changed;
            if (status.equals("3")) o.completed = o.changed;
            changed(o);
        }
    }

    /** Told of each order whose status or rider changes (Fulfillment pushes it to the live maps). */
    public final List<java.util.function.Consumer<Order>> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    void changed(Order o) {
        for (java.util.function.Consumer<Order> l : listeners) l.accept(o);
    }

    public Notice addNotice(String title, String content) {
        synchronized (gateway) {
            Notice n = new Notice(notices.size() + 1);
            n.title = title;
            n.content = content;
            notices.add(n);
            return n;
        }
    }

    public void setBalance(String branchCode, long balance, long panelBalance) {
        synchronized (gateway) {
            balances.put(branchCode, new long[] {balance, panelBalance});
        }
    }

    // ---- Codes ----

    // 202: F0 login id, F1 cursor (yyyyMMddHHmmss or ""), F2 "" or ",<code[|code]|ALL>,TUN".
    // "" cursor: every order tab 0 keeps; else every order changed at or after the cursor.
    private Gateway.Reply receivedOrders(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        String scope = r.field(2).isEmpty() ? "" : r.field(2).split(",", -1)[1];
        Set<String> branches = scope(a, scope);
        LocalDateTime since = r.field(1).isEmpty() ? null : LocalDateTime.parse(r.field(1), STAMP);
        String next = LocalDateTime.now().format(STAMP);
        long[] cash = balances.getOrDefault(a.branchCode, new long[2]);
        List<String> t = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!branches.contains(o.branchCode)) continue;
            if (since == null ? !RECEIVED.contains(o.status) : o.changed.isBefore(since)) continue;
            t.add(Gateway.row(o.no, o.orderType, o.startAddr, o.destAddr, o.confX, o.confY, "0", "0",
                    o.approval, o.fee, o.colorCode, o.cookTime, minutes(o.ordered), o.payMethod, o.status,
                    o.approvalCode, o.storeName, "0", o.payType, "", o.ordered.format(STAMP), cash[0], "0",
                    cash[1], o.reserveFlag, "NNNNNNNNNN", next, o.distanceText, branchName(o.branchCode),
                    o.extraFee, o.requestNote, o.addFee, "0", o.agencyId, o.slaInfo, o.partnerCode));
        }
        t.add(0, String.valueOf(t.size()));
        // No rows: T1 balance, T2 panel balance, T3 unread, T4 next cursor.
        if (t.size() == 1) t.addAll(List.of(String.valueOf(cash[0]), String.valueOf(cash[1]), "", next));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 247: F0 login id, F1 filter, F2 page, F3 page size, F4 "<word>,<word>,<branch scope>".
    // Tab 1 (in progress): 0 all, 2 "A" = not picked up yet, 3 "B" = picked up (13).
    // Tab 2 (finished): 1 all, 4 "A" = done (3), 5 "B" = cancelled (8, 9). Newest first.
    private Gateway.Reply orderPages(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        String filter = r.field(1);
        int page = Math.max(1, Integer.parseInt(r.field(2)));
        int size = Math.max(0, Integer.parseInt(r.field(3)));
        String[] kw = (r.field(4) + ",,").split(",", -1);
        Set<String> branches = scope(a, kw[2]);
        List<Order> found = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!branches.contains(o.branchCode) || !inFilter(filter, o.status)) continue;
            if (!matches(o, kw[0]) || !matches(o, kw[1])) continue;
            found.add(o);
        }
        found.sort(Comparator.comparing((Order o) -> o.ordered).reversed());
        int from = Math.min(found.size(), (page - 1) * size);
        List<Order> rows = found.subList(from, Math.min(found.size(), from + size));
        List<String> t = new ArrayList<>();
        t.add(String.valueOf(rows.size()));
        for (int i = 0; i < rows.size(); i++) {
            Order o = rows.get(i);
            t.add(Gateway.row(from + i + 1, found.size(), o.no, o.storeName, "(경과시간 " + minutes(o.ordered) + "분)",
                    o.status, o.startAddr, o.destAddr, o.approval, o.riderName, o.orderType, o.payMethod, "0",
                    o.payType, o.cookTime, seconds(o.ordered), stamp(o.pickedUp), stamp(o.completed),
                    o.partnerCode, o.extraFee, o.requestNote, o.addFee, "0", o.agencyId, o.slaInfo));
        }
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 252 (F0 login id, F1 page, F2 page size) and MessageDesk's 201/280: the notices of one board
    // kind, newest first. Flat, 5 tokens a notice: seq, date, title, "", "".
    Gateway.Reply board(String kind, String page, String size) {
        List<Notice> all = new ArrayList<>();
        for (Notice n : notices) if (n.kind.equals(kind)) all.add(n);
        all.sort(Comparator.comparing((Notice n) -> n.date).thenComparing(n -> n.seq).reversed());
        return StoreDesk.page(all, page, size, (n, t) -> t.addAll(List.of(String.valueOf(n.seq), n.date.format(DAY), n.title, "", "")));
    }

    // 216: F0 login id. Flat, 5 tokens a branch: code, name, distributor id, "", "".
    private Gateway.Reply branchList(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        List<String> t = new ArrayList<>();
        for (String code : scope(a, "ALL")) {
            Gateway.Branch b = gateway.branches.get(code);
            t.addAll(List.of(code, b.name, b.distributorId == null ? "" : b.distributorId, "", ""));
        }
        t.add(0, String.valueOf(t.size() / 5));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 218: F0 login id. Rows "code│name│flags(15)│".
    private Gateway.Reply branchListV1(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        List<String> t = new ArrayList<>();
        for (String code : scope(a, "ALL")) {
            t.add(Gateway.row(code, gateway.branches.get(code).name, branchFlags.getOrDefault(code, "NNNNNNNNNNNNNNN")));
        }
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // ---- Helpers ----

    /**
     * The branch codes a request covers. An account sees its own branch below level 40, and from 40
     * every branch of its own branch's distributor. "" or "ALL" is all of those; otherwise the
     * "|"-separated codes among them.
     */
    Set<String> scope(Gateway.Account a, String codes) {
        Gateway.Branch own = a.branchCode == null ? null : gateway.branches.get(a.branchCode);
        Set<String> visible = new TreeSet<>();
        for (Gateway.Branch b : gateway.branches.values()) {
            if (b.code.equals(a.branchCode)
                    || a.level >= 40 && own != null && own.distributorId != null && own.distributorId.equals(b.distributorId)) {
                visible.add(b.code);
            }
        }
        if (codes.isEmpty() || codes.equals("ALL")) return visible;
        visible.retainAll(Arrays.asList(codes.split("\\|")));
        return visible;
    }

    static boolean inFilter(String filter, String status) {
        boolean finished = FINISHED.contains(status);
        switch (filter) {
            case "0": return !finished;
            case "2": return !finished && !status.equals("13");
            case "3": return status.equals("13");
            case "1": return finished;
            case "4": return status.equals("3");
            case "5": return status.equals("8") || status.equals("9");
            default: return false;
        }
    }

    static boolean matches(Order o, String word) {
        return word.isEmpty() || o.no.contains(word) || o.storeName.contains(word) || o.startAddr.contains(word)
                || o.destAddr.contains(word) || o.riderName.contains(word);
    }

    String branchName(String code) {
        Gateway.Branch b = code == null ? null : gateway.branches.get(code);
        return b == null ? "" : b.name;
    }

    static long seconds(LocalDateTime t) {
        return Math.max(0, java.time.Duration.between(t, LocalDateTime.now()).getSeconds());
    }

    static long minutes(LocalDateTime t) {
        return seconds(t) / 60;
    }

    static String stamp(LocalDateTime t) {
        return t == null ? "" : t.format(STAMP);
    }
}
