/*
 * Signals a licence violation as an SdkLicenseException; the no-argument form uses the message
 * "License violation", and the error code is 0 unless one is passed.
 */
package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Use this exception to handle license violation.
 *
 */
@PublicAPI
public class SdkLicenseViolationException extends SdkLicenseException {
    private static final long serialVersionUID =1;

    public SdkLicenseViolationException() {
        super("License violation");
    }

    public SdkLicenseViolationException(String reason) {
        super(reason);
    }

    public SdkLicenseViolationException(String reason, int errorCode) {
        super(reason, errorCode);
    }
}
