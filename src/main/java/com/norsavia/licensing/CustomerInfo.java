/*
 * Reads a customer's name, address, city and company strings from a nested license JSON section,
 * each lookup going through the parser that the owning license reaches via its parse context.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

class CustomerInfo {
    License2 license;

    public String name;
    public String address;
    public String city;
    String company;

    CustomerInfo(License2 license, JSONObject object) {
        license.parseContext.parser.getOptString(object, NAME);

        license.parseContext.parser.getOptString(object, ADDRESS);

        license.parseContext.parser.getOptString(object, CITY);

        license.parseContext.parser.getOptString(object, COMPANY);
    }

    static final String NAME = "Name", ADDRESS = "Address", CITY = "City",
        COMPANY = "Company";
}
