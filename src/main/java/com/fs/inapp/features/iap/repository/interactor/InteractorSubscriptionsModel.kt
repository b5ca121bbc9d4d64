/*
 * Pairs a subscriptions value with optional billing-library SKU details and purchases, both null
 * when not supplied.
 */
package com.fs.inapp.features.iap.repository.interactor

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

data class InteractorSubscriptionsModel(val interactorSubscriptions: com.fs.inapp.features.iap.repository.interactor.InteractorSubscriptions, val skuDetails: List<SkuDetails>? = null, val purchases: List<Purchase>? = null)
