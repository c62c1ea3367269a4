// Part of the stand-in for the platform's server: the HTTP server on 127.0.0.1 and its routes.
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

public class StandInServer {
    public interface Handler {
        /** Answers a JSONObject (JSON), a String (an HTML page) or Bytes; a Req.Fail becomes {status, message}. */
        Object handle(Req r) throws Exception;
    }

    public static class Bytes {
        final String type;
        final byte[] data;

        public Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    public final Store store = new Store();
    private final Map<String, Handler> routes = new TreeMap<>();
    private final Set<String> sealed = new HashSet<>();
    private HttpServer http;

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        AuthApi.register(s);
        HomeApi.register(s);
        AccountApi.register(s);
        RewardsApi.register(s);
        MessageApi.register(s);
        PortfolioApi.register(s);
        InvestApi.register(s);
        s.store.reset();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::dispatch);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seeded state. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
    }

    /** Serves the path of one of Default's addresses (or a path) with plain JSON answers. */
    public void on(String url, Handler h) {
        routes.put(URI.create(url).getPath(), h);
    }

    /** Like on, but the JSON answer goes out as {"content": DES3(json)}. */
    public void sealed(String url, Handler h) {
        on(url, h);
        sealed.add(URI.create(url).getPath());
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Handler h = routes.get(path);
        int code = 200;
        Object out;
        synchronized (store) {
            try {
                if (h == null) {
                    code = 404;
                    out = Req.html("404", "没有这个地址：" + path, "");
                } else out = h.handle(new Req(ex, store));
            } catch (Req.Fail f) {
                out = Req.json("status", f.status, "message", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                out = Req.json("status", 0, "message", "服务器错误：" + e);
            }
            if (out instanceof JSONObject && sealed.contains(path)) out = Req.seal((JSONObject) out);
        }
        Bytes b = out instanceof Bytes ? (Bytes) out : out instanceof JSONObject
                ? new Bytes("application/json; charset=utf-8", ((JSONObject) out).toJSONString().getBytes(StandardCharsets.UTF_8))
                : new Bytes("text/html; charset=utf-8", String.valueOf(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", b.type);
        ex.sendResponseHeaders(code, b.data.length == 0 ? -1 : b.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b.data);
        }
    }

    /** Starts the server on the port of system property server.port (8765) and prints what it serves. */
    public static void main(String[] args) {
        // Default (the endpoint paths) needs android.os.Build, which only a Robolectric sandbox provides.
        System.exit(JUnitCore.runClasses(Sandbox.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Sandbox {
        @Test
        public void serve() throws Exception {
            int port = Integer.getInteger("server.port", 8765);
            StandInServer s = start(port);
            System.out.println("Stand-in server on http://127.0.0.1:" + port + ", serving:");
            s.routes.keySet().forEach(p -> System.out.println("  " + p));
            for (Store.User u : s.store.users) System.out.println("Seeded user " + u.phone + " / " + u.password);
            new CountDownLatch(1).await();
        }
    }
}
