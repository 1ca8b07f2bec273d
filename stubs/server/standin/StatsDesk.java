// Stand-in for the gateway's rider statistics codes (group 1000, the rider found by the header
// phone): 180 (day figures; with two fields, the daily counts), 181 (month days), 182 (cash log),
// 183 (rides). Registers its handlers into Gateway.codes and computes every figure from the order
// Desk's orders that carry the rider's code and the rider desk's cash entries.
// The tables hold no fee schedule, so the user, box and dispatch fees and extra collections are 0.
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class StatsDesk {
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The cash log's kinds (the screen's filter types): a ride's fee, a cash entry (266). */
    static final String RIDE = "수행수익", CASH = "캐쉬이동";

    public final Gateway gateway;
    public final OrderDesk desk;
    public final RiderDesk riders;

    public StatsDesk(Gateway gateway, OrderDesk desk, RiderDesk riders) {
        this.gateway = gateway;
        this.desk = desk;
        this.riders = riders;
        gateway.codes.put("180", this::day);
        gateway.codes.put("181", this::month);
        gateway.codes.put("182", this::cashLog);
        gateway.codes.put("183", this::rides);
    }

    /** One line of the cash log: [0] time, [1] kind, [2] amount, [3] title, [4] content. */
    private record Entry(LocalDateTime time, String kind, long amount, String title, String content) {
    }

    // 180: F0 start, F1 end (yyyyMMdd), F2 rider code. T0 "0", T1: rides, held, total income, net,
    // user fee, box fee, bonus (deposits), dispatch fee, extra collection, the end month's income,
    // other withdrawals, balance, customers (distinct drop addresses).
    // With two fields (F0 = F1 = the day): T1 the day's counts (see daily).
    private Gateway.Reply day(Gateway.Request r) {
        RiderDesk.Rider w = rider(r);
        if (w == null) return Gateway.Reply.fail("기사 정보가 없습니다.");
        LocalDate from = date(r.field(0)), to = date(r.field(1));
        if (r.fields().size() < 3) return Gateway.Reply.ok("0", daily(w, from));
        List<OrderDesk.Order> rides = rides(w, from, to);
        long income = fees(rides), in = 0, out = 0;
        for (Entry e : entries(w, from, to)) {
            if (!e.kind.equals(CASH)) continue;
            if (e.amount > 0) in += e.amount;
            else out -= e.amount;
        }
        long held = desk.orders.values().stream().filter(o -> w.code.equals(o.riderId)
                && !OrderDesk.FINISHED.contains(o.status) && in(o.ordered, from, to)).count();
        long month = fees(rides(w, to.withDayOfMonth(1), to.withDayOfMonth(to.lengthOfMonth())));
        return Gateway.Reply.ok("0", Gateway.row(rides.size(), held, income, income, 0, 0, in, 0, 0, month, out, w.cash,
                rides.stream().map(o -> o.destAddr).distinct().count()));
    }

    // 180 with two fields: the rider's orders given on the day, of them from a delivery agency and
    // the branch's own, dropped by the rider (8), picked up (13), done in the month, cancelled (9),
    // agency orders done in the month, the month's done rate (%), done in the year, the year's rate,
    // cancelled or dropped, done on the day.
    private String daily(RiderDesk.Rider w, LocalDate day) {
        List<OrderDesk.Order> given = orders(w, o -> o.ordered.toLocalDate().equals(day));
        List<OrderDesk.Order> month = orders(w, o -> o.ordered.getYear() == day.getYear() && o.ordered.getMonth() == day.getMonth());
        List<OrderDesk.Order> year = orders(w, o -> o.ordered.getYear() == day.getYear());
        long agency = count(given, o -> !o.agencyId.isEmpty()), dropped = count(given, o -> o.status.equals("8"));
        long cancelled = count(given, o -> o.status.equals("9")), monthDone = count(month, StatsDesk::done);
        long yearDone = count(year, StatsDesk::done);
        return Gateway.row(given.size(), agency, given.size() - agency, dropped, count(given, o -> o.status.equals("13")),
                monthDone, cancelled, count(month, o -> done(o) && !o.agencyId.isEmpty()), rate(monthDone, month.size()),
                yearDone, rate(yearDone, year.size()), dropped + cancelled, count(given, StatsDesk::done));
    }

    // 181: F0 yyyyMM, F1 rider code. Rows for the month's days with a ride or a cash entry:
    // [0] yyyy.MM.dd, [1] rides, [2] their fees, [3] cash entries' sum, [4] the day's total.
    private Gateway.Reply month(Gateway.Request r) {
        RiderDesk.Rider w = rider(r);
        if (w == null) return Gateway.Reply.fail("기사 정보가 없습니다.");
        LocalDate first = date(r.field(0) + "01");
        Map<LocalDate, long[]> days = new TreeMap<>();
        for (Entry e : entries(w, first, first.withDayOfMonth(first.lengthOfMonth()))) {
            long[] d = days.computeIfAbsent(e.time.toLocalDate(), k -> new long[3]);
            if (e.kind.equals(RIDE)) d[0]++;
            d[e.kind.equals(RIDE) ? 1 : 2] += e.amount;
        }
        List<String> t = new ArrayList<>();
        t.add(String.valueOf(days.size()));
        days.forEach((day, d) -> t.add(Gateway.row(day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), d[0], d[1], d[2], d[1] + d[2])));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 182: F0 start, F1 end, F2 kind ("" all), F3 title ("" all). Rows oldest first: [0] time,
    // [1] kind, [2] amount, [3] title (a ride's store, "입금"/"출금"), [4] order no. and drop address / memo.
    private Gateway.Reply cashLog(Gateway.Request r) {
        RiderDesk.Rider w = rider(r);
        if (w == null) return Gateway.Reply.fail("기사 정보가 없습니다.");
        List<String> t = new ArrayList<>();
        for (Entry e : entries(w, date(r.field(0)), date(r.field(1)))) {
            if ((r.field(2).isEmpty() || e.kind.equals(r.field(2))) && (r.field(3).isEmpty() || e.title.equals(r.field(3)))) {
                t.add(Gateway.row(e.time.format(TIME), e.kind, e.amount, e.title, e.content));
            }
        }
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 183: F0 start, F1 end. Rides oldest first: [0] yyyy-MM-dd, [1] HH:mm done, [2] store,
    // [3] pickup address, [4] drop address, [5] fee.
    private Gateway.Reply rides(Gateway.Request r) {
        RiderDesk.Rider w = rider(r);
        if (w == null) return Gateway.Reply.fail("기사 정보가 없습니다.");
        List<String> t = new ArrayList<>();
        for (OrderDesk.Order o : rides(w, date(r.field(0)), date(r.field(1)))) {
            t.add(Gateway.row(o.completed.format(OrderDesk.DAY), o.completed.format(DateTimeFormatter.ofPattern("HH:mm")),
                    o.storeName, o.startAddr, o.destAddr, fee(o)));
        }
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // ---- Helpers ----

    private RiderDesk.Rider rider(Gateway.Request r) {
        for (RiderDesk.Rider w : riders.riders.values()) if (w.phone.equals(r.phone)) return w;
        return null;
    }

    /** The rider's done orders, done between the days (inclusive), oldest first. */
    private List<OrderDesk.Order> rides(RiderDesk.Rider w, LocalDate from, LocalDate to) {
        List<OrderDesk.Order> list = orders(w, o -> done(o) && in(o.completed, from, to));
        list.sort(Comparator.comparing((OrderDesk.Order o) -> o.completed));
        return list;
    }

    /** The rides and the cash entries between the days, oldest first. */
    private List<Entry> entries(RiderDesk.Rider w, LocalDate from, LocalDate to) {
        List<Entry> list = new ArrayList<>();
        for (OrderDesk.Order o : rides(w, from, to)) {
            list.add(new Entry(o.completed, RIDE, fee(o), o.storeName, o.no + " " + o.destAddr));
        }
        for (String c : w.cashLog) {
            String[] v = c.split("\\|", 3);
            LocalDateTime time = LocalDateTime.parse(v[0], TIME);
            long amount = Long.parseLong(v[1]);
            if (in(time, from, to)) list.add(new Entry(time, CASH, amount, amount < 0 ? "출금" : "입금", v[2]));
        }
        list.sort(Comparator.comparing(Entry::time));
        return list;
    }

    private List<OrderDesk.Order> orders(RiderDesk.Rider w, Predicate<OrderDesk.Order> p) {
        List<OrderDesk.Order> list = new ArrayList<>();
        for (OrderDesk.Order o : desk.orders.values()) if (w.code.equals(o.riderId) && p.test(o)) list.add(o);
        return list;
    }

    private static boolean done(OrderDesk.Order o) {
        return o.status.equals("3") && o.completed != null;
    }

    private static long count(List<OrderDesk.Order> list, Predicate<OrderDesk.Order> p) {
        return list.stream().filter(p).count();
    }

    private static long rate(long part, long whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    /** The fee in won (the table keeps 100-won units). */
    private static long fee(OrderDesk.Order o) {
        return o.fee * 100L;
    }

    private static long fees(List<OrderDesk.Order> list) {
        return list.stream().mapToLong(StatsDesk::fee).sum();
    }

    private static boolean in(LocalDateTime t, LocalDate from, LocalDate to) {
        LocalDate d = t.toLocalDate();
        return !d.isBefore(from) && !d.isAfter(to);
    }

    private static LocalDate date(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
    }
}
