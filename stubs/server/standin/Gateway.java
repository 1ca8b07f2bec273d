// Stand-in for the TLS packet gateway (gateway.example:18080) that DataIO and Maneger talk to.
// Framing as DataIO frames it; codes 250, 298, 299, 273, 999 answered from in-memory tables. Keeps
// each request it answered, for tests.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

public class Gateway {
    public static final byte GB = 0x03;
    public static final byte ESC = 0x1B;
    public static final String BAR = "\u2502"; // "│"
    public static final int HEADER_LEN = 22;
    /** Wrong passwords in a row that lock an account. */
    public static final int MAX_FAILED_LOGINS = 10;
    /** Every authority entry on ("13GGSS1" group, then auto print off, 040102 and 090202 on). */
    public static final String DEFAULT_AUTHORITY =
            "1301011,1301021,1301031,1301041,1302011,1303011,1303021,1304011,1304021,"
            + "1305011,1305021,1306011,1307011/0201080/0401021/0902021";
    /** Every authority entry off. */
    public static final String NO_AUTHORITY = DEFAULT_AUTHORITY.replaceAll("1(?=,|/|$)", "0");
    private static final char[] STORE_PASSWORD = "KEYSTORE_PASSWORD".toCharArray();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** A login account (branch, hub, distributor or store login). Fields are mutable for tests. */
    public static class Account {
        public final String id;
        public String password;
        public int level;                  // 30-39 HUB, 40+ DISTRIBUTOR
        public String name;
        public String phone;               // digits; where SMS codes go
        public String branchCode;
        public String storeCode;           // set for a store's login (273 "Y" resets it)
        public String authority = DEFAULT_AUTHORITY;   // 250 T12
        public String alarmFlags = "NNNNNNNNNN";        // 250 T14 (char 0: unpaid alert)
        public String optionFlags = "NYNNNNNNNNNNNNY";  // 250 T22 (15 chars; 1 rider support, 14 share)
        public boolean open = true;        // "Y" = in use (250 T15)
        public boolean withdrawal;         // suspended but may withdraw (250 T20)
        public boolean firstLogin;         // password never changed since creation
        public LocalDate passwordChanged = LocalDate.now();
        public int failedLogins;
        public boolean locked;
        public boolean verified;           // passed 299 since the last change
        public boolean passwordChecked;    // passed 250's password check
        public String sessionToken = "";   // issued by 250
        public String pushToken = "";      // 250 F7
        public String deviceId = "";       // 250 F6

        public Account(String id) {
            this.id = id;
        }

