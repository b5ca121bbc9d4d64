package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Use this exception to handle license problems.
 *
 */
@PublicAPI
public class SdkLicenseException extends Exception {
    private static final long serialVersionUID =1;
    /**
     * Zero means no code was given. The no-argument and one-argument constructors always store
     * zero.
     */
    private final int mErrorCode;

    public SdkLicenseException() {
        super("License");
        mErrorCode = 0;
    }

    public SdkLicenseException(String reason) {
        super(reason);
        mErrorCode = 0;
    }

    /**
     * Only this constructor can store a nonzero code.
     */
    public SdkLicenseException(String reason, int errorCode) {
        super(reason);
        mErrorCode = errorCode;
    }

    /**
     * Tells error code.
     *
     * @return 0 means no errors.
     */
    public int getErrorCode() {
        return mErrorCode;
    }
}
