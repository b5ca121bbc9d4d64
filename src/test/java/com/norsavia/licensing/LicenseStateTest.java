package com.norsavia.licensing;

import com.norsavia.SdkStateByHand;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseIntentHandler;
import com.norsavia.license.LicenseListener;
import com.norsavia.license.StatusListener;

import java.io.File;

import norsavia.core.LicenseSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Licence state: the licence started on a device with no stored ticket (the activation server stand-in
 * refuses every activation, so none is ever stored) is not valid and its key counts as expired.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LicenseStateTest {

    @Test
    public void withoutATicketTheLicenceIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final File dir = new File(context.getFilesDir(), "licence");
        dir.mkdirs();
        LicenseSettingsStore.init(SdkStateByHand.nothingStored());
        // the licence implementation the SDK's licence manager creates, started on this device's settings
        LicenseFacade license = new LicenseFacade();
        license.initialize(context);
        license.initializeWithSettings(LicenseSettingsStore.getInstance(), new LicenseEnvironment() {
            @Override public String getAppVersion() { return "1"; }
            @Override public File getDataDir() { return dir; }
            @Override public File getCacheDir() { return dir; }
            @Override public LicenseListener createLicense(Context c, StatusListener l) {
                return new LicenseListener() {
                    @Override public void refresh() { }
                    @Override public void unregister() { }
                };
            }
            @Override public String getPackageName() { return context.getPackageName(); }
            @Override public String getDeviceId() { return "0"; }
            @Override public void notifyLicenseChanged() { }
            @Override public LicenseIntentHandler getReceiver() {
                return new LicenseIntentHandler() {
                    @Override public void handleIntent(Context c, Intent i) { }
                    @Override public void handleDelayedIntent(Context c, long millis, Intent i) { }
                    @Override public Intent createIntent(Context c) { return new Intent("check"); }
                };
            }
        });

        assertFalse(license.isValid());
        assertEquals(0, license.getLicenseKeyExpireDate());
        assertTrue(license.isKeyExpired());
    }
}
