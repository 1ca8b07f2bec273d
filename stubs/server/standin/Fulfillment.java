// Stand-in for the orders service's fulfillment view of the live rider maps:
// one record a rider of RiderDesk's table, with the orders it holds in OrderDesk's. It answers the
// GETs /api/v1/fulfillment/distributor/{d}, .../hubs?filters=code:in[H1;H2] and .../hub/{h} on
// OrdersApi's server (bearer token as there; 403 when the distributor or a hub is not the caller's),
// and pushes a rider's record to its distributor's and hub's rooms over PushServer whenever one of
// its orders changes or it moves.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fulfillment {
    private final OAuthServer oauth;
    private final Gateway gateway;
    private final RiderDesk riders;
    private final PushServer push;

    public Fulfillment(OAuthServer oauth, Gateway gateway, OrderDesk desk, RiderDesk riders, PushServer push) {
        this.oauth = oauth;
        this.gateway = gateway;
        this.riders = riders;
        this.push = push;
        desk.listeners.add(o -> changed(o.riderId));
    }

    /** The rider reports a new position (its GPS): the table keeps it and the maps are told. */
    public void moved(String code, double lat, double lng) {
        synchronized (gateway) {
            RiderDesk.Rider w = riders.riders.get(code);
            w.lat = lat;
            w.lng = lng;
            changed(code);
        }
    }

    /** Sends the rider's record to the subscribers of its distributor and of its hub. */
    public void changed(String code) {
        synchronized (gateway) {
            RiderDesk.Rider w = riders.riders.get(code);
            if (w == null) return;
            JSONObject record = record(w);
            push.publish("room-updated-distributor", distributorOf(w.branchCode), record);
            push.publish("room-updated-hub", w.branchCode, record);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            String login = auth.startsWith("Bearer ") ? oauth.loginIdFor(auth.substring(7)) : null;
            if (login == null) {
                OrdersApi.send(ex, 401, OrdersApi.error(401, "UNAUTHORIZED", "토큰이 만료되었습니다."));
                return;
            }
            // "", api, v1, fulfillment, distributor, {d} [, hubs | hub, {h}]
            String[] path = ex.getRequestURI().getPath().split("/");
            String query = String.valueOf(ex.getRequestURI().getQuery());
            synchronized (gateway) {
                Gateway.Account a = gateway.account(login);
                String distributor = path.length > 5 ? path[5] : "";
                List<String> hubs = new ArrayList<>();
                if (path.length == 7 && path[6].equals("hubs") && query.startsWith("filters=code:in[")) {
                    hubs.addAll(Arrays.asList(query.substring(16, query.length() - 1).split(";")));
                } else if (path.length == 8 && path[6].equals("hub")) {
                    hubs.add(path[7]);
                } else if (path.length != 6) {
                    OrdersApi.send(ex, 404, OrdersApi.error(404, "NOT_FOUND", "없는 요청입니다."));
                    return;
                }
                boolean ours = a != null && distributor.equals(distributorOf(a.branchCode));
                for (String hub : hubs) ours &= distributor.equals(distributorOf(hub));
                if (!ours) {
                    OrdersApi.send(ex, 403, OrdersApi.error(403, "FORBIDDEN", "소속 허브 정보가 다릅니다."));
                    return;
                }
                JSONArray data = new JSONArray();
                for (RiderDesk.Rider w : riders.riders.values()) {
                    boolean inScope = hubs.isEmpty() ? distributor.equals(distributorOf(w.branchCode)) : hubs.contains(w.branchCode);
                    for (OrderDesk.Order o : riders.callsOf(w.code)) inScope |= hubs.isEmpty() || hubs.contains(o.branchCode);
                    if (inScope) data.put(record(w));
                }
                OrdersApi.send(ex, 200, "{\"statusCode\":200,\"data\":" + data + "}");
            }
        }
    }

    private String distributorOf(String branch) {
        Gateway.Branch b = branch == null ? null : gateway.branches.get(branch);
        return b == null ? "" : b.distributorId;
    }

    /** FulfillmentDto.ResponseData of one rider (Gson and Jackson names both). */
    private JSONObject record(RiderDesk.Rider w) {
        try {
            List<OrderDesk.Order> calls = riders.callsOf(w.code);
            boolean driving = calls.stream().anyMatch(o -> o.status.equals("13"));
            JSONArray orders = new JSONArray();
            for (OrderDesk.Order o : calls) {
                orders.put(new JSONObject().put("orderId", o.no).put("partnerOrderId", o.orderKey)
                        .put("deliveryStatus", o.status.equals("13") ? "pickup-finished" : "allocated")
                        .put("pickupLocation", point(o.confY, o.confX)).put("dropLocation", point(o.destLat, o.destLng))
                        .put("distributorId", distributorOf(o.branchCode)).put("hubId", o.branchCode).put("storeId", o.storeCode));
            }
            JSONObject user = new JSONObject().put("id", w.code).put("code", w.code).put("type", "WORKER").put("name", w.name)
                    .put("attendCode", !w.onDuty ? "OFF" : driving ? "DRIVING" : calls.isEmpty() ? "WAITING" : "ALLOCATED")
                    .put("phoneNumber", w.phone).put("isGeoWorker", false).put("isUseFixedLocation", false).put("isGpsOn", true);
            return new JSONObject().put("date", System.currentTimeMillis()).put("user", user)
                    .put("group", new JSONObject().put("distributorId", distributorOf(w.branchCode)).put("hubId", w.branchCode))
                    .put("location", new JSONObject().put("latitude", w.lat).put("longitude", w.lng))
                    .put("orderInfo", orders).put("service", "DELIVERY").put("isUpsertMarker", true).put("upsertMarker", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject point(String lat, String lng) throws JSONException {
        return new JSONObject().put("latitude", Double.parseDouble(lat)).put("longitude", Double.parseDouble(lng));
    }
}
