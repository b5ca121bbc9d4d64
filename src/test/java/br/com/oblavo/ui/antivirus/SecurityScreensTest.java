package br.com.oblavo.ui.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlfilter.ExclusionList;
import com.norsavia.webfilter.WebFilterControl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


import br.com.fs.guard.FsGuard;
import br.com.fs.guard.FsGuardImpl;
import br.com.fs.guard.SdkStartedState;
import br.com.fs.guard.model.BlockCategory;
import br.com.fs.guard.model.ExclusionUrl;
import br.com.fs.guard.model.Threat;
import br.com.fs.guard.states.ScanState;
import br.com.fs.nps.NewNpsActivity;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.android.services.GuardBackgroundScannerService;
import br.com.oblavo.cache.AppCache;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.Screens;
import br.com.oblavo.ui.antivirus.activity.VirusScannerActivity;
import br.com.oblavo.ui.antivirus.fragments.ThreatInfoFragment;
import br.com.oblavo.ui.antivirus.fragments.ThreatsListFragment;
import br.com.oblavo.ui.apprivacy.activities.AppPrivacyActivity;
import br.com.oblavo.ui.apprivacy.fragments.AppPrivacyDetailsFragment;
import br.com.oblavo.ui.dialogs.FsConfirmDialog;
import br.com.oblavo.ui.dialogs.FsDialog;
import br.com.oblavo.ui.dialogs.FsWhiteListDialog;
import br.com.oblavo.ui.home.activities.VisionOfProtectionActivity;
import br.com.oblavo.ui.home.activities.VivoSecurityActivity;
import br.com.oblavo.ui.safebrowsing.BlockCategoryFragment;
import br.com.oblavo.ui.safebrowsing.SafeBrowsingActivity;
import br.com.oblavo.ui.safebrowsing.WhiteListFragment;
import br.com.oblavo.ui.support.views.FsSwitch;

