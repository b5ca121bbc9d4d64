package com.norsavia.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.provider.Settings;

import com.dorrarex.components.systemsecurity.SystemSecuritySetting;
import com.norsavia.antivirus.systemsecurity.SystemSecurity;
import com.norsavia.license.SdkLicenseViolationException;

import norsavia.core.DefaultSystemSettingChecker;
import norsavia.core.SystemSettingChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * System settings check: the public entry refuses while the SDK holds no licence; behind
 * that check the settings checker reads the device's real settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemSettingsCheckTest {

    @Test
    public void unlicensedSystemSecurityIsRefused() {
        try {
            new SystemSecurity(RuntimeEnvironment.getApplication());
            fail("system settings check opened without a licence");
        } catch (SdkLicenseViolationException | IllegalStateException refused) {
            // the SDK is not started, so no licence is set up
        }
    }

    @Test
    public void checkerFollowsDeviceSettings() {
        Context context = RuntimeEnvironment.getApplication();
        SystemSettingChecker checker = new DefaultSystemSettingChecker(context, (byte) 0);

        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        assertFalse(checker.isEnabled(SystemSecuritySetting.UsbDebugOn));
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        assertTrue(checker.isEnabled(SystemSecuritySetting.UsbDebugOn));

        assertFalse(checker.isEnabled(SystemSecuritySetting.ActivePasswordProtection));
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        assertTrue(checker.isEnabled(SystemSecuritySetting.ActivePasswordProtection));
    }
}
