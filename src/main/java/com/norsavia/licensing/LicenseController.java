/*
 * Contract that LicenseManager implements: a listener registry, result callbacks and notification,
 * plus synchronous and asynchronous license requests.
 */
package com.norsavia.licensing;

import com.norsavia.license.LicenseSettings;
import com.norsavia.license.ProductLicenseData;

public interface LicenseController extends LicenseStateProvider, LicenseEventListener, LicenseNotifier {

    boolean hasActivatedLicense();

    void requestLicenseAsync(final ProductLicenseData data, LicenseEventListener listener);

    LicenseSettings getSettings();

    LicenseResult requestLicense(final ProductLicenseData data);
}
