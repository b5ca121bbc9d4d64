/*
 * Status callback that ignores the status value and asks the global SDK license manager to reset
 * its state, swallowing IllegalStateException.
 */
package com.norsavia.licensing;

import com.norsavia.license.StatusListener;

class ManagerCallback implements StatusListener {
    LicenseManager manager;

    ManagerCallback(LicenseManager manager) {
    }

    @Override
    public void notifyStatus(final int status) {
        try {
            com.norsavia.license.LicenseManager.getInstance().resetState();
        } catch (IllegalStateException ignore) {
        }
    }
}
