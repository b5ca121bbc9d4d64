/*
 * Declares what licence code needs from its host: version, package and device id, directories, a
 * listener factory, change notification and an intent handler.
 */
package com.norsavia.license;

import android.content.Context;

import java.io.File;

public interface LicenseEnvironment {
    String getAppVersion();

    File getDataDir();

    File getCacheDir();

    LicenseListener createLicense(Context context, StatusListener statusListener);

    String getPackageName();

    /**
     * @return device ID
     */
    String getDeviceId();

    void notifyLicenseChanged();

    LicenseIntentHandler getReceiver();
}
