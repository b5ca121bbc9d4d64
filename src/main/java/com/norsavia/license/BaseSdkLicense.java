package com.norsavia.license;

import android.content.Context;

/**
 * Base class for SDK license implementations.
 *
 */
public abstract class BaseSdkLicense implements SdkLicense {

    /**
     * Compares whole seconds since Epoch with the expiry date. With expiry 1000, the key counts as
     * expired from second 1001 on, not during second 1000.
     */
    public boolean isKeyExpired() {
        return ((System.currentTimeMillis() /* ms */
                /1000 /* s */
        ) > getLicenseKeyExpireDate());
    }

    /**
     * Build type reported with the product info: "debug" for a debug licence build, else "release".
     */
    public String getBuildType() {
        return LicenseHelper.IS_DEBUG ? "debug" : "release";
    }

    /**
     * Identifies whether License implementation requires client user Id or
     * not.
     *
     * @return true if class requires client user Id.
     */
    public abstract boolean requiresClientUserId();

    /**
     * Resets internal state of the License class.
     */
    public abstract void resetState();

    /**
     * Clears the SDK license.
     */
    public void clear() {
    }

    /**
     * Returns activation code.
     *
     * @return activation code
     */
    public abstract String getActivationCode();

    /**
     * Initializes SDK license from context.
     *
     * @param context Current application context.
     */
    public void initialize(Context context) {
    }

    /**
     * Initializes license with provided {@link LicenseSettings}.
     *
     * @param licenseSettings Settings provider.
     * @param initHelper      License environment.
     */
    public void initializeWithSettings(LicenseSettings licenseSettings, LicenseEnvironment initHelper) {
    }
}
