/*
 * Contract for loading multi-page offers from a remote link, with the result delivered through a
 * callback.
 */
package com.fs.inapp.features.iap.repository.multioffers

import com.fs.inapp.features.iap.network.api.Resource
import com.fs.inapp.features.iap.repository.interactor.InteractorMultiOffer

interface OfferRepository {
    fun getMultiRemoteOffers(remoteLink : String , callback : (Resource<InteractorMultiOffer>) -> Unit) :Unit
}
