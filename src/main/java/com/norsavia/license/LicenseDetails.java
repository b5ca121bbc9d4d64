/*
 * Read-only view of a license's key, seat count, issue and end dates, owner and version.
 */
package com.norsavia.license;

public interface LicenseDetails {

    String getLicenseKey();

    int getSeatCount();

    long getIssueDate();

    long getEndDate();

    String getOwnerName();

    int getLicenseVersion();
}
