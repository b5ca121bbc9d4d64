/*
 * Holds one offer button parsed by Gson, where buttonId comes from the JSON key
 * product_id_android. It is Serializable, so it can be passed as serialized data.
 */
package com.fs.inapp.features.iap.ui.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OfferButton(
    @SerializedName("button_color") val buttonColor: String? = null,
    @SerializedName("button_text") val buttonText: String? = null,
    @SerializedName("button_text_color") val buttonTextColor: String? = null,
    @SerializedName("product_id_android") val buttonId: String? = null
) : Serializable
