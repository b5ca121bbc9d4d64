/*
 * Builds a new LicenseFacade on each createLicenseImpl() call; nothing is cached or configured
 * here.
 */
package com.norsavia.license;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.norsavia.licensing.LicenseFacade;

@NotObfuscated
final class LicenseImplCreator {
    public LicenseImplCreator() {
    }

    LicenseFacade createLicenseImpl() {
        return new LicenseFacade();
    }
}
