// Stand-in for the orders REST service (https://orders.service.example) that Retrofit2ZooClientApi
// calls: POST /api/v1/orders/{id}/event and PUT /api/v1/orders/{id}/worker-support-amount, with the
// bearer token checked against OAuthServer's tokens (401 for an unknown or expired one). Changes
// land in OrderDesk's orders table, which the gateway lists; the allocation events give the order to
// a rider of RiderDesk.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class OrdersApi {
    /** Event -> (statuses it may start from, status it sets). */
    static final Map<String, String[]> EVENTS = Map.of(
            "PICKUP", new String[] {"2,4", "13"},
            "DROP_FINISH", new String[] {"13", "3"},
            "ALLOCATE_CANCEL", new String[] {"2,4,13", "8"},
            "CANCEL", new String[] {"1,2,4,6,13,3", "9"},
            "WORKER_REQUEST", new String[] {"1,4,6", "4"},
            "ALLOCATE", new String[] {"1,4,6", "2"},
            "REALLOCATE", new String[] {"2,4,13", ""});     // "": the status stays

    private final OAuthServer oauth;
    private final OrderDesk desk;
    private final RiderDesk riders;
    private HttpServer server;

    public OrdersApi(OAuthServer oauth, OrderDesk desk, RiderDesk riders) {
        this.oauth = oauth;
        this.desk = desk;
        this.riders = riders;
    }

    public synchronized OrdersApi start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/orders/", this::orders);
        server.start();
        return this;
    }

    /** Answers another path of the same service (Fulfillment's GETs). */
    public void serve(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(path, handler);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
    }

    private void orders(HttpExchange ex) throws IOException {
        try (ex) {
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            if (!auth.startsWith("Bearer ") || oauth.loginIdFor(auth.substring(7)) == null) {
                send(ex, 401, error(401, "UNAUTHORIZED", "토큰이 만료되었습니다."));
                return;
            }
            String[] path = ex.getRequestURI().getPath().split("/");   // "", api, v1, orders, id, action
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (desk.gateway) {
                OrderDesk.Order o = path.length == 6 ? desk.orders.get(path[4]) : null;
                if (o == null) {
                    send(ex, 404, error(404, "NOT_FOUND", "주문 정보가 없습니다."));
                } else if (path[5].equals("event") && ex.getRequestMethod().equals("POST")) {
                    send(ex, 200, event(o, body));
                } else if (path[5].equals("worker-support-amount") && ex.getRequestMethod().equals("PUT")) {
                    o.workerSupport = body.get("workerSupportAmount").getAsInt();
                    OrderDetailDesk.log(o, "라이더 지원금", o.workerSupport + "원");
                    send(ex, 200, data(true, "", ""));
                } else {
                    send(ex, 405, error(405, "METHOD_NOT_ALLOWED", "지원하지 않는 요청입니다."));
                }
            }
        }
    }

    private String event(OrderDesk.Order o, JsonObject body) {
        String name = body.get("orderEvent").getAsString();
        String[] rule = EVENTS.get(name);
        if (rule == null || !("," + rule[0] + ",").contains("," + o.status + ",")) {
            return data(false, "NOT_POSSIBLE", "현재 상태에서는 요청할 수 없습니다.");
        }
        if (body.has("workerCode")) {
            if (!riders.riders.containsKey(body.get("workerCode").getAsString())) return data(false, "NOT_FOUND", "기사 정보가 없습니다.");
            riders.assign(o.no, body.get("workerCode").getAsString());
        }
        desk.setStatus(o.no, rule[1].isEmpty() ? o.status : rule[1]);
        if (name.equals("CANCEL")) o.cancelReason = body.get("cancelReason").getAsString();
        if (name.equals("ALLOCATE_CANCEL")) o.allocCancels++;
        OrderDetailDesk.log(o, name, "");
        return data(true, "", "");
    }

    private static String data(boolean ok, String reason, String message) {
        return "{\"statusCode\":200,\"data\":{\"isSuccess\":" + ok + ",\"isPossible\":" + ok
                + ",\"reason\":\"" + reason + "\",\"message\":\"" + message + "\"}}";
    }

    static String error(int status, String code, String message) {
        return "{\"statusCode\":" + status + ",\"error\":{\"errorCode\":\"" + code + "\",\"category\":\"ORDER\",\"message\":\""
                + message + "\"}}";
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
