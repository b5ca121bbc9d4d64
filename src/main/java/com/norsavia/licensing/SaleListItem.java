/*
 * Reads sale list entries from JSON for a PartnerInfo.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

class SaleListItem
{
    PartnerInfo partner;

    public String localizationCode;
    String typeCode;
    String name;
    String termCode;

    static final String LOCALIZATION_CODE = "LocalizationCode";
    static final String TYPE_CODE = "TypeCode";
    static final String NAME = "Name";
    static final String TERM_CODE = "TermCode";

    /**
     * The parser is reached through partner.parent, so the partner's parent and its parseContext
     * must be set before this runs.
     */
    SaleListItem(final PartnerInfo partner, final JSONObject json) {
        LicenseJsonParser reader = partner.parent.parseContext.parser;
        reader.getOptString(json, NAME);
        reader.getOptString(json, TERM_CODE);
        reader.getOptString(json, TYPE_CODE);
        reader.getOptString(json, LOCALIZATION_CODE);
    }
}
