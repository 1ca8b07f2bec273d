// Stand-in for the OAuth token service (https://token.service.example, POST /api/oauth2/token)
// that Retrofit2OAuthClient calls; checks logins against the Gateway's accounts table.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs a loopback HTTP endpoint on a free port (call start before port) that answers POSTed form
 * bodies with fresh UUID access and refresh tokens, each mapped to a login id. A request needs the
 * configured client id and secret; a password grant then needs a matching gateway account that is
 * unlocked and whose level gives an account type (40 and up DISTRIBUTOR, 30 to 39 HUB) equal to
 * accountType. A refresh grant removes its token, so each token works once. Failures answer JSON
 * errors with 405 or 401.
 */
public class OAuthServer {
    public static final String EXPIRES_IN = "3600";

    /** The client credentials the app sends (Dragon, TokenAuthenticator). */
    public String clientId = "YOUR_CLIENT_ID";
    public String clientSecret = "YOUR_CLIENT_SECRET";
    /** Issued tokens -> login id. Remove an access token to make the orders API answer 401. */
    public final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    public final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    private final Gateway gateway;
    private HttpServer server;

    public OAuthServer(Gateway gateway) {
        this.gateway = gateway;
    }

    public synchronized OAuthServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/oauth2/token", this::token);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
    }

    /** The login id an access token was issued to, or null. */
    public String loginIdFor(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
    }

    private void token(HttpExchange ex) throws IOException {
        try (ex) {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, error("invalid_request", "POST only"));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> f = form(body);
            if (!clientId.equals(f.get("client_id")) || !clientSecret.equals(f.get("client_secret"))) {
                send(ex, 401, error("invalid_client", "unknown client"));
                return;
            }
            String id;
            try {
                synchronized (gateway) {
                    id = check(f);
                }
            } catch (IllegalArgumentException e) {
                send(ex, 401, error("invalid_grant", e.getMessage()));
                return;
            }
            String access = UUID.randomUUID().toString();
            String refresh = UUID.randomUUID().toString();
            accessTokens.put(access, id);
            refreshTokens.put(refresh, id);
            Gateway.Account a = gateway.account(id);
            send(ex, 200, "{\"access_token\":\"" + access + "\",\"token_type\":\"bearer\","
                    + "\"refresh_token\":\"" + refresh + "\",\"expires_in\":\"" + EXPIRES_IN + "\","
                    + "\"scope\":\"" + type(a.level) + "\"}");
        }
    }

    // The login id the grant is for; IllegalArgumentException(reason) when refused.
    private String check(Map<String, String> f) {
        String grant = String.valueOf(f.get("grant_type"));
        if (grant.equals("password")) {
            Gateway.Account a = gateway.account(String.valueOf(f.get("username")));
            if (a == null || !a.password.equals(f.get("password"))) {
                throw new IllegalArgumentException("bad username or password");
            }
            if (a.locked) throw new IllegalArgumentException("account locked");
            if (type(a.level).isEmpty() || !type(a.level).equals(f.get("accountType"))) {
                throw new IllegalArgumentException("wrong accountType");
            }
            return a.id;
        }
        if (grant.equals("refresh_token")) {
            String id = refreshTokens.remove(String.valueOf(f.get("refresh_token"))); // one use
            if (id == null || gateway.account(id) == null) {
                throw new IllegalArgumentException("invalid refresh_token");
            }
            return id;
        }
        throw new IllegalArgumentException("unsupported grant_type");
    }

    private static String type(int level) {
        return level >= 40 ? "DISTRIBUTOR" : level >= 30 ? "HUB" : "";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String p : body.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            String k = i < 0 ? p : p.substring(0, i);
            String v = i < 0 ? "" : p.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String error(String code, String text) {
        return "{\"error\":\"" + code + "\",\"error_description\":\"" + text.replace("\"", "'") + "\"}";
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
