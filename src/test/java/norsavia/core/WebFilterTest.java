package norsavia.core;

import com.norsavia.SdkStateByHand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.provider.Settings;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.urlfilter.DetectionMethod;
import com.dorrarex.components.urlfilter.ExclusionList;
import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.webfilter.ProxySettings;
import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.accessibility.AccessibilityStateListener;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.iface.ServiceStateStorage;
import com.norsavia.webfilter.SupportedBrowserInfo;
import com.norsavia.webfilter.WebAccessHandler;
import com.norsavia.webfilter.WebFilterControlFactoryImpl;
import com.norsavia.webfilter.WebFilterSupportedBrowsers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Web filter: the control refuses while the SDK is unlicensed; behind the licence check, the filter
 * the control builds decides by categories, lets excluded sites pass, serves the block page, lists the supported
 * browsers and follows the accessibility service state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebFilterTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ServiceLocator.createInstance();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), UTF8);
    }

    /** The web filter as WebFilterControlImpl builds it behind its licence check (flags 1: no local proxy). */
    private WebFilterEngine filter(UrlFilterHandler handler) {
        if (!ProxySettings.isInitialized()) {
            ProxySettings.initialize(app);
        }
        return new WebFilterEngine(app, ServiceLocator.getInstance().nativeHandle, StatisticsReporter.getInstance(app),
                handler, 1, ProxySettings.getInstance(), new ComponentStatusListener(), new DefaultViewFactory(),
                new DefaultServerFactory());
    }

    /** With the SDK not started there is no licence: the check refuses before any filter is built. */
    @Test
    public void unlicensedSdkRefusesTheWebFilterControl() throws Exception {
        ServiceStateStorage nothingStored = SdkStateByHand.nothingStored();
        try {
            // as the guard creates it, with its own storages
            new WebFilterControlFactoryImpl().create(nothingStored, nothingStored, nothingStored, new UrlFilterHandler() {
                @Override public InputStream getBlockPageData(String url, UrlInfo urlInfo) { return null; }
            }, app);
            fail("the web filter control was created without a licence");
        } catch (SdkLicenseViolationException | IllegalStateException refused) {
            boolean byTheCheck = false;
            for (StackTraceElement frame : refused.getStackTrace()) {
                byTheCheck |= frame.getMethodName().equals("ensureLicensed");
            }
            assertTrue(byTheCheck);
        }
    }

    @Test
    public void categoriesDecideWhatIsBlockedAndAreSavedWithTheFilterState() throws Exception {
        WebFilterEngine filter = filter(null);
        filter.setCategoryMask(UrlCategory.Phishing.getMask() | UrlCategory.Malware.getMask());
        filter.setBlockedCategories(EnumSet.of(UrlCategoryExt.Malware));

        assertTrue(filter.isBlockedUrl(new UrlInfo(2, UrlCategory.Phishing.getMask(), null)));
        assertTrue(filter.isBlockedUrl(new UrlInfo(1, UrlCategory.Malware.getMask() | UrlCategory.Ads.getMask(), null)));
        assertFalse(filter.isBlockedUrl(new UrlInfo(2, UrlCategory.Ads.getMask(), null)));
        // an unknown verdict never blocks, whatever its categories
        assertFalse(filter.isBlockedUrl(new UrlInfo(0, UrlCategory.Phishing.getMask(), null)));
        // extended categories, when the check gives them, decide instead of the mask
        assertTrue(filter.isBlockedUrl(new UrlInfo(2, 0, new UrlCategoryExt[]{UrlCategoryExt.Ads, UrlCategoryExt.Malware})));
        assertFalse(filter.isBlockedUrl(new UrlInfo(2, UrlCategory.Phishing.getMask(), new UrlCategoryExt[]{UrlCategoryExt.Ads})));
        assertEquals(Arrays.asList(UrlCategory.Malware, UrlCategory.Phishing),
                UrlCategory.getCategoriesByMask(UrlCategory.Phishing.getMask() | UrlCategory.Malware.getMask()));

        // saveCategories' state: mask, extended set and extended-check flag come back as written
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        new CategoryServiceState(UrlCategory.Phishing.getMask(), new HashSet<>(EnumSet.of(UrlCategoryExt.Malware)), true).save(saved);
        CategoryServiceState loaded = new CategoryServiceState(0, null, false);
        loaded.load(new ByteArrayInputStream(saved.toByteArray()));
        assertEquals(UrlCategory.Phishing.getMask(), loaded.timestamp);
        assertEquals(EnumSet.of(UrlCategoryExt.Malware), loaded.categories);
        assertTrue(loaded.enabled);
    }

    @Test
    public void excludedSitesPassAndBlockedOnesGetTheBlockPage() throws Exception {
        ExclusionList exclusions = ExclusionList.getInstance(app);
        exclusions.removeAll();
        exclusions.add("example.org");
        exclusions.add("https://shop.example.com/cart");
        exclusions.save();
        assertEquals(Arrays.asList("example.org", "https://shop.example.com/cart"),
                Files.readAllLines(new File(app.getFilesDir(), "webfilter_exclusions").toPath(), UTF8));
        assertTrue(exclusions.isExcluded("http://www.example.org/news"));
        assertTrue(exclusions.isExcluded("news.example.org"));
        assertFalse(exclusions.isExcluded("http://example.org.other.net/"));
        assertTrue(exclusions.isExcluded("https://shop.example.com/cart/1"));
        assertFalse(exclusions.isExcluded("https://shop.example.com/"));

        // a handler that blocks every site it is asked about
        final List<String> asked = new ArrayList<>();
        WebAccessHandler blockAll = new WebAccessHandler() {
            @Override
            public void onWebAccess(com.norsavia.webfilter.WebAccessEvent event) {
                asked.add(event.getUrl());
                event.block(new ByteArrayInputStream(("<p>blocked " + event.getUrl() + "</p>").getBytes(UTF8)));
            }
        };
        WebAccessProcessor access = new WebAccessProcessor(app, new WebAccessHandlerAdapter(blockAll));
        final List<String> shown = new ArrayList<>();
        access.blockedUrl = "http://127.0.0.1:1/blocked.html";
        access.blockedPageCallback = new BlockedPageCallback() {
            @Override public void onBlocked(String url, Endpoint endpoint) { shown.add(url); }
        };

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertFalse(access.serveBlockPage(new Event("http://news.example.org/today"), DetectionMethod.HttpProxy, out, null));
        assertTrue(asked.isEmpty());
        assertEquals(0, out.size());

        // plain http: the page goes into the proxied response
        assertTrue(access.serveBlockPage(new Event("http://bad.example.net/x"), DetectionMethod.HttpProxy, out, null));
        String response = new String(out.toByteArray(), UTF8);
        assertTrue(response, response.startsWith("HTTP/1.1 200 OK"));
        assertTrue(response, response.endsWith("<p>blocked http://bad.example.net/x</p>"));

        // https can't be answered in the stream: the page is written for the browser to be sent to
        assertTrue(access.serveBlockPage(new Event("https://bad.example.net/login"), DetectionMethod.HttpProxy, null, null));
        assertEquals("<p>blocked https://bad.example.net/login</p>",
                read(new java.io.FileInputStream(new File(app.getFilesDir(), "permission_denied.html"))));
        assertEquals(Arrays.asList("http://127.0.0.1:1/blocked.html"), shown);

        // with the URL checker the filter builds, a site of no known category (verdict unknown) blocks nothing
        final List<String> pages = new ArrayList<>();
        WebFilterEngine filter = filter(new UrlFilterHandler() {
            @Override public InputStream getBlockPageData(String url, UrlInfo urlInfo) { pages.add(url); return null; }
        });
        filter.setCategoryMask(-1L);
        WebAccessProcessor checked = new WebAccessProcessor(app, new UrlCheckingAccessListener(filter, new UrlFilterHandler() {
            @Override public InputStream getBlockPageData(String url, UrlInfo urlInfo) { pages.add(url); return null; }
        }));
        assertFalse(checked.serveBlockPage(new Event("http://bad.example.net/x"), DetectionMethod.HttpProxy, out, null));
        assertTrue(pages.isEmpty());
    }

    @Test
    public void supportedBrowsersAreListedForBothModes() {
        Map<WebFilterSupportedBrowsers.WebFilterMode, List<SupportedBrowserInfo>> browsers =
                WebFilterSupportedBrowsers.getSupportedBrowsers();
        assertEquals(2, browsers.size());
        // one per browser the bookmark observers watch; accessibility adds the browser activities
        assertEquals(Endpoint.getEntries().length, browsers.get(WebFilterSupportedBrowsers.WebFilterMode.Bookmarks).size());
        assertEquals(Endpoint.getEntries().length + Endpoint.getTable().length,
                browsers.get(WebFilterSupportedBrowsers.WebFilterMode.Accessibility).size());
        SupportedBrowserInfo first = browsers.get(WebFilterSupportedBrowsers.WebFilterMode.Bookmarks).get(0);
        assertEquals(Endpoint.getEntries()[0].name, first.getPackageName());
        assertEquals(Endpoint.getEntries()[0].description, first.getSimpleName());
        assertEquals(Endpoint.getEntries()[0].title, first.getActivityName());
    }

    @Test
    public void accessibilityStateFollowsTheSystemSettings() {
        AccessibilityController accessibility = new AccessibilityController(app);
        final List<Boolean> states = new ArrayList<>();
        accessibility.setStateListener(new AccessibilityStateListener() {
            @Override public void onAccessibilityStateChanged(boolean isAccessibilityOn) { states.add(isAccessibilityOn); }
        });
        assertFalse(accessibility.isSettingsOn());

        String service = app.getPackageName() + "/com.dorrarex.components.accessibility.SdkAccessibilityService";
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/.Service:" + service);
        app.getContentResolver().notifyChange(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(accessibility.isSettingsOn());
        assertEquals(Arrays.asList(true), states);

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "other.app/.Service");
        app.getContentResolver().notifyChange(Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(accessibility.isSettingsOn());
        assertEquals(Arrays.asList(true, false), states);
    }
}