        /** Sets one authority entry, e.g. auth("130102", false) or auth("020108", true). */
        public Account auth(String code, boolean on) {
            String entry = code + (on ? "1" : "0");
            List<String> groups = new ArrayList<>(Arrays.asList(authority.split("/")));
            for (int g = 0; g < groups.size(); g++) {
                List<String> items = new ArrayList<>(Arrays.asList(groups.get(g).split(",")));
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).startsWith(code)) {
                        items.set(i, entry);
                        groups.set(g, String.join(",", items));
                        authority = String.join("/", groups);
                        return this;
                    }
                }
            }
            int g13 = -1;
            for (int g = 0; g < groups.size(); g++) if (groups.get(g).startsWith("13")) g13 = g;
            if (code.startsWith("13") && g13 >= 0) groups.set(g13, groups.get(g13) + "," + entry);
            else groups.add(entry);
            authority = String.join("/", groups);
            return this;
        }
    }

    /** A branch (hub) and the distributor it belongs to. */
    public static class Branch {
        public final String code;
        public String name;
        public String distributorId;
        public String phone = "";          // the call centre's phone (204 T79)
        public double baseWorkAmount;      // 250 T5
        public double processPercent;      // 250 T6
        // Delivery settings, shown by 235 and changed by 276/277/271/278 (branch side), 238, 265, 227.
        public int surcharge, surchargeCount, cookMinutes = 20, exposureMinutes;
        public String traffic = "원활", deliveryStatus = "Y", openClose = "09002200";
        public boolean surchargeOn;
        public String surchargeReason = "", cookMemo = "", cookReason = "", statusReason = "";

        public Branch(String code) {
            this.code = code;
        }
    }

    /** A pending SMS code (298 -> 299). */
    public static class AuthCode {
        public final String key, accountId, phone, code;
        public final long expires;

        AuthCode(String key, String accountId, String phone, String code, long expires) {
            this.key = key;
            this.accountId = accountId;
            this.phone = phone;
            this.code = code;
            this.expires = expires;
        }
    }

    /** One request: header and body split on GB; fields() is the last token split on "│". */
    public static class Request {
        public final byte[] header;
        public final String phone, group;
        public final List<String> tokens = new ArrayList<>();

        public Request(byte[] header, byte[] body) {
            this.header = header;
            this.phone = new String(header, 2, 11, StandardCharsets.US_ASCII).trim();
            this.group = new String(header, 17, 4, StandardCharsets.US_ASCII);
            int start = 0;
            for (int i = 0; i < body.length; i++) {
                if (body[i] == GB) {
                    tokens.add(new String(body, start, i - start, StandardCharsets.UTF_8));
                    start = i + 1;
                }
            }
            if (start < body.length) {
                tokens.add(new String(body, start, body.length - start, StandardCharsets.UTF_8));
            }
        }

        public String code() {
            return tokens.isEmpty() ? "" : tokens.get(0);
        }

        public List<String> fields() {
            if (tokens.size() < 2) return List.of();
            String p = tokens.get(tokens.size() - 1);
            if (p.endsWith(BAR)) p = p.substring(0, p.length() - BAR.length());
            return p.isEmpty() ? List.of() : Arrays.asList(p.split(BAR, -1));
        }

        /** Field i, or "" when absent. */
        public String field(int i) {
            List<String> f = fields();
            return i < f.size() ? f.get(i) : "";
        }
    }

    /** A reply: success with tokens, or failure with a message. */
    public static class Reply {
        public final boolean ok;
        public final List<String> tokens;
        public final String message;

        private Reply(boolean ok, List<String> tokens, String message) {
            this.ok = ok;
            this.tokens = tokens;
            this.message = message;
        }

        /** Success; a sentinel token "-" is added after the last one. */
        public static Reply ok(String... tokens) {
            List<String> t = new ArrayList<>(Arrays.asList(tokens));
            t.add("-");
            return new Reply(true, t, null);
        }

        public static Reply fail(String message) {
            return new Reply(false, List.of(), message);
        }
    }

    public interface Handler {
        Reply handle(Request r);
    }

    /** A row token: each field ends in "│", then a sentinel field "-│". */
    public static String row(Object... fields) {
        StringBuilder sb = new StringBuilder();
        for (Object f : fields) sb.append(f == null ? "" : f.toString().replace(BAR, "|")).append(BAR);
        return sb.append("-").append(BAR).toString();
    }

    // Tables shared by all codes.
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();   // by login id
    public final Map<String, Branch> branches = new ConcurrentHashMap<>();    // by branch code
    public final Map<String, AuthCode> authCodes = new ConcurrentHashMap<>(); // by auth key
    public final Map<String, String> smsSent = new ConcurrentHashMap<>();     // phone -> last code
    /** Every request answered, oldest first. */
    public final List<Request> received = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Handlers by message code; later codes add theirs here. */
    public final Map<String, Handler> codes = new ConcurrentHashMap<>();
    /** How long an SMS code stays valid (the app's timer is 3 minutes). */
    public long authTtlMillis = 180_000;

    private final SecureRandom random = new SecureRandom();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private SSLServerSocket server;

    public Gateway() {
        codes.put("250", this::login);
        codes.put("298", this::requestAuth);
        codes.put("299", this::confirmAuth);
        codes.put("273", this::passwordReset);
        codes.put("999", this::healthCheck);
    }

    // ---- Java API for tests ----

    public synchronized Branch addBranch(String code, String name, String distributorId) {
        Branch b = new Branch(code);
        b.name = name;
        b.distributorId = distributorId;
        branches.put(code, b);
        return b;
    }

    public synchronized Account addAccount(String id, String password, int level,
                                           String branchCode, String phone) {
        Account a = new Account(id);
        a.password = password;
        a.level = level;
        a.name = id;
        a.branchCode = branchCode;
        a.phone = phone;
        accounts.put(id, a);
        return a;
    }

    public Account account(String id) {
        return accounts.get(id);
    }

    /** The last SMS code sent to this account's phone (id or phone number), or null. */
    public synchronized String lastSmsCode(String idOrPhone) {
        Account a = accounts.get(idOrPhone);
        return smsSent.get(digits(a != null ? a.phone : idOrPhone));
    }

    // ---- Server ----

    public synchronized Gateway start() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Gateway.class.getResourceAsStream("gateway.p12")) {
            if (in == null) throw new IOException("standin/gateway.p12 not on the classpath");
            ks.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, STORE_PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(ks); // trusts the client certificate entry
        SSLContext ctx = SSLContext.getInstance("TLSv1.2");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        server = (SSLServerSocket) ctx.getServerSocketFactory()
                .createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        server.setEnabledProtocols(new String[] {"TLSv1.2"});
        server.setNeedClientAuth(true);
        Thread t = new Thread(this::acceptLoop, "gateway-accept");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        open.clear();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                open.add(s);
                Thread t = new Thread(() -> serve(s), "gateway-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    // Many requests per connection, until the client closes it.
    private void serve(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] header = new byte[HEADER_LEN];
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    return;
                }
                int len = (header[0] & 0xff) << 8 | header[1] & 0xff;
                byte[] body = new byte[len];
                in.readFully(body);
                out.write(encode(header, dispatch(new Request(header, body))));
                out.flush();
            }
        } catch (IOException ignored) {
            // connection gone or handshake refused
        } finally {
            open.remove(s);
        }
    }

    /** Answers one request; public so a test can call a code without TLS. */
    public synchronized Reply dispatch(Request r) {
        received.add(r);
        Handler h = codes.get(r.code());
        if (h == null) return Reply.fail("지원하지 않는 요청입니다. (" + r.code() + ")");
        try {
            return h.handle(r);
        } catch (RuntimeException e) {
            return Reply.fail("서버 오류: " + e);
        }
    }

    static byte[] encode(byte[] reqHeader, Reply r) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (r.ok) {
            for (String t : r.tokens) {
                body.writeBytes(clean(t).getBytes(StandardCharsets.UTF_8));
                body.write(GB);
            }
        } else {
            body.writeBytes(clean(r.message).getBytes(StandardCharsets.UTF_8));
        }
        byte[] b = body.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] h = new byte[HEADER_LEN];
        System.arraycopy(reqHeader, 2, h, 2, 19); // echo phone, app type, version, group
        h[0] = (byte) (b.length >> 8);
        h[1] = (byte) b.length;
        h[21] = (byte) (r.ok ? '1' : '0');
        out.writeBytes(h);
        out.writeBytes(b);
        out.write(ESC);
        return out.toByteArray();
    }

    // GB and ESC never appear inside a token.
    private static String clean(String s) {
        return s == null ? "" : s.replace("\u0003", "").replace("\u001b", "");
    }

    // ---- Codes ----

    // 250 login: F0 id, F1 password, F2 "B2", F3 OS, F4 version, F5 model, F6 device id, F7 push token.
    private Reply login(Request r) {
        Account a = accounts.get(r.field(0));
        if (a == null) return Reply.fail("입력하신 ID가 조회되지 않습니다.");
        if (a.locked) return Reply.fail("계정이 잠금 처리 되었습니다. 비밀번호 재설정 후 이용해 주세요.");
        if (!a.password.equals(r.field(1))) {
            a.passwordChecked = false;
            a.failedLogins++;
            if (a.failedLogins >= MAX_FAILED_LOGINS) a.locked = true;
            return Reply.fail("다른 로그인 정보를 " + a.failedLogins + "회 입력하였습니다.");
        }
        a.failedLogins = 0;
        a.passwordChecked = true;
        if (a.firstLogin) return Reply.fail("최초 생성 후 변경되지 않은 패스워드입니다. 패스워드를 변경해 주세요.");
        if (!a.passwordChanged.plusMonths(6).isAfter(LocalDate.now())) {
            return Reply.fail("패스워드를 변경한지 6개월이 지났습니다. 패스워드를 변경해 주세요.");
        }
        a.sessionToken = UUID.randomUUID().toString();
        a.deviceId = r.field(6);
        a.pushToken = r.field(7);
        Branch b = a.branchCode == null ? null : branches.get(a.branchCode);
        String brName = b == null ? "" : b.name;
        String distributor = b == null ? "" : b.distributorId;
        String openYn = a.open ? "Y" : "N";
        String withdrawal = a.withdrawal ? "Y" : "N";
        return Reply.ok(
                "로그인 되었습니다.",                         // T0  message (unread)
                a.id,                                       // T1  login id (unread)
                a.sessionToken,                             // T2  token
                a.id,                                       // T3  userId
                a.pushToken,                                // T4  deviceToken
                b == null ? "0" : fmt(b.baseWorkAmount),    // T5
                b == null ? "0" : fmt(b.processPercent),    // T6
                String.valueOf(a.level),                    // T7  userLevel
                distributor,                                // T8  distributorId
                brName,                                     // T9  branchName <- branch name
                nz(a.branchCode),                           // T10 branchCode <- branch code
                nz(a.name),                                 // T11 userName <- account name
                nz(a.authority),                            // T12 authority
                nz(a.branchCode),                           // T13 ownerName <- branch code
                nz(a.alarmFlags),                           // T14
                openYn,                                     // T15 openTime <- open Y/N
                String.valueOf(a.level),                    // T16 level (unread)
                openYn,                                     // T17 open Y/N (unread)
                withdrawal,                                 // T18 withdrawal Y/N (unread)
                distributor,                                // T19 distributor id (unread)
                withdrawal,                                 // T20 withdrawalAuth <- withdrawal Y/N
                nz(a.phone),                                // T21 phone (unread)
                nz(a.optionFlags));                         // T22 option flags
    }

    // 298 send an SMS code: F0 id; the header phone must be the account's phone.
    private Reply requestAuth(Request r) {
        Account a = accounts.get(r.field(0));
        if (a == null) return Reply.fail("입력하신 ID가 조회되지 않습니다.");
        if (r.phone.isEmpty()) return Reply.fail("입력된 전화번호가 유효하지 않습니다.");
        if (!r.phone.matches("[0-9]+")) return Reply.fail("단말기가 유효하지 않습니다.");
        if (!r.phone.equals(digits(a.phone))) return Reply.fail("수정권한이 없는 전화번호입니다.");
        authCodes.values().removeIf(c -> c.accountId.equals(a.id));
        String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String code = String.format("%06d", random.nextInt(1_000_000));
        long expires = System.currentTimeMillis() + authTtlMillis;
        authCodes.put(key, new AuthCode(key, a.id, r.phone, code, expires));
        smsSent.put(digits(a.phone), code);
        return Reply.ok("인증번호가 발송되었습니다.", row(key));
    }

    // 299 confirm: F0 auth key (298 T1[0]), F1 typed code.
    private Reply confirmAuth(Request r) {
        AuthCode c = authCodes.get(r.field(0));
        if (c == null) return Reply.fail("인증 요청 내역이 없습니다. 인증번호를 다시 요청해 주세요.");
        if (System.currentTimeMillis() > c.expires) {
            authCodes.remove(c.key);
            return Reply.fail("인증시간이 초과되었습니다. 재 요청 바랍니다.");
        }
        if (!c.code.equals(r.field(1))) return Reply.fail("인증번호가 일치하지 않습니다.");
        authCodes.remove(c.key);
        Account a = accounts.get(c.accountId);
        if (a == null) return Reply.fail("입력하신 ID가 조회되지 않습니다.");
        a.verified = true;
        return Reply.ok("인증 완료되었습니다.");
    }

    // 273: F0 id, F1 store code, F2 "Y" (reset that store's login) or "N,<new password>" (own).
    private Reply passwordReset(Request r) {
        Account a = accounts.get(r.field(0));
        if (a == null) return Reply.fail("입력하신 ID가 조회되지 않습니다.");
        String mode = r.field(2);
        if (mode.equals("Y")) {
            Account s = null;
            for (Account x : accounts.values()) if (r.field(1).equals(x.storeCode)) s = x;
            if (s == null) return Reply.fail("가맹점 정보가 없습니다.");
            if (a.level < 30 || (a.level < 40 && !String.valueOf(a.branchCode).equals(s.branchCode))) {
                return Reply.fail("수정권한이 없습니다.");
            }
            // Back to the store's phone digits; the next login must change it.
            s.password = digits(s.phone);
            s.firstLogin = true;
            s.locked = false;
            s.failedLogins = 0;
            return Reply.ok("비밀번호가 초기화되었습니다.");
        }
        if (!mode.startsWith("N,")) return Reply.fail("잘못된 요청입니다.");
        String pw = mode.substring(2);
        if (!a.verified && !a.passwordChecked) return Reply.fail("인증 완료 후 진행해 주세요.");
        if (pw.isEmpty()) return Reply.fail("변경할 비밀번호를 입력해 주세요.");
        if (pw.equals(a.password)) return Reply.fail("기존 비밀번호와 동일하게 변경할 수 없습니다.");
        a.password = pw;
        a.firstLogin = false;
        a.passwordChanged = LocalDate.now();
        a.locked = false;
        a.failedLogins = 0;
        a.verified = false;
        return Reply.ok("비밀번호가 변경되었습니다.");
    }

    // 999 health check: T0 server time.
    private Reply healthCheck(Request r) {
        return Reply.ok(LocalDateTime.now().format(STAMP));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
