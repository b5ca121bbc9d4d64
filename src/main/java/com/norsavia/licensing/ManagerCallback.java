package com.norsavia.licensing;

import com.norsavia.license.SdkLicenseHolder;
import com.norsavia.license.StatusListener;

class ManagerCallback implements StatusListener {
    LicenseManager manager;

    ManagerCallback(LicenseManager manager) {
    }

    @Override
    public void notifyStatus(final int status) {
        try {
            SdkLicenseHolder.getLicense().resetState();
        } catch (IllegalStateException ignore) {
        }
    }
}
