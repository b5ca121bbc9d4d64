/*
 * Reads count data from JSON for a License2.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

public class LicenseCountInfo {
    License2 parent;

    public int maxCount;
    public int activeCount;
    public ProviderInfo provider;

    static final String COUNT = "Count";
    static final String TYPE = "Type";

    LicenseCountInfo(final License2 parent, final JSONObject json) {
        // parent must be non-null with its parseContext set; the Count key fills maxCount.
        LicenseJsonParser reader = parent.parseContext.parser;
        maxCount = reader.getOptInt(json, COUNT);
        reader.getOptInt(json, TYPE);
    }
}
