/*
 * Implements the FsRepository contract with no Retrofit dependency, so it can be built with no
 * arguments wherever an FsRepository is expected.
 */
package com.fs.inapp.features.iap.repository.fs

import com.android.billingclient.api.Purchase
import com.fs.inapp.features.iap.network.api.Resource
import com.fs.inapp.features.iap.repository.interactor.InteractorPurchaseModel

class FsRepositoryFake : FsRepository {

    override fun callSubscription(
        firebaseToken: String,
        purchase: Purchase,
        callback: (Resource<InteractorPurchaseModel>) -> Unit
    ) {
        TODO("not implemented")
    }

}
