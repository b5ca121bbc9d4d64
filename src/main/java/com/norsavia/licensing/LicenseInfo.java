/*
 * Read-only view of the current license: serial number, start and expiration times, trial and
 * ticket flags, mode and error code, and the key whose renewable flag the facade and manager
 * check.
 */
package com.norsavia.licensing;


public interface LicenseInfo {

    String getSerialNumber();

    long getExpireTime();

    @SuppressWarnings("UnusedDeclaration")
    long getStartTime();

    boolean isTrial();

    com.norsavia.license.LicenseInfo getLicenseKey();

    @SuppressWarnings("UnusedDeclaration")
    int getFunctionalMode();

    @SuppressWarnings("UnusedDeclaration")
    int getErrorCode();

    @SuppressWarnings("UnusedDeclaration")
    boolean isTicketBased();

    @SuppressWarnings("UnusedDeclaration")
    int getTicketExpireMode();
}
