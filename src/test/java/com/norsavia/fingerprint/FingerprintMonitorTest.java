package com.norsavia.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.norsavia.AlarmReceiver;
import com.norsavia.SdkStateByHand;

import java.util.concurrent.atomic.AtomicInteger;

import norsavia.core.AppPreferences;
import norsavia.core.DeviceFingerprint;
import norsavia.core.FingerprintMonitorInjector;
import norsavia.core.LicenseSettingsStore;
import norsavia.core.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * Device fingerprint behind the licence check (SmFingerprint checks it, then reads the device through DeviceFingerprint; the
 * start sets up the biometric monitor from its settings): the device fingerprint follows the screen; the monitor
 * records the enrolled fingerprints, and its alarm tells the listener once they change, not before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FingerprintMonitorTest {

    @After
    public void tearDown() {
        AppPreferences.instance = null;
    }

    @Test
    public void deviceFingerprintFollowsTheScreen() throws Exception {
        // the start's settings (the location source reads them)
        AppPreferences.instance = new AppPreferences(SdkStateByHand.config());
        DeviceFingerprint device = new DeviceFingerprint(RuntimeEnvironment.getApplication());
        String hash = device.getFingerprintHash();
        assertEquals(64, hash.length());
        assertEquals(hash, device.getFingerprintHash());
        device.context.getResources().getDisplayMetrics().widthPixels += 100;
        assertNotEquals(hash, device.getFingerprintHash());
        device.context.getResources().getDisplayMetrics().widthPixels -= 100;
    }

    @Test
    public void enrolledFingerprintChangeIsReported() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("android.permission.USE_FINGERPRINT");
        ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        LicenseSettingsStore.init(SdkStateByHand.nothingStored());
        // what the start does with its customization settings
        new FingerprintMonitorInjector().handle(context, SdkStateByHand.config(
                "fingerprint_monitor_enabled", "on", "fingerprint_monitor_interval_ms", "60000"), 0, context.getFilesDir());

        FingerprintMonitor monitor = FingerprintMonitor.getInstance();
        assertTrue(monitor.isAvailable());
        AtomicInteger changes = new AtomicInteger();
        monitor.setListener(changes::incrementAndGet);
        SettingsStore settings = LicenseSettingsStore.getInstance();
        Intent alarm = new Intent("com.norsavia.ACTION_ALARM_FINGERPRINT_MONITOR");

        settings.setFingerprintCheckTime(System.currentTimeMillis() - 60000);
        new AlarmReceiver().onReceive(context, alarm);
        assertEquals(0, changes.get());

        sensor.setDefaultFingerprints(2);
        new AlarmReceiver().onReceive(context, alarm);
        assertEquals("not due yet", 0, changes.get());
        settings.setFingerprintCheckTime(System.currentTimeMillis() - 60000);
        new AlarmReceiver().onReceive(context, alarm);
        assertEquals(1, changes.get());
    }
}
