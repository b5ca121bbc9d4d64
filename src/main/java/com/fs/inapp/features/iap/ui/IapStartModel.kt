/*
 * Pairs an IapStates value with an optional list of SKU details.
 */
package com.fs.inapp.features.iap.ui

import com.android.billingclient.api.SkuDetails

data class IapStartModel(val iapStates: IapStates, val skuList: List<SkuDetails>?)
