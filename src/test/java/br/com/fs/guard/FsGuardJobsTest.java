package br.com.fs.guard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.norsavia.license.SdkLicenseViolationException;

/**
 * Guard jobs 2-5 and 7 through FsGuardImpl as the host's FsGuardModule builds it, beginning behind the SDK's start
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

    /** Job 7: with the SDK started and its licence refused, the root check answers not rooted and logs why. */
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

    /** Job 5: the safe-browsing switch follows the SDK's accessibility service in the device settings. */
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
