package com.android.billingclient.api;

/** Test code only: sets the billing stand-in's store to paid, or gives the account a purchase it already holds. */
public final class TestPayments {

    private TestPayments() {
    }

    public static void setPaid(boolean isPaid) {
        synchronized (BillingClient.Store.class) {
            BillingClient.Store.paid = isPaid;
        }
    }

    public static void own(Purchase purchase) {
        BillingClient.Store.own(purchase);
    }
}
