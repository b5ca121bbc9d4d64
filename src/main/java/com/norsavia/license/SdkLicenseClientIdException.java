package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Thrown when the licence needs the client user id and none has been sent.
 */
@PublicAPI
public class SdkLicenseClientIdException extends SdkLicenseViolationException {
    private static final long serialVersionUID = 1;

    public SdkLicenseClientIdException() {
        super("Client user id required");
    }
}
