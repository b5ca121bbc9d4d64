package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Thrown when the device's date or time does not agree with the licence server's.
 */
@PublicAPI
public class SdkLicenseDateTimeException extends SdkLicenseException {
    private static final long serialVersionUID = 1;

    public SdkLicenseDateTimeException() {
        super("Wrong date or time");
    }

    public SdkLicenseDateTimeException(String reason) {
        super(reason);
    }
}
