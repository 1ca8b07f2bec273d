// Stand-in for the image upload socket (203.0.113.10:2002) and the image HTTP server
// (http://203.0.113.10:8080/images/...) that ImageUtil and the image screens use.
// The socket reads 7 ASCII digits (size), 1 type byte, a 30-byte name and the file, stores the bytes
// under the key StoreDesk gives for that type and name, and answers length, type and a message in
// one write. The HTTP server serves them back by the paths the app builds.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageServer {
    /** Image bytes by key: "store/<code>", "goods/<imgId>", "paper/<imgId>", "worker/<code>" ... */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();
    /** When each key was last uploaded (yyyyMMddHHmmss); 219 gives a rider's as its photo date. */
    public final Map<String, String> uploadedAt = new ConcurrentHashMap<>();
    private final StoreDesk stores;
    private ServerSocket upload;
    private HttpServer http;

    public ImageServer(StoreDesk stores) {
        this.stores = stores;
    }

    public ImageServer start() throws IOException {
        upload = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "image-upload");
        t.setDaemon(true);
        t.start();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/images/", ex -> {
            byte[] body = images.get(key(ex.getRequestURI().getPath()));
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        return this;
    }

    public int uploadPort() {
        return upload.getLocalPort();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            upload.close();
        } catch (IOException ignored) {
        }
    }

    /** "/images/store/001/S001_A.jpg" -> "store/S001"; thumbnails (_A, _S) are the same bytes. */
    static String key(String path) {
        String[] seg = path.split("/");
        String file = seg[seg.length - 1].replaceFirst("\\.jpg$", "").replaceFirst("_[AS]$", "");
        // A car photo, "carrier/<yyyyMM>/<hdCode>/<brCode>/<wkCode>-1.jpg", was uploaded as "<hdCode>_<brCode>_<wkCode>-1".
        if (seg[2].equals("carrier")) return "carrier/" + seg[4] + "_" + seg[5] + "_" + file;
        return seg[2] + "/" + file;
    }

    private void acceptLoop() {
        while (!upload.isClosed()) {
            try {
                Socket s = upload.accept();
                Thread t = new Thread(() -> receive(s), "image-upload-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return; // closed
            }
        }
    }

    private void receive(Socket s) {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[38];
            in.readFully(head);
            int size = Integer.parseInt(new String(head, 0, 7, StandardCharsets.US_ASCII).trim());
            char type = (char) head[7];
            String name = new String(head, 8, 30, StandardCharsets.UTF_8).trim();
            byte[] file = new byte[size];
            in.readFully(file);
            String key = stores.uploaded(type, name);
            images.put(key, file);
            uploadedAt.put(key, java.time.LocalDateTime.now().format(OrderDesk.STAMP));
            byte[] msg = "OK".getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            reply.writeBytes(String.format("%07d", msg.length).getBytes(StandardCharsets.US_ASCII));
            reply.write(type);
            reply.writeBytes(msg);
            OutputStream out = s.getOutputStream();
            out.write(reply.toByteArray());
            out.flush();
        } catch (IOException | RuntimeException ignored) {
            // a broken upload stores nothing; the client sees the closed socket
        }
    }
}
