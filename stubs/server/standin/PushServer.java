// Stand-in for the Socket.IO push server (notify.example, namespace /push) that ClientPushSocket
// talks to. The Socket.IO and Engine.IO protocol is the served socket.io-server library's; this
// class only carries its packets over a loopback WebSocket (Java-WebSocket). A client must bring an
// access token the OAuth stand-in issued (the handshake is refused otherwise); its "sub-topic" emits ({topic, param}) join the room
// "topic:param", and publish() sends "recv-evt-fulfillment-updated" to a room.
package standin;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoWebSocket;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PushServer extends WebSocketServer {
    public static final String EVENT = "recv-evt-fulfillment-updated";
    private final OAuthServer oauth;
    private final EngineIoServer engineIo;
    private final SocketIoNamespace push;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<WebSocket, Link> links = Collections.synchronizedMap(new HashMap<>());
    /** Every "sub-topic" a client sent, as "topic:param" (the room it joined). */
    public final List<String> subscriptions = Collections.synchronizedList(new ArrayList<>());

    public PushServer(OAuthServer oauth) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.oauth = oauth;
        engineIo = new EngineIoServer();
        push = new SocketIoServer(engineIo).namespace("/push");
        push.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.on("sub-topic", a -> {
                JSONObject sub = (JSONObject) a[0];
                String room = sub.optString("topic") + ":" + sub.optString("param");
                socket.joinRoom(room);
                subscriptions.add(room);
            });
        });
    }

    /** Sends one fulfillment record to the clients subscribed to topic:param. */
    public void publish(String topic, String param, JSONObject record) {
        push.broadcast(topic + ":" + param, EVENT, record);
    }

    /** Refuses the WebSocket handshake (HTTP 403) without a token the OAuth stand-in issued. */
    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        if (!oauth.accessTokens.containsKey(String.valueOf(query(request).get("token")))) {
            // The connection is dropped with the refusal, so no client reuses it.
            conn.closeConnection(CloseFrame.POLICY_VALIDATION, "token");
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "token");
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    private static Map<String, String> query(ClientHandshake handshake) {
        Map<String, String> query = new HashMap<>();
        String raw = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Link link = new Link(conn, query(handshake));
        links.put(conn, link);
        engineIo.handleWebSocket(link);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Link link = links.get(conn);
        if (link != null) link.emit("message", message);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Link link = links.remove(conn);
        if (link != null) link.emit("close");
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn != null) onClose(conn, 0, ex.toString(), false);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** Starts listening and waits until the port is bound. */
    public PushServer begin() throws InterruptedException {
        start();
        started.await();
        return this;
    }

    /** One WebSocket connection as Engine.IO sees it. */
    private static class Link extends EngineIoWebSocket {
        private final WebSocket conn;
        private final Map<String, String> query;

        Link(WebSocket conn, Map<String, String> query) {
            this.conn = conn;
            this.query = query;
        }

        @Override
        public Map<String, String> getQuery() {
            return query;
        }

        @Override
        public Map<String, List<String>> getConnectionHeaders() {
            return new HashMap<>();
        }

        @Override
        public void write(String message) {
            conn.send(message);
        }

        @Override
        public void write(byte[] message) {
            conn.send(message);
        }

        @Override
        public void close() {
            conn.close();
        }
    }
}
