/*
 * Implements the billing contract with the Play Billing client, limited to subscription products.
 * The client is built once per instance with this object as its purchase listener. Purchase
 * results arrive asynchronously in onPurchasesUpdated, which forwards them to the callback stored
 * by purchase. Callers are expected to connect first, because getProducts fails while the client
 * is not ready.
 */
package com.fs.inapp.features.iap.repository.iap

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.fs.inapp.features.iap.network.api.Resource
import com.fs.inapp.features.iap.network.api.Status

class BillingRepositoryImpl(val activity: Activity) : BillingRepository, PurchasesUpdatedListener {

    /**
     * Uses the application context for the client. Setting this object as listener routes every
     * purchase update to onPurchasesUpdated.
     */
    private var billingClient: BillingClient = BillingClient
        .newBuilder(activity.application)
        .enablePendingPurchases()
        .setListener(this)
        .build()

    /**
     * Set by purchase. If onPurchasesUpdated runs before any purchase call, reading this lateinit
     * property throws.
     */
    private lateinit var purchaseCallback: (Resource<List<Purchase>>) -> Unit

    override fun connect(callback: (Resource<Unit>) -> Unit) {
        billingClient.startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult?) {
                    // A null result fails the OK check, so it is reported as an error with an
                    // empty message.
                    if (billingResult?.responseCode == BillingResponseCode.OK) {
                        callback.invoke(Resource.success(null))
                    } else {
                        callback.invoke(Resource.error(billingResult?.debugMessage.orEmpty(), null))
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // The same callback may be invoked again here after setup already reported,
                    // because disconnection can happen later.
                    callback.invoke(Resource(Status.ERROR))
                }
            }
        )
    }

    override fun queryPurchases(callback: (Resource<List<Purchase>>) -> Unit) {
        // Only subscriptions are queried. If the result or its purchase list is null, the callback
        // is never invoked.
        billingClient.queryPurchases(BillingClient.SkuType.SUBS)?.let { result ->
            result.purchasesList?.let { list -> callback.invoke(Resource.success(list)) }
        }
    }

    override fun getProducts(skuList: List<String>, callback: (Resource<List<SkuDetails>>) -> Unit){
        // Avoids an async query on a client that is not connected; the error then carries an empty
        // message.
        if (billingClient.isReady){
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            billingClient.querySkuDetailsAsync(
                params
            ) { billingResult, skuDetails ->
                if(billingResult.responseCode == BillingResponseCode.OK) {
                    callback.invoke(Resource.success(skuDetails))
                } else {
                    callback.invoke(Resource.error(billingResult.debugMessage, null))
                }
            }
        } else {
            callback.invoke(Resource.error("", null))
        }
    }

    override fun purchase(skuDetails: SkuDetails, callback: (Resource<List<Purchase>>) -> Unit){
        // Stored before launching the flow, because the outcome only arrives later through
        // onPurchasesUpdated. A second purchase call replaces the earlier callback.
        purchaseCallback = callback

        BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
            .also { params -> billingClient.launchBillingFlow(activity, params) }
    }

    override fun acknowledgePurchase(purchase: Purchase, callback: (Resource<BillingResult>) -> Unit) {
        // Purchases that are already acknowledged succeed at once with a null body and no client
        // call.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(
                acknowledgePurchaseParams
            ) {
                if (it.responseCode == BillingResponseCode.OK) {
                    callback.invoke(Resource.success(it))
                } else {
                    callback.invoke(Resource.error(it.debugMessage, null))
                }
            }
        } else {
            callback.invoke(Resource.success(null))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?) {
        billingResult?.let {
            when (it.responseCode) {
                // The purchases list is forwarded as given, even if null.
                BillingResponseCode.OK -> purchaseCallback.invoke(Resource.success(purchases))
                // For a cancel, the message is the numeric response code turned into text, so
                // callers can tell a cancel apart from other failures.
                BillingResponseCode.USER_CANCELED -> purchaseCallback.invoke(Resource.error(it.responseCode.toString(), null))
                else -> purchaseCallback.invoke(Resource.error(it.debugMessage ?: "", null))
            }
        } ?: purchaseCallback.invoke(Resource.error("Purchase Fail", null))
    }
}
