/*
 * Single method that LicenseManager uses to push the current license key to state listeners.
 */
package com.norsavia.licensing;

interface LicenseNotifier {
    void notifyListeners();
}
