/*
 * Reads a license ticket from JSON, keeping the license id, body hash, validity dates and state.
 */
package com.norsavia.licensing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * License ticket parsed from JSON.
 */
public class LicenseTicket {
    LicenseJsonParser reader;

    public String licenseId;
    public long expiryTime;
    public int licenseState;
    public long startDate;
    public int keyType;

    static final String ACTIVATION_CENTER_ID = "ActivationCenterId";
    static final String ACTIVATION_CODE_HASH = "ActivationCodeHash";
    static final String BODY_HASH = "BodyHash";
    static final String CREATED_AT = "CreatedAt";
    static final String LICENSE_ID = "LicenseId";
    static final String TICKET_ID = "TicketId";
    static final String TICKET_SEQUENCE_ID = "TicketSequenceId";
    static final String VALID_FROM = "ValidFrom";
    static final String VALID_TO = "ValidTo";
    static final String LICENSE_STATE = "LicenseState";

    String activationCenterId;
    String activationCodeHash;
    String bodyHash;
    String ticketId;
    String ticketSequenceId;
    long validFrom;
    long validTo;

    /**
     * All reads share one try block, and getString or getInt throw JSONException on a missing or
     * mistyped key, so the first failure stops parsing and leaves the later fields at null or 0.
     */
    public LicenseTicket(LicenseJsonParser reader, JSONObject json) {
        try {
            // These two reads store nothing but make the keys required: if ActivationCenterId is
            // missing, no field is set at all.
            json.getString(ACTIVATION_CENTER_ID);
            json.getString(ACTIVATION_CODE_HASH);
            bodyHash = json.getString(BODY_HASH);
            LicenseJsonParser.parseDate(json.getString(CREATED_AT), true);
            licenseId = json.getString(LICENSE_ID);
            json.getString(TICKET_ID);
            json.getString(TICKET_SEQUENCE_ID);
            startDate = LicenseJsonParser.parseDate(json.getString(VALID_FROM), true);
            // Example: if ValidTo is absent, licenseId and startDate are set, but expiryTime and
            // licenseState stay 0.
            expiryTime = LicenseJsonParser.parseDate(json.getString(VALID_TO), true);

            licenseState = json.getInt(LICENSE_STATE);
        } catch (JSONException e) {
            // ignored
        }
    }
}
