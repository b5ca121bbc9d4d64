/*
 * Holds mutable page-like fields plus btnAmount, with no Gson key annotations, unlike the other
 * models.
 */
package com.fs.inapp.features.iap.ui.models

class RemoteOffer(
    var backgroundColor: String? = null,
    var imageUrl: String? = null,
    var btnAmount: Int? = null,
    var buttons: List<OfferButton>? = null
)
