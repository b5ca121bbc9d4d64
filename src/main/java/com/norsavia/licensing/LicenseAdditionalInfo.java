/*
 * Reads a license's additional-info section from JSON: an integer scheme, then arrays of integers,
 * strings and longs under fixed keys, all through the license's parser.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

class LicenseAdditionalInfo {
    License2 license;

    public int scheme;
    int[] integers;
    String[] strings;
    long[] dates;

    LicenseAdditionalInfo(License2 license, JSONObject object) {
        license.parseContext.parser.getOptInt(object, SCHEME);
        license.parseContext.parser.getIntArray(object, INTEGERS);
        license.parseContext.parser.getStringArray(object, STRINGS);
        license.parseContext.parser.getLongArray(object, DATES);
    }

    static final String SCHEME = "Scheme", DATES = "Dates",
        STRINGS = "Strings", INTEGERS = "Integers";
}
