package com.norsavia.popularity;

import com.norsavia.SdkStateByHand;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorrarex.components.statistics.StatisticsUploader;
import com.norsavia.antivirus.AntivirusInstance;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import norsavia.core.AntivirusState;
import norsavia.core.AppPreferences;
import norsavia.core.LicenseSettingsStore;
import norsavia.core.SettingsStore;
import norsavia.core.WlipsScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.SdkRoutes;
import stubserver.StubServer;

/**
 * Statistics: the apps recorded for the next popularity (WLIPS) report are kept in the SDK's settings; the
 * first read of a store that holds no list (version 0) starts it at version 2, each added app is kept, and the list
 * is empty again once the report has been sent (the sender clears it). The report the popularity alarm sends to the
 * statistics cloud carries each installed app's APK hashes, which the engine's reputation service computes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddedPackagesTest {

    private static byte[] md5(int seed) {
        byte[] digest = new byte[16];
        digest[0] = (byte) seed;
        return digest;
    }

    @Test
    public void appsAreKeptUntilTheReportIsSent() {
        LicenseSettingsStore.init(SdkStateByHand.nothingStored());
        SettingsStore settings = LicenseSettingsStore.getInstance();
        settings.setAddedPackages(null);
        assertTrue(WlipsAppInfo.getAddedPackages(settings).isEmpty());
        assertEquals(2, settings.getInt1());

        WlipsAppInfo.addPackage(settings, md5(1), md5(2), true, false, false, false, false, 5L);
        WlipsAppInfo.addPackage(settings, md5(3), md5(4), false, false, true, false, false, 6L);
        List<WlipsAppInfo> added = WlipsAppInfo.getAddedPackages(settings);
        assertEquals(2, added.size());
        assertArrayEquals(md5(1), added.get(0).getApkMd5());
        assertTrue(added.get(0).isSystemApp());
        assertArrayEquals(md5(3), added.get(1).getApkMd5());

        // what the report's sender does once the cloud has taken the report
        settings.setAddedPackages(null);
        assertTrue(WlipsAppInfo.getAddedPackages(settings).isEmpty());
    }

    @Test
    public void reportCarriesTheInstalledAppsHashes() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AntivirusState.setUp(context);
        AppPreferences.instance = new AppPreferences(SdkStateByHand.config());
        try {
            byte[] apk = "the app's package".getBytes(StandardCharsets.US_ASCII);
            AntivirusState.installApp(context, "com.example.popular", "popular.apk", apk);
            String hashes = "\"md5\":\"" + StatisticsUploader.hex(MessageDigest.getInstance("MD5").digest(apk))
                    + "\",\"sha1\":\"" + StatisticsUploader.hex(MessageDigest.getInstance("SHA-1").digest(apk)) + "\"";

            // what the popularity alarm does; the report goes on the sender's thread
            assertTrue(WlipsScheduler.trySendWlips(context));
            String report = "";
            for (int wait = 0; wait < 100 && !report.contains(hashes); wait++) {
                Thread.sleep(100);
                report = SdkRoutes.reports().toString();
            }
            assertTrue(report, report.contains("/sdk/statistics/wlips {\"packages\":[") && report.contains(hashes));
        } finally {
            AntivirusState.tearDown();
            SdkStateByHand.set(AntivirusInstance.getInstance(), "udsFacade", null);
            AppPreferences.instance = null;
        }
    }
}
