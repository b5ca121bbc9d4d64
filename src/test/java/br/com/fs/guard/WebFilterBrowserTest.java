package br.com.fs.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.dorrarex.components.accessibility.SdkAccessibilityService;
import com.dorrarex.components.financialcategorizer.FinanceCategory;
import com.dorrarex.components.financialcategorizer.FinancialCategorizer;
import com.dorrarex.components.io.StreamUtils;
import com.norsavia.updater.impl.BasesArchive;
import com.norsavia.updater.impl.UnpackEntriesType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityRecord;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import br.com.fs.guard.model.BlockCategory;
import br.com.oblavo.R;
import stubserver.StubServer;

/**
 * The web filter from the browser: a site of a blocked category, shown in the address bar of the browser the safe-browsing
 * screen offers, reaches the guard's web filter through the SDK's accessibility service; the URL cloud (the server
 * stand-in) names its category and the browser is sent to the host's block page. Behind the SDK's start
 * (SdkStartedState), whose licence stays refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = WebFilterBrowserTest.NodeSearch.class)
public class WebFilterBrowserTest {

    /** The platform's search of a window's nodes by view id, which Robolectric's node does not do. */
    @Implements(AccessibilityNodeInfo.class)
    public static class NodeSearch extends ShadowAccessibilityNodeInfo {
        @RealObject private AccessibilityNodeInfo node;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            if (viewId.equals(node.getViewIdResourceName())) found.add(node);
            for (int i = 0; i < node.getChildCount(); i++) found.addAll(node.getChild(i).findAccessibilityNodeInfosByViewId(viewId));
            return found;
        }
    }

    @After
    public void sdkStopped() {
        SdkStartedState.stop();
    }

    @Test
    public void blockedSiteInTheBrowsersAddressBarOpensTheBlockPage() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String browser = app.getString(R.string.text_browser_package_name);
        // the browser installed, its address bar's view id among its resources
        PackageInfo installed = new PackageInfo();
        installed.packageName = browser;
        installed.versionName = "120.0";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = browser;
        shadowOf(app.getPackageManager()).installPackage(installed);
        ShadowPackageManager.resources.put(browser, new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override public int getIdentifier(String name, String type, String pkg) {
                return name.equals("url_bar") && type.equals("id") && pkg.equals(browser) ? 0x7f0b0001 : 0;
            }
        });

        // the SDK's start unpacks its bundled bases before it stops at the licence check
        SdkStartedState.start(app);
        BasesArchive.unpack(app, com.norsavia.R.raw.bases, app.getDir("bases", Context.MODE_PRIVATE),
                UnpackEntriesType.AllDefault, "", false);
        FsGuardImpl guard = SdkStartedState.webFilterStarted(FsGuardImplTest.guard(app, new FsGuardImplTest.Recorder()));
        for (BlockCategory group : guard.getAllBlockedCategories()) {
            if (group.getTitle().equals(app.getString(R.string.block_category_gambling_lo_sweep))) {
                group.setEnable(true);
                guard.updateBlockCategory(group);
            }
        }
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + SdkAccessibilityService.class.getName());
        guard.startWebSecurity();
        assertTrue(guard.isWebSecurityOn());

        // the browser's window shows the site in its address bar
        AccessibilityNodeInfo urlBar = AccessibilityNodeInfo.obtain();
        urlBar.setPackageName(browser);
        urlBar.setClassName(EditText.class.getName());
        urlBar.setViewIdResourceName(browser + ":id/url_bar");
        urlBar.setText("casino-royal.example/tables");
        AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
        shadowOf(window).addChild(urlBar);
        window.setPackageName(browser);
        AccessibilityEvent shown = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        shown.setPackageName(browser);
        shown.setClassName("com.google.android.apps.chrome.Main");
        ((ShadowAccessibilityRecord) Shadow.extract(shown)).setSourceNode(window);
        Robolectric.setupService(SdkAccessibilityService.class).onAccessibilityEvent(shown);

        Intent blockPage = null;
        for (long end = System.currentTimeMillis() + 10_000; blockPage == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            blockPage = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the browser was not sent to the block page", blockPage);
        assertEquals(new ComponentName(browser, "com.google.android.apps.chrome.Main"), blockPage.getComponent());
        // the browser follows the block page to the page the filter's local server serves
        String page = new String(StreamUtils.readBytes(new URL(blockPage.getDataString()
                .replace("blocked.html", "permission_denied.html")).openStream()), "UTF-8");
        assertTrue(page, page.contains("<title>" + app.getString(R.string.app_name) + "</title>"));
        assertTrue(page, page.contains(String.format(app.getString(R.string.text_url_warn_description),
                "http://casino-royal.example")));

        // the same cloud tells a bank's page
        assertEquals(FinanceCategory.Bank, FinancialCategorizer.getInstance().categorize("https://www.mybank.example/login"));
    }
}
