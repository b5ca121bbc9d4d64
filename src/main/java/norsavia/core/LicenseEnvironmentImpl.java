/*
 * Supplies the license component with what it needs from the SDK. This includes data and cache
 * directories taken from NorsaViaImpl component files, identifiers, a LicenseCheckScheduler for
 * alarms, and a connectivity listener. On a license change it reinitializes the SDK and schedules
 * an update.
 */
package norsavia.core;

import android.content.Context;

import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseIntentHandler;
import com.norsavia.license.LicenseListener;
import com.norsavia.license.StatusListener;
import com.norsavia.shared.InternetConnectionReceiver;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;

/**
 * Environment для лицензии.
 */
public final class LicenseEnvironmentImpl implements LicenseEnvironment {
    private NorsaViaImpl sdkImpl;

    private LicenseEnvironmentImpl(NorsaViaImpl norsaViaImpl) {
        sdkImpl = norsaViaImpl;
    }

    public LicenseEnvironmentImpl(NorsaViaImpl norsaViaImpl, byte b) {
        this(norsaViaImpl);
    }

    @Override
    public LicenseIntentHandler getReceiver() {
        // Returns a new scheduler on each call; the scheduler holds no state.
        return new LicenseCheckScheduler();
    }

    @Override
    public File getDataDir() {
        return sdkImpl.getComponentFile(ComponentType.Global);
    }

    @Override
    public String getPackageName() {
        // Returns the product version string used for KSN.
        return NorsaViaConfigurator.getProductVersionForKSN();
    }

    @Override
    public File getCacheDir() {
        return sdkImpl.getComponentFile(ComponentType.Local);
    }

    @Override
    public String getDeviceId() {
        // Returns the locale tag from the license settings store.
        return LicenseSettingsStore.getInstance().localeTag;
    }

    @Override
    public void notifyLicenseChanged() {
        // Initialization runs before the update is scheduled.
        sdkImpl.initialize();
        UpdateScheduler.scheduleUpdate(sdkImpl.appContext);
    }

    @Override
    public String getAppVersion() {
        // Returns the UUID that UuidProvider gives for the SDK context.
        return UuidProvider.getUuid(sdkImpl.getContext());
    }

    @Override
    public LicenseListener createLicense(Context context, StatusListener callback) {
        // Connection type changes pass through the adapter to callback.notifyStatus. The returned
        // listener registers the receiver on refresh and unregisters it on unregister.
        LicenseCallbackAdapter adapter = new LicenseCallbackAdapter(callback);
        return new ConnectionReceiverWrapper(new InternetConnectionReceiver(context, adapter));
    }
}
