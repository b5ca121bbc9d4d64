// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry serves here.
// A local store: it connects, describes the products asked for, lists the purchases it holds and acknowledges them.
// A purchase flow answers unpaid; nothing here sets the store to paid: only code among the tests, in this package, can.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** What the stand-in store holds for this process. */
    public static final class Store {
        static boolean paid;
        static final List<Purchase> OWNED = new ArrayList<>();

        private Store() {
        }

        static synchronized void own(Purchase purchase) {
            OWNED.add(purchase);
        }

        public static synchronized List<Purchase> owned() {
            return new ArrayList<>(OWNED);
        }

        public static synchronized void reset() {
            paid = false;
            OWNED.clear();
        }

        static synchronized boolean isPaid() {
            return paid;
        }

        static synchronized Purchase find(String token) {
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken().equals(token)) {
                    return purchase;
                }
            }
            return null;
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), Store.owned());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.skus) {
                details.add(new SkuDetails(new org.json.JSONObject().put("productId", sku).put("type", params.type)
                        .put("title", sku).toString()));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!Store.isPaid()) {
            main.post(() -> listener.onPurchasesUpdated(
                    result(BillingResponseCode.BILLING_UNAVAILABLE, "No payment was made"), null));
        } else {
            final Purchase purchase = new Purchase(params.skuDetails.getSku(), UUID.randomUUID().toString(), 1, false);
            Store.own(purchase);
            final List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = Store.find(params.purchaseToken);
        final BillingResult answer;
        if (purchase == null) {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
        } else {
            purchase.acknowledged = true;
            answer = result(BillingResponseCode.OK, "");
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
