/*
 * Access to the current license info plus listener registration; LicenseManager holds registered
 * listeners weakly.
 */
package com.norsavia.licensing;

public interface LicenseStateProvider {

    @SuppressWarnings("UnusedDeclaration")
    void removeListener(LicenseStateListener listener);

    LicenseInfo getLicenseInfo();

    @SuppressWarnings("UnusedDeclaration")
    void addListener(LicenseStateListener listener);
}
