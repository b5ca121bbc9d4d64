/*
 * Defines a callback-based contract for billing work: connecting, listing owned purchases,
 * fetching product details, buying and acknowledging. Every result comes back through a callback
 * wrapped in Resource rather than as a return value.
 */
package com.fs.inapp.features.iap.repository.iap

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.fs.inapp.features.iap.network.api.Resource

interface BillingRepository {
    fun connect(callback: (Resource<Unit>) -> Unit)
    fun queryPurchases(callback: (Resource<List<Purchase>>) -> Unit)
    fun getProducts(skuList: List<String>, callback: (Resource<List<SkuDetails>>) -> Unit)
    fun purchase(skuDetails: SkuDetails, callback: (Resource<List<Purchase>>) -> Unit)
    fun acknowledgePurchase(purchase: Purchase, callback: (Resource<BillingResult>) -> Unit)
}
