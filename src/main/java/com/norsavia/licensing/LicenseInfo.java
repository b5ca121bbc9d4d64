package com.norsavia.licensing;

import com.norsavia.license.LicenseKey;

public interface LicenseInfo {

    String getSerialNumber();

    long getExpireTime();

    @SuppressWarnings("UnusedDeclaration")
    long getStartTime();

    boolean isTrial();

    LicenseKey getLicenseKey();

    @SuppressWarnings("UnusedDeclaration")
    int getFunctionalMode();

    @SuppressWarnings("UnusedDeclaration")
    int getErrorCode();

    @SuppressWarnings("UnusedDeclaration")
    boolean isTicketBased();

    @SuppressWarnings("UnusedDeclaration")
    int getTicketExpireMode();
}
