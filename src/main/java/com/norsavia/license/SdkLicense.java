package com.norsavia.license;

import android.support.annotation.Nullable;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * API for managing the license.
 *
 */
@PublicAPI
public interface SdkLicense {
    /**
     * Activates the SDK with the specified activation code.
     *
     * @param activationCode Activation code.
     * @throws SdkLicenseException License error.
     */
    void activate(@Nullable String activationCode) throws SdkLicenseException;

    /**
     * Tells client user ID required status.
     *
     * @return {@code true} if client user ID is required by license service.
     */
    boolean isClientUserIDRequired();

    /**
     * Checks whether the product is currently licensed.
     *
     * @return true if the product is ready for use.
     */
    boolean isValid();

    /**
     * Sends the client user ID.
     *
     * @param id Client user ID.
     */
    void sendClientUserID(String id) throws SdkLicenseException;

    /**
     * Tells the date, when the license will expire.
     *
     * @return License key expiration date (in seconds since Epoch).
     */
    long getLicenseKeyExpireDate();
}
