/*
 * Reads partner and order data from JSON through the parent's parser, and builds a SaleListItem
 * from any SaleListInfo object.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

class PartnerInfo {
    static final String PART_NUMBER = "PartNumber";
    static final String PARTNER_ID = "PartnerId";
    static final String PARTNER_NAME = "PartnerName";
    private static final String PARTNER_COUNTRY = "PartnerCountry";
    static final String MARKET_SECTOR = "MarketSector";
    static final String ORDER_NUMBER = "OrderNumber";
    static final String PARTNER_ORDER_NUMBER = "PartnerOrderNumber";
    static final String SALE_LIST_INFO = "SaleListInfo";

    final License2 parent;

    public String partNumber;
    int partnerId;
    public String partnerName;
    int marketSectorId;
    String orderNumber;
    String partnerOrderNumber;
    String marketSector;
    SaleListItem saleList;

    PartnerInfo(final License2 parent, final JSONObject json) {
        // parent is assigned first because the reader comes from it, and SaleListItem reaches the
        // same parser through partner.parent.
        this.parent = parent;

        LicenseJsonParser reader = this.parent.parseContext.parser;
        reader.getOptString(json, PARTNER_ORDER_NUMBER);
        reader.getOptString(json, ORDER_NUMBER);
        reader.getOptString(json, PART_NUMBER);
        reader.getOptInt(json, PARTNER_ID);
        reader.getOptString(json, PARTNER_NAME);
        reader.getOptInt(json, MARKET_SECTOR);
        reader.getOptString(json, PARTNER_COUNTRY);

        // The sale list is optional; when getOptObject returns null, no SaleListItem is built.
        final JSONObject saleListJson = reader.getOptObject(json, SALE_LIST_INFO);
        if (saleListJson != null)
            new SaleListItem(this, saleListJson);
    }
}
