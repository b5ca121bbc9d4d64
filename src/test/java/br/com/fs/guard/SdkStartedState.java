package br.com.fs.guard;

import android.content.Context;

import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.BaseSdkLicense;
import com.norsavia.license.LicenseManager;
import com.norsavia.license.SdkLicenseException;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.remoting.EngineStarter;
import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import norsavia.core.AccessibilityController;
import norsavia.core.ComponentPaths;
import norsavia.core.LicenseSettingsStore;
import norsavia.core.SdkBase2;
import norsavia.core.UpdateEnvironment;

/**
 * Test-only: the SDK's state as its start (NorsaViaImpl.init) leaves it, set by hand, because the start itself stops
 * at the signed customization config here. No licence is made: the licence is one never activated, and the SDK's
 * licence checks refuse. Tests that
 * begin behind the start call {@link #start} first and {@link #stop} after, as the state is static.
 */
public final class SdkStartedState {

    private SdkStartedState() {
    }

    /** Folders, settings store, engine stand-in and accessibility, then the SDK counts as initialised. */
    public static void start(Context context) throws Exception {
        Context app = context.getApplicationContext();
        File dataDir = app.getDir("bases", Context.MODE_PRIVATE);
        UpdateEnvironment.setBasesPath(dataDir.getPath());
        ComponentPaths.instance = new ComponentPaths(new String[] {"", "local", "bases", "data"});
        LicenseSettingsStore.init(new ServiceStateStorage() {
            @Override
            public void read(ServiceState state) throws IOException {
                throw new IOException("nothing stored");
            }

            @Override
            public void write(ServiceState state) {
            }
        });
        ServiceLocator.createInstance();
        new EngineStarter().start("engine", 0);
        NorsaViaImpl sdk = NorsaViaImpl.getInstance2();
        Method environment = SdkBase2.class.getDeclaredMethod("setEnvironment", Context.class, int.class, File.class);
        environment.setAccessible(true);
        environment.invoke(sdk, app, 0, dataDir);
        sdk.accessibility = new AccessibilityController(app);
        sdk.initialized = true;
        // the licence as a started SDK holds it here: nothing activated (its own reading needs the SDK settings of the
        // signed config), so the SDK's licence checks refuse
        licence().set(null, new NotActivated());
    }

    private static Field licence() throws NoSuchFieldException {
        Field instance = LicenseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return instance;
    }

    /** A licence that was never activated: invalid, and activation is refused as the licence server refuses it. */
    static final class NotActivated extends BaseSdkLicense {
        @Override public void activate(String activationCode) throws SdkLicenseException {
            throw new SdkLicenseViolationException();
        }
        @Override public boolean isClientUserIDRequired() { return false; }
        @Override public boolean isValid() { return false; }
        @Override public void sendClientUserID(String id) throws SdkLicenseException {
            throw new SdkLicenseViolationException();
        }
        @Override public long getLicenseKeyExpireDate() { return 0; }
        @Override public boolean requiresClientUserId() { return false; }
        @Override public void resetState() { }
        @Override public String getActivationCode() { return ""; }
    }

    /** The SDK back to not started. */
    public static void stop() {
        NorsaViaImpl sdk = NorsaViaImpl.getInstance2();
        sdk.initialized = false;
        sdk.accessibility = null;
        try {
            licence().set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
