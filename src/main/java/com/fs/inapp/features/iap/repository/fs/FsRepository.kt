/*
 * Contract for sending a purchase to the subscription backend; the outcome is delivered through
 * the callback rather than returned.
 */
package com.fs.inapp.features.iap.repository.fs

import com.android.billingclient.api.Purchase
import com.fs.inapp.features.iap.network.api.Resource
import com.fs.inapp.features.iap.repository.interactor.InteractorPurchaseModel

interface FsRepository {
    fun callSubscription(
        firebaseToken: String,
        purchase: Purchase,
        callback: (Resource<InteractorPurchaseModel>) -> Unit
    )
}
