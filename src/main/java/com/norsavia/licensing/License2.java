/*
 * Builds a license from its JSON object. The description, type and term are read first through the
 * parse context's parser. Then each optional nested section is handed to its own class, which
 * reads its fields through the same parser by way of this license. Only the type, the
 * licensing-object section and the subscription section are kept in fields.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

public class License2 {
    final LicenseData parseContext;

    public ApplicationInfo2 applicationInfo;
    public int licenseType;
    public String description;
    public LicenseStatus subscriptionInfo;

    int status;

    LicenseAdditionalInfo additionalInfo;
    LicenseCountInfo licensingObjectInfo;
    CustomerInfo customerInfo;
    PartnerInfo orderInfo;

    License2(LicenseData parseContext, JSONObject object) {
        // Assigned before anything else because every nested constructor below reaches the parser
        // through this field; if it were moved later, those constructors would see null.
        this.parseContext = parseContext;

        parseContext.parser.getOptString(object, DESCRIPTION);

        licenseType = parseContext.parser.getOptInt(object, LICENSE_TYPE);

        parseContext.parser.getOptInt(object, LICENSE_TERM);

        // Each section is built only when its lookup returns non-null, so a section missing from
        // the JSON leaves the matching stored field at null.
        JSONObject json = parseContext.parser.getOptObject(object, APPLICATION_INFO);
        if(json != null) {
            new ApplicationInfo2(this, json);
        }

        json = parseContext.parser.getOptObject(object, LICENSING_OBJECT_INFO);
        if (json != null) {
            licensingObjectInfo = new LicenseCountInfo(this, json);
        }

        json = parseContext.parser.getOptObject(object, CUSTOMER_INFO);
        if (json != null) {
            new CustomerInfo(this, json);
        }

        json = parseContext.parser.getOptObject(object, ORDER_INFO);
        if (json != null) {
            new PartnerInfo(this, json);
        }

        json = parseContext.parser.getOptObject(object, SUBSCRIPTION_INFO);
        if (json != null) {
            subscriptionInfo = new LicenseStatus(this, json);
        }

        json = parseContext.parser.getOptObject(object, LICENSE_ADDITIONAL_INFO);
        if (json != null){
            new LicenseAdditionalInfo(this, json);
        }
    }

    /**
     * Key names used as given in every parser lookup; changing one changes which entry of the
     * license JSON is read.
     */
    static final String DESCRIPTION = "Description";
    static final String LICENSE_TYPE = "LicenseType";
    static final String LICENSE_TERM = "LicenseTerm";
    static final String APPLICATION_INFO = "ApplicationInfo";
    static final String LICENSING_OBJECT_INFO = "LicensingObjectInfo";
    static final String CUSTOMER_INFO = "CustomerInfo";
    static final String ORDER_INFO = "OrderInfo";
    static final String SUBSCRIPTION_INFO = "SubscriptionInfo";
    static final String LICENSE_ADDITIONAL_INFO = "LicenseAdditionalInfo";
    static final String EXTRA_DATA = "ExtraData";
}
