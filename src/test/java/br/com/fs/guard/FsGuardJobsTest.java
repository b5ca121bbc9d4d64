package br.com.fs.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import br.com.fs.guard.model.BlockCategory;
import br.com.fs.guard.model.ExclusionUrl;
import br.com.fs.guard.model.Threat;
import br.com.fs.guard.states.RtpState;
import com.norsavia.antivirus.appmonitor.AppInstallationMonitor;
import br.com.fs.guard.util.ThreatUtils;
import br.com.oblavo.R;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.shared.cellmon.FakeActivity;
import br.com.fs.guard.states.ScanState;

import com.norsavia.license.SdkLicenseViolationException;

/**
 * The guard's scan, threat removal, real-time protection, web filter and root check through FsGuardImpl as the host's FsGuardModule builds it, beginning behind the SDK's start
 * (SdkStartedState); the licence stays refused (FsGuardImplTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FsGuardJobsTest {

    private Application app;

    @Before
    public void sdkStarted() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SdkStartedState.start(app);
    }

    @After
    public void sdkStopped() {
        SdkStartedState.stop();
    }

    /** The standard antivirus test file: the engine stand-in knows it as a threat. */
    private static final String TEST_FILE =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /** The host's orchestrator; the scan thread's first report waits until the test lets the scan go on. */
    static class Recorder extends FsGuardImplTest.Recorder {
        final List<ScanState> scans = new CopyOnWriteArrayList<>();
        final CountDownLatch scanning = new CountDownLatch(1);
        final CountDownLatch goOn = new CountDownLatch(1);
        final CountDownLatch completed = new CountDownLatch(1);

        @Override public void onScanStateChange(ScanState state) {
            scans.add(state);
            if (state.getState() == ScanState.COMPLETED) completed.countDown();
            if (state.getState() == ScanState.THREAT_FOUND && scanning.getCount() > 0) {
                scanning.countDown();
                try {
                    goOn.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        List<Integer> codes() {
            List<Integer> codes = new ArrayList<>();
            for (ScanState state : scans) codes.add(state.getState());
            return codes;
        }
    }

    /**
     * A scan started, paused, resumed and stopped reports each step; the threat it found is removed, through
     * the guard's default multithreaded scanner.
     */
    @Test
    public void scanStepsReachTheOrchestratorAndTheFoundThreatIsRemoved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File infected = new File(Environment.getExternalStorageDirectory(), "Download/eicar.com");
        infected.getParentFile().mkdirs();
        Files.write(infected.toPath(), TEST_FILE.getBytes(StandardCharsets.US_ASCII));
        SdkStartedState.antivirusStarted(app);
        Recorder recorder = new Recorder();
        FsGuardImpl guard = SdkStartedState.guardStarted(FsGuardImplTest.guard(app, recorder), true);

        guard.startScan();
        assertTrue(recorder.scanning.await(20, TimeUnit.SECONDS));
        guard.startScan(); // a second start while scanning starts nothing
        guard.resumeScan(); // nothing paused: nothing sent
        guard.pauseScan();
        guard.pauseScan();
        guard.resumeScan();
        guard.stopScan();
        guard.pauseScan(); // stopped: nothing sent
        recorder.goOn.countDown();
        assertTrue(recorder.completed.await(20, TimeUnit.SECONDS));

        assertEquals(Arrays.asList(ScanState.STARTED, ScanState.THREAT_FOUND, ScanState.PAUSED, ScanState.RESUMED,
                ScanState.STOPPED, ScanState.COMPLETED), recorder.codes());
        Threat threat = recorder.scans.get(1).getThreat();
        assertEquals(infected.getPath(), threat.getPath());

        guard.removeThreat(threat);

        assertEquals(ScanState.REMOVED, recorder.scans.get(recorder.scans.size() - 1).getState());
        assertFalse(infected.exists());
    }

    /** Apps: an app threat waits in the detected list for the host; a device-admin app goes to the SDK's unblock screen. */
    @Test
    public void appThreatIsListedAndDeviceAdminThreatOpensTheUnblockScreen() throws Exception {
        String pkg = "com.bad.admin";
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        packages.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg),
                launcher);
        ThreatInfo virus = (ThreatInfo) Proxy.newProxyInstance(ThreatInfo.class.getClassLoader(),
                new Class<?>[] {ThreatInfo.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getVirusName": return "Trojan.AndroidOS.Test";
                        case "getPackageName": return pkg;
                        case "isApplication": return true;
                        default: return m.getReturnType() == boolean.class ? false : null;
                    }
                });
        SdkStartedState.antivirusStarted(app);
        FsGuardImpl guard = SdkStartedState.guardStarted(FsGuardImplTest.guard(app, new FsGuardImplTest.Recorder()), false);
        Threat threat = ThreatUtils.Companion.getThreatObject(app, virus, 4, "");

        guard.removeThreat(threat);

        assertEquals(pkg, guard.getDetectedApplications().get(0).getPkg());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        guard.removeDeviceAdminThreat(threat, screen);

        Intent unblock = shadowOf(screen).getNextStartedActivity();
        assertEquals(FakeActivity.class.getName(), unblock.getComponent().getClassName());
        assertEquals(pkg, unblock.getStringExtra("PACKAGE_NAME"));
    }

    private static List<Integer> rtpStates(FsGuardImplTest.Recorder recorder, int count) throws InterruptedException {
        List<Integer> codes = new ArrayList<>();
        for (int wait = 0; wait < 100 && codes.size() < count; wait++) {
            codes.clear();
            for (Object state : recorder.states) {
                if (state instanceof RtpState) codes.add(((RtpState) state).getState());
            }
            Thread.sleep(100);
        }
        return codes;
    }

    /** The guard's services start real-time protection on the storage and the app-install monitor, and stop both. */
    @Test
    public void servicesStartAndStopProtectionAndTheAppMonitor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = Environment.getExternalStorageDirectory();
        folder.mkdirs();
        SdkStartedState.antivirusStarted(app);
        FsGuardImplTest.Recorder recorder = new FsGuardImplTest.Recorder();
        FsGuardImpl guard = SdkStartedState.guardStarted(FsGuardImplTest.guard(app, recorder), false);
        // the SDK keeps one install-monitor state per app: a second handle on it tells whether it runs
        AppInstallationMonitor sdkMonitor = new AppInstallationMonitor(app);

        guard.startServices();

        assertTrue(sdkMonitor.isEnabled());
        assertEquals(Arrays.asList(RtpState.RTP_MONITOR_STARTED), rtpStates(recorder, 1));
        File infected = new File(folder, "eicar.com");
        Files.write(infected.toPath(), TEST_FILE.getBytes(StandardCharsets.US_ASCII));
        assertEquals(Arrays.asList(RtpState.RTP_MONITOR_STARTED, RtpState.RTP_MONITOR_THREAT), rtpStates(recorder, 2));

        guard.stopServices();

        assertFalse(sdkMonitor.isEnabled());
        assertEquals(RtpState.RTP_MONITOR_STOPPED, (int) rtpStates(recorder, 3).get(2));
        for (Object state : recorder.states) {
            if (state instanceof RtpState && ((RtpState) state).getThreat() != null) {
                assertEquals(infected.getPath(), ((RtpState) state).getThreat().getPath());
            }
        }
    }

    private static BlockCategory group(Set<BlockCategory> groups, String title) {
        for (BlockCategory group : groups) {
            if (group.getTitle().equals(title)) return group;
        }
        throw new AssertionError(title);
    }

    /** Block categories switched by group, and exclusions added and removed by the host's row, reach the filter. */
    @Test
    public void blockCategoriesAndExclusionsReachTheWebFilter() throws Exception {
        FsGuardImpl guard = SdkStartedState.webFilterStarted(FsGuardImplTest.guard(app, new FsGuardImplTest.Recorder()));
        String ads = app.getString(R.string.block_category_ads);
        String chats = app.getString(R.string.block_category_chat_forums);
        Set<BlockCategory> groups = guard.getAllBlockedCategories();
        assertEquals(23, groups.size());
        for (BlockCategory group : groups) assertFalse(group.getTitle(), group.isEnable());

        BlockCategory adsGroup = group(groups, ads);
        adsGroup.setEnable(true);
        guard.updateBlockCategory(adsGroup);
        BlockCategory chatsGroup = group(groups, chats);
        chatsGroup.setEnable(true);
        guard.updateBlockCategory(chatsGroup);

        int enabled = 0;
        for (BlockCategory group : guard.getAllBlockedCategories()) {
            if (group.isEnable()) enabled++;
        }
        assertEquals(2, enabled);
        assertTrue(group(guard.getAllBlockedCategories(), ads).isEnable());
        assertTrue(group(guard.getAllBlockedCategories(), chats).isEnable());
        adsGroup.setEnable(false);
        guard.updateBlockCategory(adsGroup);
        assertFalse(group(guard.getAllBlockedCategories(), ads).isEnable());

        // the SDK keeps one exclusion list per app: other tests may have left entries in it
        List<String> expected = urls(new ArrayList<>(guard.getAllExclusions()));
        int row = expected.size() + 1;
        for (String url : new String[] {"a.example", "b.example", "c.example"}) {
            guard.addUrlToExclusion(new ExclusionUrl(url));
            expected.add(url);
        }
        List<ExclusionUrl> rows = new ArrayList<>(guard.getAllExclusions());
        assertEquals(expected, urls(rows));
        // the host's white list removes a row by its position
        rows.get(row).setIndex(row);
        guard.removeUrlFromExclusion(rows.get(row));
        expected.remove("b.example");
        assertEquals(expected, urls(new ArrayList<>(guard.getAllExclusions())));
        assertFalse(guard.isWebSecurityOn());
    }

    private static List<String> urls(List<ExclusionUrl> rows) {
        List<String> urls = new ArrayList<>();
        for (ExclusionUrl row : rows) urls.add(row.getUrl());
        return urls;
    }

    /** With the SDK started and its licence refused, the root check answers not rooted and logs why. */
    @Test
    public void rootCheckRefusedByTheLicenceAnswersNotRooted() {
        FsGuardImpl guard = FsGuardImplTest.guard(app, new FsGuardImplTest.Recorder());

        assertFalse(guard.isDeviceRooted());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FsGuardImpl")) {
            logged |= item.msg.equals("RootCheckError") && item.throwable instanceof SdkLicenseViolationException;
        }
        assertTrue(logged);
    }

    /** The safe-browsing switch follows the SDK's accessibility service in the device settings. */
    @Test
    public void accessibilityStateFollowsTheSdkServiceSetting() {
        FsGuardImpl guard = FsGuardImplTest.guard(app, new FsGuardImplTest.Recorder());
        assertFalse(guard.isAccessibilitySettingsOn());

        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/.Service:" + app.getPackageName() + "/com.dorrarex.components.accessibility.SdkAccessibilityService");

        assertTrue(guard.isAccessibilitySettingsOn());
    }
}
