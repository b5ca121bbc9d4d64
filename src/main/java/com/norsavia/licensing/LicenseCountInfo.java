package com.norsavia.licensing;

import org.json.JSONObject;

class LicenseCountInfo {
    License2 parent;

    public int maxCount;
    public int activeCount;

    static final String COUNT = "Count";
    static final String TYPE = "Type";

    LicenseCountInfo(final License2 parent, final JSONObject json) {
        LicenseJsonParser reader = parent.parseContext.reader;
        reader.getInt(json, COUNT);
        reader.getInt(json, TYPE);
    }
}
