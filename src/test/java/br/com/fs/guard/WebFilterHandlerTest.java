package br.com.fs.guard;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.Charset;

import br.com.fs.guard.handler.WebFilterHandler;
import br.com.fs.guard.model.WebFilter;
import br.com.oblavo.R;

/** The block page the web filter shows for a blocked site, filled from the host's WebFilter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebFilterHandlerTest {

    private static String read(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), Charset.defaultCharset());
    }

    @Test
    public void blockPageCarriesTheHostTextsAndTheBlockedSite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the host's FsGuardModule builds it
        WebFilter filter = new WebFilter(R.raw.permission_denied, "Oblavo title", "Oblavo header",
                "Blocked: %s", app.getString(R.string.text_btn_add_to_white_list));

        String page = read(new WebFilterHandler(app, filter)
                .getBlockPageData("https://bad.example:8443/login?u=1", null));

        assertTrue(page, page.contains("<title>Oblavo title</title>"));
        assertTrue(page, page.contains("<h2>Oblavo header</h2>"));
        assertTrue(page, page.contains("<p>Blocked: https://bad.example:8443</p>"));
        assertTrue(page, page.contains("<p>https://bad.example:8443</p>"));
        assertTrue(page, page.contains("<p>" + app.getString(R.string.text_btn_add_to_white_list) + "</p>"));
        // the template's lines stay apart
        assertTrue(page, page.contains("</title>\n</head>\n<body"));

        // no WebFilter from the host: no page, the SDK's own block answer stands
        assertNull(new WebFilterHandler(app, null).getBlockPageData("https://bad.example/", null));
    }
}
