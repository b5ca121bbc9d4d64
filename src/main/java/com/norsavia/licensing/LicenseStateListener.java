package com.norsavia.licensing;

import com.norsavia.license.LicenseKey;

public interface LicenseStateListener {
    void onStateChanged(LicenseKey licenseKey);
}
