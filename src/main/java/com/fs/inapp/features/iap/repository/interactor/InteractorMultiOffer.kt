/*
 * Holds the result of getMultiRemoteOffers; the offer may be null.
 */
package com.fs.inapp.features.iap.repository.interactor

import com.fs.inapp.features.iap.ui.models.Offer

data class InteractorMultiOffer(
    val offer: Offer?
)