/** Host screens: scan and remediation, app privacy, safe browsing, NPS after a feature. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // whole lists on screen
public class SecurityScreensTest {

    private final OblaVo app = (OblaVo) RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    private AppPref pref;
    /** The scanner screens a test opens; closed after it, as the screen is left (it marks itself visible app-wide). */
    private final List<ActivityController<VirusScannerActivity>> scanners = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Screens.signIn("5511987650103");
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        pref = new AppPref(app);
    }

    @After
    public void closeScanners() {
        for (ActivityController<VirusScannerActivity> scanner : scanners) scanner.close();
        SdkStartedState.stop();
    }

    private VirusScannerActivity scanner(Intent intent) {
        ActivityController<VirusScannerActivity> controller = Robolectric.buildActivity(VirusScannerActivity.class, intent).setup();
        scanners.add(controller);
        return controller.get();
    }

    /** A finished scan shows the result; a cached threat is opened, uninstalled and leaves the list. */
    @Test
    public void scanResultThenThreatRemoval() throws Exception {
        VirusScannerActivity scanner = scanner(new Intent(app, VirusScannerActivity.class));
        assertTrue(startedServices().contains(GuardBackgroundScannerService.class.getName()));
        EventBus bus = app.getFsSecurityComponent().provideEventBus();
        bus.postSticky(new ScanState(ScanState.COMPLETED, null));
        Screens.until(() -> current(scanner) instanceof ThreatsListFragment);
        assertTrue(pref.getBoolPreference("phone_scanned"));
        assertTrue(Screens.texts(scanner.getWindow().getDecorView()).contains(app.getString(R.string.threat_no_threat)));

        install("com.example.bad", "com.example.NONE");
        AppCache.getInstance().put(AppCache.AppCacheName.VIRUS_LIST, new ArrayList<>(Arrays.asList(
                new Threat("Bad", "/data/app/com.example.bad.apk", "com.example.bad", 1024L, false, Threat.APP,
                        Threat.FILE_TYPE_THREAT, "trojan", false, null))));
        VirusScannerActivity found = scanner(new Intent(app, VirusScannerActivity.class).setAction("virus_threat_found"));
        Screens.settle(200);
        clickRow(found, "/data/app/com.example.bad.apk", R.id.lyt_info);
        Screens.until(() -> current(found) instanceof ThreatInfoFragment);
        found.findViewById(R.id.btn_remove_threat).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(found).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals("package:com.example.bad", uninstall.intent.getDataString());
        packages.deletePackage("com.example.bad");
        shadowOf(found).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        Screens.until(() -> current(found) instanceof ThreatsListFragment);
        assertTrue(found.getThreatListByType(Threat.FILE_TYPE_THREAT).isEmpty());
    }

    /** A file threat is removed and the user goes back before the screen closes itself. */
    @Test
    public void fileThreatRemovedThenBackAtOnce() throws Exception {
        File file = new File(app.getFilesDir(), "eicar.com");
        Files.write(file.toPath(), "X5O!P%@AP".getBytes());
        AppCache.getInstance().put(AppCache.AppCacheName.VIRUS_LIST, new ArrayList<>(Arrays.asList(
                new Threat("eicar.com", file.getPath(), null, null, false, Threat.FILE,
                        Threat.FILE_TYPE_THREAT, "EICAR-Test-File", false, null))));
        VirusScannerActivity found = scanner(new Intent(app, VirusScannerActivity.class).setAction("virus_threat_found"));
        Screens.settle(200);
        clickRow(found, file.getPath(), R.id.lyt_info);
        Screens.until(() -> current(found) instanceof ThreatInfoFragment);
        found.findViewById(R.id.btn_remove_threat).performClick();
        app.getFsSecurityComponent().provideEventBus().post(new ScanState(ScanState.REMOVED, null));
        found.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(current(found) instanceof ThreatsListFragment);
    }

    /** App privacy lists an app under its risk; its details offer the uninstall, after which the list is back. */
    @Test
    public void appPrivacyListsAppsByRiskAndUninstalls() throws Exception {
        PermissionInfo secrets = new PermissionInfo();
        secrets.name = "com.example.READ_SECRETS";
        secrets.packageName = "android";
        secrets.protectionLevel = PermissionInfo.PROTECTION_SIGNATURE; // the high-risk tab, shown first
        packages.addPermissionInfo(secrets);
        install("com.example.camera", "com.example.READ_SECRETS");
        VivoSecurityActivity security = Robolectric.buildActivity(VivoSecurityActivity.class).setup().get();
        security.findViewById(R.id.lyt_app_privacy).performClick();
        Intent open = Screens.awaitStarted(security, AppPrivacyActivity.class);

        AppPrivacyActivity privacy = Robolectric.buildActivity(AppPrivacyActivity.class, open).setup().get();
        Screens.until(() -> Screens.texts(privacy.getWindow().getDecorView()).contains("Camera"));
        clickRow(privacy, "Camera", R.id.lyt_app_privacy_item);
        Screens.until(() -> current(privacy) instanceof AppPrivacyDetailsFragment);
        privacy.findViewById(R.id.button_uninstall_app).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(privacy).getNextStartedActivityForResult();
        assertEquals("package:com.example.camera", uninstall.intent.getDataString());
        packages.deletePackage("com.example.camera");
        shadowOf(privacy).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        Screens.until(() -> !(current(privacy) instanceof AppPrivacyDetailsFragment));
    }

    /** The protection screen's safe-browsing task asks for the accessibility service. */
    @Test
    public void safeBrowsingAsksForAccessibility() throws Exception {
        VisionOfProtectionActivity protection = Robolectric.buildActivity(VisionOfProtectionActivity.class).setup().get();
        RecyclerView tasks = protection.findViewById(R.id.rv_protection);
        Screens.until(() -> tasks.findViewHolderForAdapterPosition(2) != null);
        tasks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_view).performClick();
        FsConfirmDialog prompt = Screens.awaitDialog(FsConfirmDialog.class,
                String.format(app.getString(R.string.text_enable_safe_browsing), app.getString(R.string.app_name)));
        prompt.findViewById(R.id.txt_negative).performClick();
        Screens.settle(50);
        assertFalse(prompt.isShowing());
    }

    /**
     * Safe browsing behind the guard's start (the SDK's needs the vendor-signed config, its licence stays refused): with the
     * accessibility service on, the security screen opens safe browsing, which shows the browser, the allow-list count
     * and the blocked categories; an allow-list entry is added (a second time refused) and removed, a category blocked,
     * and the summary shows it on return; with the service off the screen closes.
     */
    @Test
    public void safeBrowsingScreensShowAndChangeTheFilter() throws Exception {
        FsGuard guard = guardStarted();
        install("com.android.chrome");
        VivoSecurityActivity security = Robolectric.buildActivity(VivoSecurityActivity.class).setup().get();
        accessibilityServiceOn();
        security.findViewById(R.id.lyt_safe_browser).performClick();
        ActivityController<SafeBrowsingActivity> controller = Robolectric.buildActivity(SafeBrowsingActivity.class,
                Screens.awaitStarted(security, SafeBrowsingActivity.class)).setup();
        SafeBrowsingActivity browsing = controller.get();
        View screen = browsing.getWindow().getDecorView();
        Screens.settle(50);
        String shown = Screens.texts(screen);
        assertTrue(shown, shown.contains("txt_num_domain: " + app.getString(R.string.zero_domain)));
        assertTrue(shown, shown.contains("txt_block_category_items: " + app.getString(R.string.block_category_malware_content)));
        assertTrue(shown, shown.contains("txt_title: Chrome\ntxt_description: " + app.getString(R.string.text_sb_enabled)));
        assertFalse(shown, browsing.findViewById(R.id.btn_not_installed).isShown());
        assertTrue(((Switch) browsing.findViewById(R.id.sw_status)).isChecked());

        browsing.findViewById(R.id.lyt_whitelist).performClick();
        Screens.until(() -> current(browsing) instanceof WhiteListFragment);
        browsing.findViewById(R.id.btn_add_url).performClick();
        FsWhiteListDialog add = Screens.awaitDialog(FsWhiteListDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((TextView) add.findViewById(R.id.edittext_url)).setText("https://www.example.com/news");
        add.findViewById(R.id.txt_action).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(add.isShowing());
        assertEquals(Collections.singleton(new ExclusionUrl("www.example.com/*")), guard.getAllExclusions());
        // a domain already listed is refused
        browsing.findViewById(R.id.btn_add_url).performClick();
        FsWhiteListDialog again = Screens.awaitDialog(FsWhiteListDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((TextView) again.findViewById(R.id.edittext_url)).setText("http://www.example.com/login");
        again.findViewById(R.id.txt_action).performClick();
        Screens.awaitDialog(FsDialog.class, app.getString(R.string.error_url_exists_description));
        assertEquals(1, guard.getAllExclusions().size());
        assertTrue(Screens.texts(screen).contains("toolbar_title_prim: " + app.getString(R.string.text_whitelist)));
        TextView row = Screens.findText(screen, "www.example.com/*");
        assertNotNull(Screens.texts(screen), row);
        ((View) row.getParent()).findViewById(R.id.iv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        Screens.settle(50);
        assertTrue(guard.getAllExclusions().isEmpty());
        assertNull(Screens.findText(screen, "www.example.com/*"));

        browsing.onBackPressed();
        browsing.findViewById(R.id.lyt_blockcategory).performClick();
        Screens.until(() -> current(browsing) instanceof BlockCategoryFragment);
        Screens.settle(50);
        TextView ads = Screens.findText(screen, app.getString(R.string.block_category_ads));
        assertNotNull(Screens.texts(screen), ads);
        FsSwitch adsSwitch = ((View) ads.getParent()).findViewById(R.id.switch_block_status);
        assertFalse(adsSwitch.isChecked());
        adsSwitch.performClick();
        Screens.settle(50);
        List<String> blocked = new ArrayList<>();
        for (BlockCategory category : guard.getAllBlockedCategories()) {
            if (category.isEnable()) blocked.add(category.getTitle());
        }
        assertEquals(Arrays.asList(app.getString(R.string.block_category_ads),
                app.getString(R.string.block_category_malware_content)), blocked);
        browsing.onBackPressed();
        Screens.settle(50);
        assertTrue(Screens.texts(screen), Screens.texts(screen).contains("txt_block_category_items: "
                + TextUtils.join(", ", blocked)));

        // the service turned off meanwhile: back on the screen, it closes
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        controller.pause().resume();
        assertTrue(browsing.isFinishing());
    }

    /** The second feature used (here a finished scan) opens the NPS survey for that feature. */
    @Test
    public void npsOpensAfterAFeatureIsUsed() throws Exception {
        pref.setIntPreference("nps_count_verify", 1);
        VirusScannerActivity scanner = scanner(new Intent(app, VirusScannerActivity.class));
        app.getFsSecurityComponent().provideEventBus().postSticky(new ScanState(ScanState.COMPLETED, null));
        Intent nps = Screens.awaitStarted(scanner, NewNpsActivity.class);
        assertEquals(0, nps.getIntExtra("EXTRA_INTERACTION_ENTRY", -1));
        assertEquals("5511987650103", nps.getStringExtra("EXTRA_MSISDN"));
        assertTrue(pref.getBoolPreference("nps_user_rated"));
    }

    /**
     * The guard as its init leaves it, set by hand behind the SDK's licence check (the SDK's start stops at its signed
     * config, and the licence stays refused): the SDK counts as started, and the guard holds the web filter control
     * as the control's constructor builds it past its licence check, with malware blocked as the init sets it.
     */
    private FsGuard guardStarted() throws Exception {
        SdkStartedState.start(app);
        // the allow-list is a process-wide one: read from this run's app files, as a new process reads it
        field(ExclusionList.class, "instance").set(null, null);
        FsGuardImpl guard = SdkStartedState.webFilterStarted((FsGuardImpl) app.getFsSecurityComponent().provideFsGuard());
        WebFilterControl control = (WebFilterControl) field(FsGuardImpl.class, "webFilterControl").get(guard);
        control.setCategoryEnabled(UrlCategory.Malware);
        control.setCategoryEnabled(UrlCategoryExt.Malware);
        return guard;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void accessibilityServiceOn() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.dorrarex.components.accessibility.SdkAccessibilityService");
    }

    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return started;
    }

    private static Fragment current(android.support.v4.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks the row (the ancestor with rowId) that shows the text. */
    private static void clickRow(Activity activity, String text, int rowId) {
        TextView label = Screens.findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not among " + Screens.texts(activity.getWindow().getDecorView()), label);
        View row = label;
        while (row.getId() != rowId) {
            ViewParent parent = row.getParent();
            row = (View) parent;
        }
        row.performClick();
    }

    private void install(String name, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = name.endsWith("camera") ? "Camera" : "Bad";
        info.requestedPermissions = permissions;
        packages.installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = name;
        resolve.activityInfo.name = name + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(name),
                resolve);
    }
}
