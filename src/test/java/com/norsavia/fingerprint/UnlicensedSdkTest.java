package com.norsavia.fingerprint;

import static org.junit.Assert.fail;

import android.content.Context;

import com.norsavia.antispam.CallFilterControlFactoryImpl;
import com.norsavia.appcontrol.AppControlFactory;
import com.norsavia.license.SdkLicenseViolationException;

import norsavia.core.SecureInputEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Call filter, app control and device fingerprint while the SDK is not started (so holds no licence): the call filter, app control and
 * device fingerprint entries refuse before anything is built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnlicensedSdkTest {

    private interface Entry {
        void open() throws Exception;
    }

    private static void assertRefused(String job, Entry entry) throws Exception {
        try {
            entry.open();
            fail(job + " opened without a licence");
        } catch (IllegalStateException | SdkLicenseViolationException refused) {
            // the SDK is not started, so no licence is set up
        } catch (RuntimeException refused) {
            if (!refused.getMessage().contains("not initialized")) {
                throw refused;
            }
        }
    }

    @Test
    public void guardedEntriesRefuse() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        assertRefused("call filter", () -> new CallFilterControlFactoryImpl().create(null, context));
        // the bases folder, as the start sets it through SdkBase.init (app control keeps its state under it)
        SecureInputEnvironment.getInstance().init(context, context.getFilesDir());
        assertRefused("app control", () -> AppControlFactory.getInstance(context));
        SecureInputEnvironment.resetInstance();
        assertRefused("device fingerprint", () -> new SmFingerprint(context));
    }
}
