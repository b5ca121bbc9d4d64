/*
 * Callback that LicenseManager.notifyListeners invokes with the current license key after a state
 * change.
 */
package com.norsavia.licensing;


public interface LicenseStateListener {
    void onStateChanged(com.norsavia.license.LicenseInfo licenseKey);
}
