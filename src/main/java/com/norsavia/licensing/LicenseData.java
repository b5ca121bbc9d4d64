/*
 * Holds the license fields read from one JSON object: the issue and expiration times, two
 * functional-mode integers, and the optional license parameters with their limits. The constructor
 * does all the parsing through the given LicenseJsonParser, which supplies the lenient lookups and
 * the date parsing.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

@SuppressWarnings("PublicField")
public final class LicenseData {
    final LicenseJsonParser parser;

    public long issueDate;

    public int functionalModeAfterLicenseExpiration;

    public int functionalModeAfterTicketExpiration;

    public long expirationDate;

    public License2 license;

    // Read by the core licence state; nothing in the ticket data sets them yet.
    public long endDate;
    public int keyStatus;
    public int subscriptionStatus;
    public LicenseCountInfo limits;

    public LicenseData(LicenseJsonParser json, JSONObject data) {
        parser = json;
        String licenseStartTimeString = parser.getOptString(data, LICENSE_USAGE_START_TIME_KEY);
        // Parsed with its time of day, so the start keeps its exact instant.
        issueDate = parser.parseDate(licenseStartTimeString, true);
        // A missing or non-integer value becomes 0.
        functionalModeAfterLicenseExpiration = parser.getOptInt(data, FUNCTIONAL_MODE_AFTER_LICENSE_EXPIRATION_KEY);
        functionalModeAfterTicketExpiration = parser.getOptInt(data, FUNCTIONAL_MODE_AFTER_TICKET_EXPIRATION_KEY);

        String licenseExpirationTimeString = parser.getOptString(data, LICENSE_EXPIRATION_TIME_KEY);
        // Parsed as a date only, so the expiration moves to 23:59:59.999 of that day at zero
        // offset and the license stays valid through its last day.
        expirationDate = parser.parseDate(licenseExpirationTimeString, false);

        JSONObject licenseParams = parser.getOptObject(data, LICENSE_PARAMETERS_KEY);
        // Without a parameters object, license and limits both stay null.
        if (licenseParams != null) {
            license = new License2(this, licenseParams);
            limits = license.licensingObjectInfo;
        }
    }

    static final String LICENSE_USAGE_START_TIME_KEY = "LicenseUsageStartTime";

    static final String FUNCTIONAL_MODE_AFTER_LICENSE_EXPIRATION_KEY = "FunctionalModeAfterLicenseExpiration";

    static final String FUNCTIONAL_MODE_AFTER_TICKET_EXPIRATION_KEY = "FunctionalModeAfterTicketExpiration";

    static final String LICENSE_EXPIRATION_TIME_KEY = "LicenseExpirationTime";

    static final String LICENSE_PARAMETERS_KEY = "LicenseParameters";
}
