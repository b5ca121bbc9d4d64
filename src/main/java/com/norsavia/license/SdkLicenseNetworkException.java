package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Thrown when the licence server cannot be reached or answers with an error.
 */
@PublicAPI
public class SdkLicenseNetworkException extends SdkLicenseException {
    private static final long serialVersionUID = 1;

    public SdkLicenseNetworkException() {
        super("Network error");
    }

    public SdkLicenseNetworkException(String reason) {
        super(reason);
    }
}
