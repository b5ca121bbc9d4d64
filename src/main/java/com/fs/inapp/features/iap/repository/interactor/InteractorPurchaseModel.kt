/*
 * Backend response that recoverPurchase forwards; confirmSubscription acknowledges the purchase
 * inside it.
 */
package com.fs.inapp.features.iap.repository.interactor

import com.android.billingclient.api.Purchase
import com.fs.inapp.features.iap.network.api.Status

data class InteractorPurchaseModel(
    val status: Status,
    val purchase: Purchase
)
