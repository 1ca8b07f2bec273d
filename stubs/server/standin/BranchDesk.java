// Stand-in for the gateway codes of the branch screens: 235 branch detail,
// 276/277/271/278 with an empty store-codes field (the branch itself), 238, 265, 227 settings, 208
// bank account and limits, 283 cash withdrawal, 290/291/292 B2B sharing. Registers its handlers
// into Gateway.codes. Branch settings live on Gateway.branches and branch cash on
// OrderDesk.balances; the bank accounts, withdrawals, share partners and share requests are here.
package standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

public class BranchDesk {
    public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    public static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** The share requests 292 takes; the first four set flags 0-2 of the targets, the last two flag 3. */
    public static final List<String> SHARE_ACTIONS =
            List.of("할증요금적용", "지연시간변경", "수행중단적용", "수행중단해제", "공유숨김적용", "공유숨김해제");

    /** A branch's withdrawal account and its limits (won; the highest amount allowed). */
    public static class Bank {
        public String bankCode, accountNo, holder, certified = "Y";
        public long reserved;
        public long perTransferMax = 999_999, dayMax = 1_999_999, weekMax = 4_999_999, monthMax = 9_999_999;
    }

    /** One withdrawal (283). */
    public static class Transfer {
        public String branchCode, memo;
        public long amount;
        public LocalDateTime at = LocalDateTime.now();
    }

    /**
     * A partner company sharing a branch's orders, by area code. flags: [0] surcharge, [1] delay,
     * [2] suspended, [3] hidden (292 sets them), [5] 'Y' = takes requests.
     */
    public static class Share {
        public String branchCode, areaCode, companyCode;
        public String flags = "NNNNNYNNNN";
        public String delayMinutes = "";
    }

    /** One share request (292), listed by 291. Status "R" requested, "P", "O" done, "X" refused. */
    public static class ShareRequest {
        public String branchCode, areaCode, companyCode, requestType, memo, status = "R";
        public LocalDateTime at = LocalDateTime.now();
    }

    public final Gateway gateway;
    public final OrderDesk desk;
    /** Withdrawal accounts by branch code. */
    public final Map<String, Bank> banks = new HashMap<>();
    public final List<Transfer> transfers = new ArrayList<>();
    public final List<Share> shares = new ArrayList<>();
    public final List<ShareRequest> shareRequests = new ArrayList<>();
    /**
     * Handlers of 276/277/271/278 for a request that names store codes (a store-level change); a
     * store desk puts its own here. Without one such a request is refused.
     */
    public final Map<String, Gateway.Handler> storeSettings = new HashMap<>();

    public BranchDesk(Gateway gateway, OrderDesk desk) {
        this.gateway = gateway;
        this.desk = desk;
        gateway.codes.put("235", r -> onBranch(r, this::detail));
        gateway.codes.put("276", r -> settings(r, 4, this::charge));
        gateway.codes.put("277", r -> settings(r, 3, this::cookTime));
        gateway.codes.put("271", r -> settings(r, 3, this::workStatus));
        gateway.codes.put("278", r -> settings(r, 3, this::surchargeOnOff));
        gateway.codes.put("238", r -> onBranch(r, b -> traffic(r, b)));
        gateway.codes.put("265", r -> onBranch(r, b -> openClose(r, b)));
        gateway.codes.put("227", r -> onBranch(r, b -> exposure(r, b)));
        gateway.codes.put("208", this::bankInfo);
        gateway.codes.put("283", this::withdraw);
        gateway.codes.put("290", this::shareList);
        gateway.codes.put("291", this::shareLog);
        gateway.codes.put("292", this::shareRequest);
    }

    // ---- Java API for tests (under the gateway's lock, like the handlers) ----

    public Bank addBank(String branchCode, String bankCode, String accountNo, String holder) {
        synchronized (gateway) {
            Bank b = new Bank();
            b.bankCode = bankCode;
            b.accountNo = accountNo;
            b.holder = holder;
            banks.put(branchCode, b);
            return b;
        }
    }

    public Share addShare(String branchCode, String areaCode, String companyCode) {
        synchronized (gateway) {
            Share s = new Share();
            s.branchCode = branchCode;
            s.areaCode = areaCode;
            s.companyCode = companyCode;
            shares.add(s);
            return s;
        }
    }

