/*
 * Abstract base for license state, holding a key object for subclasses and adding the activated
 * check to LicenseInfo.
 */
package com.norsavia.licensing;


public abstract class LicenseState implements LicenseInfo {

    protected com.norsavia.license.LicenseInfo licenseKey;

    public abstract boolean isActivated();
}
