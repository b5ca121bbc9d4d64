/*
 * Reads license status JSON into fields such as end date type, provider URL, grace term and state,
 * using the parent's parser.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

public final class LicenseStatus {
    static final String STATE = "State";
    static final String STATE_REASON = "StateReason";
    long endDate;
    public int endDateType;
    public String providerUrl;
    public int graceTerm;
    License2 parent;

    int stateCode;
    public int stateValue;
    static final String END_DATE = "EndDate";
    static final String END_DATE_TYPE = "EndDateType";
    static final String PROVIDER_URL = "ProviderUrl";
    static final String GRACE_TERM = "GraceTerm";

    public LicenseStatus(final License2 parent, final JSONObject json) {
        // parent and its parseContext must be non-null, or this first line throws
        // NullPointerException.
        LicenseJsonParser reader = parent.parseContext.parser;
        LicenseJsonParser.parseDate(
                reader.getOptString(json, END_DATE), true);

        endDateType = reader.getOptInt(json, END_DATE_TYPE);
        providerUrl = reader.getOptString(json, PROVIDER_URL);
        graceTerm = reader.getOptInt(json, GRACE_TERM);

        // The State key goes into stateValue; this constructor does not set stateCode.
        stateValue = reader.getOptInt(json, STATE);
        reader.getOptInt(json, STATE_REASON);
    }
}