    // ---- Branch settings ----

    // F0 login id, F1 branch code: the branch, if the account may see it.
    private Gateway.Reply onBranch(Gateway.Request r, Function<Gateway.Branch, Gateway.Reply> then) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        if (!desk.scope(a, "ALL").contains(r.field(1))) return Gateway.Reply.fail("지사 정보가 없습니다.");
        return then.apply(gateway.branches.get(r.field(1)));
    }

    // 276/277/271/278: field storeField holds store codes (a store-level change) or "" (the branch).
    private Gateway.Reply settings(Gateway.Request r, int storeField,
                                   BiFunction<Gateway.Request, Gateway.Branch, Gateway.Reply> branch) {
        if (r.field(storeField).isEmpty()) return onBranch(r, b -> branch.apply(r, b));
        Gateway.Handler stores = storeSettings.get(r.code());
        return stores == null ? Gateway.Reply.fail("가맹점 정보가 없습니다.") : stores.handle(r);
    }

    // 235: T0 surcharge, T1 surcharge count, T2 cook minutes, T3 traffic, T4 status, T5 open+close, T6 exposure.
    private Gateway.Reply detail(Gateway.Branch b) {
        return Gateway.Reply.ok(String.valueOf(b.surcharge), String.valueOf(b.surchargeCount),
                String.valueOf(b.cookMinutes), b.traffic, b.deliveryStatus, b.openClose, String.valueOf(b.exposureMinutes));
    }

    // 276: F2 surcharge, F3 count (extra minutes), F4 "", F5 reason.
    private Gateway.Reply charge(Gateway.Request r, Gateway.Branch b) {
        if (!r.field(2).matches("[0-9]+") || !r.field(3).matches("[0-9]+")) return Gateway.Reply.fail("숫자만 정확히 입력해 주세요.");
        b.surcharge = Integer.parseInt(r.field(2));
        b.surchargeCount = Integer.parseInt(r.field(3));
        b.surchargeReason = r.field(5);
        return Gateway.Reply.ok("할증 설정이 변경되었습니다.");
    }

    // 277: F2 cook minutes, F3 "", F4 memo (scope), F5 reason.
    private Gateway.Reply cookTime(Gateway.Request r, Gateway.Branch b) {
        if (!r.field(2).matches("[0-9]+")) return Gateway.Reply.fail("조리시간이 올바르지 않습니다.");
        b.cookMinutes = Integer.parseInt(r.field(2));
        b.cookMemo = r.field(4);
        b.cookReason = r.field(5);
        return Gateway.Reply.ok("조리시간이 변경되었습니다.");
    }

    // 271: F2 "Y" open, "N" rest, "D" delivery-agency rest; F3 "", F4 reason.
    private Gateway.Reply workStatus(Gateway.Request r, Gateway.Branch b) {
        if (!Set.of("Y", "N", "D").contains(r.field(2))) return Gateway.Reply.fail("영업/휴식 상태가 올바르지 않습니다.");
        b.deliveryStatus = r.field(2);
        b.statusReason = r.field(4);
        return Gateway.Reply.ok("영업/휴식 상태가 변경되었습니다.");
    }

    // 278: F2 "Y"/"N" surcharge on/off, F3 "", F4 reason.
    private Gateway.Reply surchargeOnOff(Gateway.Request r, Gateway.Branch b) {
        if (!Set.of("Y", "N").contains(r.field(2))) return Gateway.Reply.fail("할증 적용 여부가 올바르지 않습니다.");
        b.surchargeOn = r.field(2).equals("Y");
        b.surchargeReason = r.field(4);
        return Gateway.Reply.ok(b.surchargeOn ? "할증이 적용되었습니다." : "할증이 해제되었습니다.");
    }

    // 238: F2 traffic label.
    private Gateway.Reply traffic(Gateway.Request r, Gateway.Branch b) {
        if (r.field(2).isEmpty()) return Gateway.Reply.fail("콜 상황을 선택하십시오.");
        b.traffic = r.field(2);
        return Gateway.Reply.ok("콜 상황이 변경되었습니다.");
    }

    // 265: F2 "HHMMHHMM".
    private Gateway.Reply openClose(Gateway.Request r, Gateway.Branch b) {
        String hhmm = "([01][0-9]|2[0-3])[0-5][0-9]";
        if (!r.field(2).matches(hhmm + hhmm)) return Gateway.Reply.fail("오픈/마감 시간이 올바르지 않습니다.");
        b.openClose = r.field(2);
        return Gateway.Reply.ok("오픈/마감 시간이 변경되었습니다.");
    }

    // 227: F2 minutes ("0" = not used).
    private Gateway.Reply exposure(Gateway.Request r, Gateway.Branch b) {
        if (!r.field(2).matches("[0-9]+")) return Gateway.Reply.fail("오더노출 시간이 올바르지 않습니다.");
        b.exposureMinutes = Integer.parseInt(r.field(2));
        return Gateway.Reply.ok("오더노출 시간이 변경되었습니다.");
    }

    // ---- Branch cash ----

    // 208: F0 login id. T0 msg, T1 the account row of the login's branch.
    private Gateway.Reply bankInfo(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        Bank k = banks.get(a.branchCode);
        if (k == null) return Gateway.Reply.fail("E208" + Gateway.BAR + "등록된 출금계좌가아닙니다.");
        long total = cash(a.branchCode)[0];
        long day = used(a.branchCode, LocalDate.now()), week = used(a.branchCode, LocalDate.now().with(DayOfWeek.MONDAY));
        long month = used(a.branchCode, LocalDate.now().withDayOfMonth(1));
        return Gateway.Reply.ok("조회되었습니다.", Gateway.row(k.bankCode, k.accountNo, k.holder, total, k.reserved,
                k.dayMax, day, month, k.certified, k.weekMax - week, "", "", "", "", k.perTransferMax, k.dayMax - day,
                k.monthMax - month, k.perTransferMax, k.dayMax, k.monthMax, k.perTransferMax));
    }

    // 283: F0 login id, F1 amount, F2 bank code, F3 account no., F4 holder, F5 memo.
    private Gateway.Reply withdraw(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(0));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        Bank k = banks.get(a.branchCode);
        if (k == null || r.field(2).isEmpty()) return Gateway.Reply.fail("송금대상 은행코드 값이 없습니다.");
        if (!r.field(2).equals(k.bankCode) || !r.field(3).equals(k.accountNo)) {
            return Gateway.Reply.fail("송금대상 은행계좌번호가 잘못되었습니다.");
        }
        if (!r.field(4).equals(k.holder)) return Gateway.Reply.fail("이체은행 예금주 값이 없습니다.");
        long amount = Long.parseLong(r.field(1));
        if (amount < 1000) return Gateway.Reply.fail("이체금액은 1000원 이상이어야합니다.");
        if (amount > 9_999_999) return Gateway.Reply.fail("이체금액이 9,999,999을 초과하였습니다.");
        long day = used(a.branchCode, LocalDate.now()), week = used(a.branchCode, LocalDate.now().with(DayOfWeek.MONDAY));
        long month = used(a.branchCode, LocalDate.now().withDayOfMonth(1));
        if (amount > k.perTransferMax || day + amount > k.dayMax || week + amount > k.weekMax || month + amount > k.monthMax) {
            return Gateway.Reply.fail("E283" + Gateway.BAR + "출금 한도를 초과하는 금액입니다.");
        }
        long[] cash = cash(a.branchCode);
        if (cash[0] - k.reserved < amount) return Gateway.Reply.fail("지사 캐쉬가 부족합니다.");
        cash[0] -= amount;
        Transfer t = new Transfer();
        t.branchCode = a.branchCode;
        t.amount = amount;
        t.memo = r.field(5);
        transfers.add(t);
        return Gateway.Reply.ok("출금 요청이 접수되었습니다.");
    }

    private long[] cash(String branchCode) {
        return desk.balances.computeIfAbsent(branchCode, c -> new long[2]);
    }

    private long used(String branchCode, LocalDate since) {
        long sum = 0;
        for (Transfer t : transfers) {
            if (t.branchCode.equals(branchCode) && !t.at.toLocalDate().isBefore(since)) sum += t.amount;
        }
        return sum;
    }

    // ---- B2B sharing ----

    // 290: F0 distributor id, F1 branch code, F2 "", F3 "", F4 "<label>,<login id>". Rows:
    // seq, branch, area code, company code, "", "", "", flags.
    private Gateway.Reply shareList(Gateway.Request r) {
        String[] label = (r.field(4) + ",").split(",", -1);
        Gateway.Account a = gateway.account(label[1]);
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        if (!desk.scope(a, "ALL").contains(r.field(1))) return Gateway.Reply.fail("지사 정보가 없습니다.");
        List<String> t = new ArrayList<>();
        for (Share s : shares) {
            if (s.branchCode.equals(r.field(1))) {
                t.add(Gateway.row(t.size() + 1, s.branchCode, s.areaCode, s.companyCode, "", "", "", s.flags));
            }
        }
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 291: F0 from yyyyMMdd, F1 to, F2 group code, F3 "", F4 distributor id, F5 branch code, ...,
    // F12 page, F13 page size. Newest first; rows of 21 fields (area [4], company [5], type [12],
    // status [14], date [17], memo [18]).
    private Gateway.Reply shareLog(Gateway.Request r) {
        LocalDate from = LocalDate.parse(r.field(0), DAY), to = LocalDate.parse(r.field(1), DAY);
        int page = Math.max(1, Integer.parseInt(r.field(12))), size = Integer.parseInt(r.field(13));
        List<ShareRequest> found = new ArrayList<>();
        for (ShareRequest q : shareRequests) {
            LocalDate d = q.at.toLocalDate();
            if (q.branchCode.equals(r.field(5)) && !d.isBefore(from) && !d.isAfter(to)) found.add(0, q);
        }
        List<String> t = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            ShareRequest q = found.get(i);
            t.add(Gateway.row(i + 1, q.branchCode, "", "", q.areaCode, q.companyCode, "", "", "", "", "", "",
                    q.requestType, "", q.status, "", "", q.at.format(SHOWN), q.memo, "", ""));
        }
        t.add(0, String.valueOf(t.size()));
        return Gateway.Reply.ok(t.toArray(new String[0]));
    }

    // 292: F0 action, F1 login id, F2 reason, F3 area codes joined by ",", F4 branch code, F5 delay
    // minutes (지연시간변경), F6 "". The hide actions cover every partner of the branch.
    private Gateway.Reply shareRequest(Gateway.Request r) {
        Gateway.Account a = gateway.account(r.field(1));
        if (a == null) return Gateway.Reply.fail("입력하신 ID가 조회되지 않습니다.");
        String action = r.field(0), branch = r.field(4);
        int kind = SHARE_ACTIONS.indexOf(action);
        if (kind < 0) return Gateway.Reply.fail("잘못된 요청입니다.");
        if (!desk.scope(a, "ALL").contains(branch)) return Gateway.Reply.fail("지사 정보가 없습니다.");
        if (kind == 1 && !r.field(5).matches("[0-9]+")) return Gateway.Reply.fail("지연시간이 올바르지 않습니다.");
        List<String> areas = Arrays.asList(r.field(3).split(","));
        List<Share> targets = new ArrayList<>();
        for (Share s : shares) {
            if (s.branchCode.equals(branch) && (kind >= 4 || areas.contains(s.areaCode))) targets.add(s);
        }
        if (targets.isEmpty()) return Gateway.Reply.fail("요청 가능한 대상이 없습니다.");
        int flag = new int[] {0, 1, 2, 2, 3, 3}[kind];
        char on = kind == 3 || kind == 5 ? 'N' : 'Y';
        for (Share s : targets) {
            s.flags = s.flags.substring(0, flag) + on + s.flags.substring(flag + 1);
            if (kind == 1) s.delayMinutes = r.field(5);
            ShareRequest q = new ShareRequest();
            q.branchCode = branch;
            q.areaCode = s.areaCode;
            q.companyCode = s.companyCode;
            q.requestType = action;
            q.memo = r.field(2) + (kind == 1 ? "<BR>지연시간 " + r.field(5) + "분" : "");
            shareRequests.add(q);
        }
        return Gateway.Reply.ok(action + " 요청이 접수되었습니다.");
    }
}
