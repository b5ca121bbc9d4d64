package com.norsavia.licensing;

import org.json.JSONObject;

@SuppressWarnings("PublicField")
public final class LicenseData {
    final LicenseJsonParser parser;

    public long usageStartTime;

    public int functionalModeAfterLicenseExpiration;

    public int functionalModeAfterTicketExpiration;

    public long licenseExpirationTime;

    public License2 licenseParameters;

    public LicenseData(LicenseJsonParser json, JSONObject data) {
        parser = json;
        String licenseStartTimeString = parser.getOptString(data, LICENSE_USAGE_START_TIME_KEY);
        usageStartTime = parser.parseDate(licenseStartTimeString, true);
        functionalModeAfterLicenseExpiration = parser.getOptInt(data, FUNCTIONAL_MODE_AFTER_LICENSE_EXPIRATION_KEY);
        functionalModeAfterTicketExpiration = parser.getOptInt(data, FUNCTIONAL_MODE_AFTER_TICKET_EXPIRATION_KEY);

        String licenseExpirationTimeString = parser.getOptString(data, LICENSE_EXPIRATION_TIME_KEY);
        licenseExpirationTime = parser.parseDate(licenseExpirationTimeString, false);

        JSONObject licenseParams = parser.getOptObject(data, LICENSE_PARAMETERS_KEY);
        if (licenseParams != null) {
            licenseParameters = new License2(this, licenseParams);
        }
    }

    static final String LICENSE_USAGE_START_TIME_KEY = "LicenseUsageStartTime";

    static final String FUNCTIONAL_MODE_AFTER_LICENSE_EXPIRATION_KEY = "FunctionalModeAfterLicenseExpiration";

    static final String FUNCTIONAL_MODE_AFTER_TICKET_EXPIRATION_KEY = "FunctionalModeAfterTicketExpiration";

    static final String LICENSE_EXPIRATION_TIME_KEY = "LicenseExpirationTime";

    static final String LICENSE_PARAMETERS_KEY = "LicenseParameters";
}
