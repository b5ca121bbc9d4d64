package norsavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.io.StreamUtils;
import com.dorrarex.components.webfilter.ProxySettings;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web filter's local proxy: a request is first offered to the handlers (a block page answers it), else it is
 * forwarded to its server with the proxy-only headers dropped and the answer relayed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalProxyTest {
    private ServerSocket origin;
    private LocalProxyServer proxy;
    private final List<String> originLines = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        if (proxy != null) {
            proxy.server.stop();
        }
        if (origin != null) {
            origin.close();
        }
    }

    private void startOrigin() throws Exception {
        origin = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!origin.isClosed()) {
                try (Socket socket = origin.accept()) {
                    InputStream in = socket.getInputStream();
                    String line;
                    while ((line = IoUtils.readLine(in)) != null) {
                        originLines.add(line);
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello".getBytes("UTF-8"));
                } catch (Exception ignored) {
                    // closed by tearDown
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static String send(int port, String request) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.flush();
            return new String(StreamUtils.readBytes(socket.getInputStream()), "UTF-8");
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void requestsAreAnsweredByHandlersOrForwarded() throws Exception {
        startOrigin();
        Context context = RuntimeEnvironment.getApplication();
        int port = freePort();
        ProxySettings.getOrCreateInstance(context).engine.setProxy("127.0.0.1", port);
        final int[] listening = {0};
        proxy = new LocalProxyServer(context, new Listener() {
            @Override
            public void onDone() {
                listening[0] = 1;
            }

            @Override
            public void onStatus(int status) {
                listening[0] = status;
            }
        });
        proxy.addHandler((request, output) -> {
            if (!"blocked.test".equals(request.requestLine.uri.host)) {
                return 2;
            }
            try {
                output.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 7\r\n\r\nblocked".getBytes("UTF-8"));
            } catch (Exception ignored) {
                // the client is gone
            }
            return 1;
        });
        proxy.server.start();
        for (int i = 0; i < 100 && listening[0] == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, listening[0]);
        assertTrue(proxy.server.isRunning());

        String forwarded = send(port, "GET http://127.0.0.1:" + origin.getLocalPort() + "/page?q=1 HTTP/1.1\r\nHost: 127.0.0.1\r\n"
                + "Proxy-Connection: keep-alive\r\nConnection: close\r\n\r\n");
        assertTrue(forwarded, forwarded.startsWith("HTTP/1.1 200 OK") && forwarded.endsWith("hello"));
        // The server gets the path form of the request, without the proxy's headers.
        assertEquals("GET /page?q=1 HTTP/1.1", originLines.get(0));
        assertTrue(originLines.toString(), originLines.contains("Connection: Close"));
        assertFalse(originLines.toString(), originLines.toString().contains("Proxy-Connection"));

        originLines.clear();
        String blocked = send(port, "GET http://blocked.test/ HTTP/1.1\r\nHost: blocked.test\r\n\r\n");
        assertTrue(blocked, blocked.startsWith("HTTP/1.1 403") && blocked.endsWith("blocked"));
        assertTrue(originLines.isEmpty());

        proxy.server.stop();
        assertFalse(proxy.server.isRunning());
    }
}
