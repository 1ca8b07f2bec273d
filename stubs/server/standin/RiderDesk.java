// Stand-in for the gateway's rider (worker) codes: 281 and 241 (the riders an order can be given
// to), 263 (the calls a rider holds), 282 (the riders on the call-list map), 287 (rider list),
// 219 (detail), 223 (duplicate check), 228 (registration), 272 (bulk edit), 266 (cash). Registers its handlers into Gateway.codes and
// answers from one riders table (position, duty, cash, settings); a rider's calls are the orders
// Of the order desk's table that carry its code.
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RiderDesk {
    /** One rider. Fields are mutable for tests. */
    public static class Rider {
        public final String code;
        public String branchCode;
        public String name;
        public String phone = "";
        public double lat, lng;                         // last known position
        public boolean onDuty = true;
        public long cash;
        public final Set<String> blockedBy = new HashSet<>();  // store names that refuse this rider
        public String employeeNo = "", terminalNo = "", contractNo = "", birth = "", team = "";
        public String deviceType = "0";                 // 0 none, 1 SWIPE, 2 PAYNSHOP, 3 INFINIX, 4 PAY_FUN
        public String status = "00";                    // 00 normal, 40 stopped, 50 retired
        public String workTime = "00002359";            // HHmmHHmm
        public String employment = "10";
        public String lockTime = "0", orderLimit = "0", baechaAble = "0";
        public final List<String> cashLog = new ArrayList<>();  // "yyyy-MM-dd HH:mm:ss|signed amount|memo", oldest first

        public Rider(String code) {
            this.code = code;
        }
    }

    public final Gateway gateway;
    public final OrderDesk desk;
    public final ImageServer images;
    /** Riders by code, in the order they were added. */
    public final Map<String, Rider> riders = new LinkedHashMap<>();

    public RiderDesk(Gateway gateway, OrderDesk desk, ImageServer images) {
        this.gateway = gateway;
        this.desk = desk;
        this.images = images;
        gateway.codes.put("281", this::dispatchList);
        gateway.codes.put("241", this::dispatchPage);
        gateway.codes.put("263", this::calls);
        gateway.codes.put("282", this::mapList);
        gateway.codes.put("287", this::list);
        gateway.codes.put("219", this::detail);
        gateway.codes.put("223", this::check);
        gateway.codes.put("228", this::insert);
        gateway.codes.put("272", this::edit);
        gateway.codes.put("266", this::cash);
    }

    // ---- Java API for tests (under the gateway's lock, like the handlers) ----

    public Rider addRider(String code, String branchCode, String name, double lat, double lng) {
        synchronized (gateway) {
            Rider w = new Rider(code);
            w.branchCode = branchCode;
            w.name = name;
            w.lat = lat;
            w.lng = lng;
            riders.put(code, w);
            return w;
        }
    }

    /** Gives the order to the rider (the allocation events of the orders service). */
    public void assign(String orderNo, String code) {
        synchronized (gateway) {
            OrderDesk.Order o = desk.orders.get(orderNo);
            Rider w = riders.get(code);
            if (o == null || w == null) throw new IllegalArgumentException("no order " + orderNo + " or rider " + code);
            o.riderId = w.code;
            o.riderName = w.name;
            o.riderPhone = w.phone;
            o.allocated = java.time.LocalDateTime.now();
            desk.changed(o);
        }
    }

    /** The orders the rider holds now, oldest first. */
    public List<OrderDesk.Order> callsOf(String code) {
        List<OrderDesk.Order> list = new ArrayList<>();
        for (OrderDesk.Order o : desk.orders.values()) {
            if (code.equals(o.riderId) && !OrderDesk.FINISHED.contains(o.status)) list.add(o);
        }
        list.sort(Comparator.comparing((OrderDesk.Order o) -> o.ordered));
        return list;
    }

    // ---- Codes ----

    // 281: F0 login id, F1 order no, F2 "1", F3 "1000", F4 "", F5/F6 pickup X/Y (longitude, latitude),
    // F7 "0", F8 "" or "<code[|code]|ALL>,,". On-duty riders of those branches, nearest first.
    // Rows: [2]/[3] team (the rider's branch), [4] calls, [5] code, [6] name, [7] position,
    // [12] done today, [13] picked up, [14] not yet picked up, [21] blocked by the order's store,
    // [22] the order's branch (its riders come first on the screen).
    private Gateway.Reply dispatchList(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        OrderDesk.Order o = desk.orders.get(r.field(1));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        double[] p = pickup(r, o);
        double lat = p[0], lng = p[1];
        List<Rider> list = inScope(a, r.field(8).split(",", -1)[0]);
        list.sort(Comparator.comparingDouble(w -> km(lat, lng, w.lat, w.lng)));
        List<String> t = new ArrayList<>();
        t.add(String.valueOf(list.size()));
        for (int i = 0; i < list.size(); i++) {
            Rider w = list.get(i);
            List<OrderDesk.Order> calls = callsOf(w.code);
            long picked = calls.stream().filter(c -> c.status.equals("13")).count();
            t.add(Gateway.row(i + 1, String.format("%.1f", km(lat, lng, w.lat, w.lng)), w.branchCode,
                    desk.branchName(w.branchCode), calls.size(), w.code, w.name, w.lat + "," + w.lng, w.phone, "",
                    "1", "", doneToday(w.code), picked, calls.size() - picked, "", "", "", "", "", "",
                    w.blockedBy.contains(o.storeName) ? "Y" : "N", o.branchCode));
        }
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 241 (old screen): F0 login id, F1 order no, F2 page, F3 page size, F4 keyword, F5/F6 pickup
    // coordinates, F7 sort ("0" distance from the pickup point, "1" fewest calls first).
    // Flat, 5 tokens a rider: code, name, distance (km), blocked by the order's store, calls.
    private Gateway.Reply dispatchPage(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        OrderDesk.Order o = desk.orders.get(r.field(1));
        if (o == null) return Gateway.Reply.fail("주문 정보가 없습니다.");
        String word = r.field(4);
        double[] p = pickup(r, o);
        double lat = p[0], lng = p[1];
        List<Rider> list = inScope(a, "ALL");
        list.removeIf(w -> !word.isEmpty() && !w.name.contains(word) && !w.code.contains(word) && !w.phone.contains(word));
        list.sort(r.field(7).equals("1") ? Comparator.comparingInt((Rider w) -> callsOf(w.code).size())
                : Comparator.comparingDouble((Rider w) -> km(lat, lng, w.lat, w.lng)));
        return StoreDesk.page(list, r.field(2), r.field(3), (w, t) -> t.addAll(List.of(w.code, w.name,
                String.format("%.1f", km(lat, lng, w.lat, w.lng)), w.blockedBy.contains(o.storeName) ? "Y" : "N",
                String.valueOf(callsOf(w.code).size()))));
    }

    // 263: F0 login id, F1 rider code. Rows of 22 fields: [0]-[3] pickup and drop points (lat, lng),
    // [4] minutes since ordered, [5] store phone, [6] pickup address, [7] order no, [8] fee, [9] price,
    // [10] stage ("픽업" before pick-up, then "배달"), [11] drop address, [12]/[13] rider, [20] store
    // (the call's title), [21] pickup name (the store).
    private Gateway.Reply calls(Gateway.Request r) {
        Rider w = riders.get(r.field(1));
        if (w == null) return Gateway.Reply.fail("기사 정보가 없습니다.");
        List<String> t = new ArrayList<>();
        for (OrderDesk.Order o : callsOf(w.code)) {
            t.add(Gateway.row(o.confY, o.confX, o.destLat, o.destLng, OrderDesk.minutes(o.ordered), o.storePhone,
                    o.startAddr, o.no, o.fee * 100, o.cash + o.card + o.prepaid, o.status.equals("13") ? "배달" : "픽업",
                    o.destAddr, w.code, w.name, "", "", "0", "0", "0", "0", o.storeName, o.storeName));
        }
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 282: F0 login id, F1 branch codes ("A|B") or "ALL". On-duty riders of those branches, 20 fields
    // a row: [0] name, [1] code, [2]/[3] position, [4] state (1 waiting, 2 allocated, 3 driving),
    // [5] phone, [6] calls not picked up, [7] picked up, [8] name, [19] "WK_GROUP"; then a "PICKUP" row
    // for each call not picked up: [1] its rider, [2]/[3] the rider's position, [10] drop address,
    // [11]/[12] pickup point, [15] minutes since ordered, [16] "픽업", [17]/[18] rider, [0] store.
    private Gateway.Reply mapList(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        List<String> t = new ArrayList<>(), pickups = new ArrayList<>();
        for (Rider w : inScope(a, r.field(1))) {
            List<OrderDesk.Order> calls = callsOf(w.code);
            long picked = calls.stream().filter(c -> c.status.equals("13")).count();
            t.add(Gateway.row(w.name, w.code, w.lat, w.lng, calls.isEmpty() ? 1 : picked > 0 ? 3 : 2, w.phone,
                    calls.size() - picked, picked, w.name, "", "", "", "", "", "", "", "", "", "", "WK_GROUP"));
            for (OrderDesk.Order o : calls) {
                if (o.status.equals("13")) continue;
                pickups.add(Gateway.row(o.storeName, w.code, w.lat, w.lng, "", "", o.no, "", "", "", o.destAddr,
                        o.confY, o.confX, "", "", OrderDesk.minutes(o.ordered), "픽업", w.code, w.name, "PICKUP"));
            }
        }
        t.addAll(pickups);
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 287: F0 login id, F1 branch code or "all", F2 keyword or "all", F3 page, F4 page size.
    // Rows: [0] code, [1] name, [2] branch, [3] calls not picked up, [4] phone, [5] lock time,
    // [6] order limit, [7] status, [9] calls picked up, [10] done today, [14] dispatchable count.
    private Gateway.Reply list(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        String word = r.field(2).equals("all") ? "" : r.field(2);
        Set<String> branches = desk.scope(a, r.field(1).equals("all") ? "ALL" : r.field(1));
        List<Rider> found = new ArrayList<>();
        for (Rider w : riders.values()) {
            if (branches.contains(w.branchCode) && (w.name.contains(word) || w.code.contains(word) || w.phone.contains(word))) found.add(w);
        }
        return StoreDesk.page(found, r.field(3), r.field(4), (w, t) -> {
            List<OrderDesk.Order> calls = callsOf(w.code);
            long picked = calls.stream().filter(c -> c.status.equals("13")).count();
            t.add(Gateway.row(w.code, w.name, desk.branchName(w.branchCode), calls.size() - picked, w.phone, w.lockTime,
                    w.orderLimit, statusText(w.status), "", picked, doneToday(w.code), "", "", "", w.baechaAble));
        });
    }

    // 219: F0 login id, F1 rider code. Flat: employee no, cash target, name, phone, birth date, branch,
    // team, work time, device, status, "Y" (registered), photo date, cash, duty ("00" off).
    private Gateway.Reply detail(Gateway.Request r) {
        Rider w = riders.get(r.field(1));
        if (w == null) return Gateway.Reply.fail("기사 정보가 없습니다.");
        return Gateway.Reply.ok(w.employeeNo, w.name + "(" + w.code + ")", w.name, w.phone, w.birth,
                desk.branchName(w.branchCode), w.team, w.workTime, w.deviceType, w.status, "Y",
                images.uploadedAt.getOrDefault("worker/" + w.code, ""),
                String.valueOf(w.cash), w.onDuty ? "01" : "00");
    }

    // 223: F0 login id, F1 branch code, F2 value, F3 "0" employee no. / "1" terminal no. Success = unused.
    private Gateway.Reply check(Gateway.Request r) {
        boolean terminal = r.field(3).equals("1");
        String what = terminal ? "단말기번호" : "사번";
        if (taken(r.field(1), r.field(2), terminal)) return Gateway.Reply.fail("이미 사용중인 " + what + "입니다.");
        return Gateway.Reply.ok("사용 가능한 " + what + "입니다.");
    }

    // 228: F0 login id, F1 name, F2 branch, F3 employee no., F4 terminal no., F5 phone, F6 contract no.,
    // F7 birth date, F8 device, F9 status, F10 work time, F11 employment.
    private Gateway.Reply insert(Gateway.Request r) {
        if (gateway.branches.get(r.field(2)) == null) return Gateway.Reply.fail("지사 정보가 없습니다.");
        if (taken(r.field(2), r.field(3), false)) return Gateway.Reply.fail("이미 사용중인 사번입니다.");
        if (taken(r.field(2), r.field(4), true)) return Gateway.Reply.fail("이미 사용중인 단말기번호입니다.");
        String code;
        int n = riders.size() + 1;
        do code = String.format("W%05d", n++); while (riders.containsKey(code));
        Rider w = addRider(code, r.field(2), r.field(1), 0, 0);
        w.employeeNo = r.field(3);
        w.terminalNo = r.field(4);
        w.phone = r.field(5);
        w.contractNo = r.field(6);
        w.birth = r.field(7);
        w.deviceType = r.field(8);
        w.status = r.field(9);
        w.workTime = r.field(10);
        w.employment = r.field(11);
        w.onDuty = false;
        return Gateway.Reply.ok("기사가 등록되었습니다.");
    }

    // 272: F0 login id, F1 rider codes joined by ",", F2 "<lock time>,<order limit>,<dispatchable>".
    private Gateway.Reply edit(Gateway.Request r) {
        String[] v = r.field(2).split(",", -1);
        if (v.length != 3) return Gateway.Reply.fail("입력값이 올바르지 않습니다.");
        List<Rider> chosen = new ArrayList<>();
        for (String code : r.field(1).split(",")) {
            Rider w = riders.get(code);
            if (w == null) return Gateway.Reply.fail("기사 정보가 없습니다. (" + code + ")");
            chosen.add(w);
        }
        for (Rider w : chosen) {
            w.lockTime = v[0];
            w.orderLimit = v[1];
            w.baechaAble = v[2];
        }
        return Gateway.Reply.ok(chosen.size() + "명의 기사 정보가 수정되었습니다.");
    }

    // 266: F0 login id, F1 rider code, F2 signed amount, F3 memo. Adds to the rider's cash.
    private Gateway.Reply cash(Gateway.Request r) {
        Rider w = riders.get(r.field(1));
        if (w == null) return Gateway.Reply.fail("기사 정보가 없습니다.");
        long amount;
        try {
            amount = Long.parseLong(r.field(2));
        } catch (NumberFormatException e) {
            return Gateway.Reply.fail("금액이 올바르지 않습니다.");
        }
        w.cash += amount;
        w.cashLog.add(LocalDateTime.now().format(StatsDesk.TIME) + "|" + amount + "|" + r.field(3));
        return Gateway.Reply.ok(amount < 0 ? "출금되었습니다." : "입금되었습니다.");
    }

    // ---- Helpers ----

    private boolean taken(String branchCode, String value, boolean terminal) {
        for (Rider w : riders.values()) {
            if (w.branchCode.equals(branchCode) && value.equals(terminal ? w.terminalNo : w.employeeNo)) return true;
        }
        return false;
    }

    private static String statusText(String status) {
        return status.equals("40") ? "정지" : status.equals("50") ? "퇴직" : "정상";
    }

    /** On-duty riders of the branches the account sees ("" or "ALL": all of them). */
    private List<Rider> inScope(Gateway.Account a, String codes) {
        Set<String> branches = desk.scope(a, codes);
        List<Rider> list = new ArrayList<>();
        for (Rider w : riders.values()) if (w.onDuty && branches.contains(w.branchCode)) list.add(w);
        return list;
    }

    private long doneToday(String code) {
        return desk.orders.values().stream().filter(o -> code.equals(o.riderId) && o.status.equals("3")
                && o.completed != null && o.completed.toLocalDate().equals(LocalDate.now())).count();
    }

    /** The pickup point F5/F6 give, or the order's own where they are not coordinates. */
    private static double[] pickup(Gateway.Request r, OrderDesk.Order o) {
        double lng = parse(r.field(5)), lat = parse(r.field(6));   // X is the longitude, Y the latitude
        return Double.isNaN(lat) || Double.isNaN(lng) ? new double[] {parse(o.confY), parse(o.confX)} : new double[] {lat, lng};
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }
}
