package com.norsavia.license;

/**
 * This class checks if the product is licensed.
 *
 */
public final class LicenseChecker {

    private LicenseChecker() {
    }


    /**
     * Ensures the license is valid and the product is activated, throws exception otherwise.
     *
     * @throws SdkLicenseViolationException Thrown if the license is invalid or the product is not activated.
     */
    public static void ensureLicensed() throws SdkLicenseViolationException {

        BaseSdkLicense license = LicenseManager.getInstance();

        if (null == license) {
            throw new SdkLicenseViolationException();
        }

        // Checked before validity, so a license needing a client user ID throws
        // SdkLicenseClientIdException even when it is also invalid.
        if (license.requiresClientUserId()) {
            throw new SdkLicenseClientIdException();
        }

        if (!license.isValid()) {
            throw new SdkLicenseViolationException();
        }
    }

    /**
     * Checks if the license is valid and the product is activated.
     *
     * @return {@code true} if the license is valid and the product is activated.
     */
    public static boolean isLicensed() {

        BaseSdkLicense license = LicenseManager.getInstance();

        // Same checks in the same order as ensureLicensed, but answers false instead of throwing.
        return ((null != license)
                &&
                (!license.requiresClientUserId())
                &&
                (license.isValid())
        );
    }
}
