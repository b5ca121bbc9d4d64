package com.norsavia.licensing;

import com.norsavia.license.LicenseKey;

public abstract class LicenseState implements LicenseInfo {

    protected LicenseKey licenseKey;

    public abstract boolean isActivated();
}
