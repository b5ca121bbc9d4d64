// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry serves here.
package com.android.billingclient.api;

import java.util.List;

/** A purchase the stand-in store holds: its SKU, token, state (0 unspecified, 1 purchased, 2 pending), acknowledgement. */
public final class Purchase {
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    boolean acknowledged;

    public Purchase(String sku, String purchaseToken, int purchaseState, boolean acknowledged) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** The answer of {@link BillingClient#queryPurchases(String)}. */
    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
