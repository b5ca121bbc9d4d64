package br.com.oblavo.ui.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import br.com.oblavo.ui.home.activities.VisionOfProtectionActivity;
import br.com.oblavo.ui.home.activities.VivoSecurityActivity;

/** Jobs 4, 6, 7 and 15 of the host screens: scan and remediation, app privacy, safe browsing, NPS after a feature. */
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
    }

    private VirusScannerActivity scanner(Intent intent) {
        ActivityController<VirusScannerActivity> controller = Robolectric.buildActivity(VirusScannerActivity.class, intent).setup();
        scanners.add(controller);
        return controller.get();
    }

    /** Job 4: a finished scan shows the result; a cached threat is opened, uninstalled and leaves the list. */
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

    /** Job 6: app privacy lists an app under its risk; its details offer the uninstall, after which the list is back. */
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

    /**
     * Job 7: the protection screen's safe-browsing task asks for the accessibility service. (The safe-browsing screens
     * themselves read the SDK's accessibility state, which needs the SDK started.)
     */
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

    /** Job 15: the second feature used (here a finished scan) opens the NPS survey for that feature. */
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
