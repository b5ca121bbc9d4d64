package com.norsavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norsavia.NorsaVia;
import com.norsavia.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Initialise the SDK: the start stops at the vendor-signed customization config; behind
 * that check the manifest's start receiver starts the SDK service, which asks to be restarted when
 * the system ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkStartTest {

    @Test
    public void initSafeRefusesUnsignedCustomizationConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        File data = new File(app.getFilesDir(), "sdk");
        File local = new File(data, "local");
        local.mkdirs();
        write(new File(local, "customization_config.xml"),
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE properties SYSTEM "
                        + "\"http://java.sun.com/dtd/properties.dtd\"><properties></properties>");
        write(new File(local, "customization_config_signature"), "not signed by the vendor");
        try {
            NorsaVia.initSafe(app, data, null, null);
            fail("the SDK started with an unsigned customization config");
        } catch (RuntimeException refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("signature"));
        }
        assertFalse(NorsaVia.isInitialized());
    }

    @Test
    public void startReceiverStartsServiceWhichAsksForRestart() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.avsdk.LAUNCH").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the start broadcast started no service", started);
        assertEquals(SdkService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(SdkService.class, started).create().startCommand(0, 1).destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertNotNull("a killed SDK service scheduled no restart", restart);
        assertEquals("com.norsavia.ACTION_ALARM_SERVICE_RESTART",
                shadowOf(restart.operation).getSavedIntent().getAction());
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
