/*
 * Reads the application and product integer IDs from a license's nested JSON section, each through
 * the parser held by the license's parse context.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

public class ApplicationInfo2 {
    License2 license;

    public int edition;
    int reserved;

    public ApplicationInfo2(License2 license, JSONObject object) {
        license.parseContext.parser.getOptInt(object, APP_ID);

        license.parseContext.parser.getOptInt(object, PRODUCT_ID);
    }

    static final String APP_ID = "ApplicationId", PRODUCT_ID = "ProductId";
}
