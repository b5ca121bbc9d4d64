/*
 * Wraps a single nullable Offer as the value of remote.
 */
package com.fs.inapp.features.iap.ui.multioffers

import com.fs.inapp.features.iap.ui.models.Offer

data class MultiOfferModel(
    val remote: Offer?
)
