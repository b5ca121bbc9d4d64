package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the servers the app talks to (host APIs, BFF, NPS, VPN API, login hub, licence and activation servers):
 * one small local HTTP server on localhost. Each part adds its routes in a class of this package that implements
 * {@link Routes}; the server installs every one of {@link #ROUTES} that is present. Answers are computed from the requests.
 * Licence servers always refuse.
 */
public final class StubServer {
    /** The port the app's endpoint settings point at (http://localhost:18080/...). */
    public static final int PORT = 18080;

    private static final String[] ROUTES = {
            "stubserver.SdkRoutes", "stubserver.LoginRoutes", "stubserver.NpsRoutes", "stubserver.IapRoutes",
            "stubserver.VpnRoutes", "stubserver.HostRoutes"};

    /** One part's routes. */
    public interface Routes {
        void install(HttpServer server);
    }

    private static HttpServer running;

    private StubServer() {
    }

    /** The JVM-wide key of the running server: each Robolectric sandbox loads this class anew. */
    private static final String RUNNING_KEY = "stubserver.running";

    /**
     * Starts the server on {@link #PORT} once; later calls return the running one. A server that another
     * sandbox of this JVM started is stopped first, so that the routes are this sandbox's.
     */
    public static synchronized HttpServer start() throws IOException {
        Object current = System.getProperties().get(RUNNING_KEY);
        if (running != null && current == running) {
            return running;
        }
        if (current instanceof HttpServer) {
            ((HttpServer) current).stop(0);
        }
        HttpServer server = bind();
        for (String name : ROUTES) {
            try {
                ((Routes) Class.forName(name).getDeclaredConstructor().newInstance()).install(server);
            } catch (ClassNotFoundException absent) {
                // that part has no routes yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        server.start();
        running = server;
        System.getProperties().put(RUNNING_KEY, server);
        return server;
    }

    /** Test runs of other worktrees may hold the port for a while: wait for it (up to 5 minutes). */
    private static HttpServer bind() throws IOException {
        long end = System.currentTimeMillis() + 300_000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw busy;
                }
            }
        }
    }

    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void respond(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on http://localhost:" + PORT + "/");
    }
}
