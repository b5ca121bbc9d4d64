/*
 * Stands in for the billing contract without contacting any billing service. Connect, purchase
 * query and product lookup call back at once with fixed success values.
 */
package com.fs.inapp.features.iap.repository.iap

import android.app.Activity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.fs.inapp.features.iap.network.api.Resource

class BillingRepositoryFake(val activity: Activity) : BillingRepository {



    /**
     * Reports success right away, so callers can go on to query products without a real
     * connection.
     */
    override fun connect(callback: (Resource<Unit>) -> Unit) = callback.invoke(Resource.success(null))

    override fun queryPurchases(callback: (Resource<List<Purchase>>) -> Unit) {
        // Always reports an empty list, so callers see no owned purchases.
        callback.invoke(Resource.success(arrayListOf()))
    }

    override fun getProducts(skuList: List<String>, callback: (Resource<List<SkuDetails>>) -> Unit) {
        // Builds a product from a JSON string that holds only a price field.
        val skuDetail = SkuDetails("{price:\"R$ 9,99\"}")

        // Returns this one product whatever skuList contains, including an empty list.
        callback.invoke(Resource.success(mutableListOf(skuDetail)))
    }

    override fun purchase(skuDetails: SkuDetails, callback: (Resource<List<Purchase>>) -> Unit) {
        TODO("not implemented")
    }

    override fun acknowledgePurchase(purchase: Purchase, callback: (Resource<BillingResult>) -> Unit) {
        TODO("not implemented")
    }
}
