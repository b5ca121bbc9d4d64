/*
 * Holds one offer page parsed by Gson: a background color, an image URL and the page's buttons,
 * each of which may be null.
 */
package com.fs.inapp.features.iap.ui.models

import com.google.gson.annotations.SerializedName

data class Page(
    @SerializedName("background_color") val backgroundColor: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("buttons") val buttons: List<OfferButton>? = null
)
