/*
 * Read-only view of a license's type, state flags, timing values and LicenseDetails.
 */
package com.norsavia.license;

/**
 * General information about the license.
 */
public interface LicenseInfo {

    /**
     * UNSET_TIME is defined as UNSET_EXPIRY, so both are -1, and editing UNSET_EXPIRY also changes
     * UNSET_TIME.
     */
    public static final long UNSET_EXPIRY = -1;

    public static final long UNSET_TIME = UNSET_EXPIRY;

    long getLicenseExpiry();

    int getLicenseType();

    boolean isActive();

    boolean isTrial();

    boolean isOffline();

    boolean isRenewable();

    long getGracePeriod();


    boolean isUpgradable();

    long getActivationTime();

    LicenseDetails getDetails();

    boolean isBlocked();

    boolean isSubscription();

    long getLastCheckTime();

    int getMaxDevices();
}
