package norsavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrarex.components.io.StreamUtils;

import java.io.OutputStream;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web filter's loopback web server: it serves the block page under /kis/, passes the exact restore callback
 * path to the restore page, answers anything else with 404, and starts again after a stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebFilterServerTest {
    private WebFilterServer server;
    private boolean restored;

    @Before
    public void setUp() {
        RestoreSettingsPage restorePage = new RestoreSettingsPage();
        restorePage.restoreListener = () -> restored = true;
        server = new WebFilterServer(RuntimeEnvironment.getApplication(), restorePage);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String get(String path) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", server.getPort())) {
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").getBytes("UTF-8"));
            out.flush();
            return new String(StreamUtils.readBytes(socket.getInputStream()), "UTF-8");
        }
    }

    @Test
    public void blockPageRestoreCallbackAndUnknownPaths() throws Exception {
        assertTrue(server.getPort() > 0);

        String blockPage = get(BlockPageResponder.getPathPrefix() + "blocked.html?url=x");
        assertTrue(blockPage, blockPage.startsWith("HTTP/1.1 200 OK\r\n"));
        assertTrue(blockPage.contains("Content-Type: text/html"));
        assertTrue(blockPage.contains("permission_denied.html"));

        String restore = get(RestoreSettingsPage.getCallbackPath());
        assertTrue(restore, restore.startsWith("HTTP/1.1 400 "));
        assertTrue(restored);

        assertTrue(get("/other").startsWith("HTTP/1.1 404 "));

        // A stopped server starts again.
        server.stop();
        assertEquals(0, server.getPort());
        server.start();
        assertTrue(get("/other").startsWith("HTTP/1.1 404 "));
    }
}
