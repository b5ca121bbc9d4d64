/*
 * License that accepts any input, reports itself valid, needs no client user ID, and returns fixed
 * values for expiry and activation code.
 */
package com.norsavia.license;

/**
 * A license that is always valid and does nothing.
 */
class NoOpLicense extends BaseSdkLicense {

    /**
     * Private, so only code inside this class can call it directly.
     */
    private NoOpLicense() {
    }

    @Override
    public void activate(String licenseKey) throws SdkLicenseException {
    }

    @Override
    public long getLicenseKeyExpireDate() {
        return 2147483L;
    }

    @Override
    public boolean isClientUserIDRequired() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void sendClientUserID(String s) throws SdkLicenseException {
    }

    @Override
    public void resetState() {
    }

    @Override
    public boolean requiresClientUserId() {
        return false;
    }

    @Override
    public String getActivationCode() {
        return "";
    }
}
