package com.norsavia.antivirus.appmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.norsavia.AppInstallationReceiver;
import com.norsavia.SdkStateByHand;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.featureusagestatistics.EventName;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import norsavia.core.AntivirusState;
import norsavia.core.AppPreferences;
import norsavia.core.SchedulerPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.SdkRoutes;
import stubserver.StubServer;

/**
 * App installation monitor, behind the licence check (a package event is handled only once the antivirus
 * is initialised, after its licence check): an app installed while the monitor is off reaches the missed list,
 * through the package receiver, the cloud reputation service's app list (engine stand-in) and the monitor. Its use
 * is reported to the statistics cloud as feature usage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppInstallationMonitorTest {

    @After
    public void tearDown() throws Exception {
        AntivirusState.tearDown();
        SdkStateByHand.set(AntivirusInstance.getInstance(), "udsFacade", null);
        AppPreferences.instance = null;
    }

    @Test
    public void appInstalledWhileOffIsMissed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AntivirusState.setUp(context);
        AppPreferences.instance = new AppPreferences(SdkStateByHand.config());

        AppInstallationMonitor monitor = new AppInstallationMonitor(context);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.newapp";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.sourceDir = context.getFilesDir() + "/newapp.apk";
        app.applicationInfo.publicSourceDir = app.applicationInfo.sourceDir;
        shadowOf(context.getPackageManager()).installPackage(app);

        new AppInstallationReceiver().onReceive(context,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.packageName)));
        // the change task runs on the SDK's one-thread scheduler
        SchedulerPool.getExecutor().submit(() -> { }).get();

        assertTrue(!monitor.isEnabled());
        assertEquals(Collections.singletonList(app.packageName), monitor.getMissedPackagesList());
        monitor.resetMissedPackagesList();
        assertTrue(monitor.getMissedPackagesList().isEmpty());
    }

    @Test
    public void enabledMonitorReportsInstalledThreat() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AntivirusState.setUp(context);
        AppPreferences.instance = new AppPreferences(SdkStateByHand.config());
        PackageInfo app = AntivirusState.installApp(context, "com.example.badapp", "badapp.apk",
                AntivirusState.TEST_FILE.getBytes(StandardCharsets.US_ASCII));

        AppInstallationMonitor monitor = new AppInstallationMonitor(context);
        CountDownLatch detected = new CountDownLatch(1);
        String[] path = new String[1];
        monitor.enable((threatInfo, threatType) -> {
            path[0] = threatInfo.getFileFullPath();
            detected.countDown();
            return false;
        }, null);
        try {
            new AppInstallationReceiver().onReceive(context,
                    new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.packageName)));
            assertTrue(detected.await(10, TimeUnit.SECONDS));
            assertEquals(app.applicationInfo.sourceDir, path[0]);
        } finally {
            monitor.disable();
        }
        // the monitor's use goes to the statistics cloud (feature usage is on) on the SDK's scheduler
        SchedulerPool.getExecutor().submit(() -> { }).get();
        String reports = SdkRoutes.reports().toString();
        String event = "/sdk/statistics/feature_usage {\"event\":" + EventName.IsAppMonitorEnabled.ordinal() + ",\"value\":";
        assertTrue(reports, reports.contains(event + "\"true\"}") && reports.contains(event + "\"false\"}"));
    }
}
