/*
 * Builds the initial license state by loading a parser from LicenseFileStore for the given
 * environment and wrapping it, with the settings, in a LicenseStatus2.
 */
package com.norsavia.licensing;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseSettings;
import norsavia.core.LicenseFileStore;
import norsavia.core.LicenseStatus2;

public final class LicenseStateFactory {

    private LicenseStateFactory() {
    }

    public static LicenseState create(LicenseSettings settings, LicenseEnvironment analyze) {
        LicenseJsonParser deferredJson = new LicenseFileStore(analyze).getLicense();
        return new LicenseStatus2(settings, deferredJson);
    }
}
