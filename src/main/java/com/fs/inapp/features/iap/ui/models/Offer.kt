/*
 * Gson maps the snake_case JSON keys onto an offer holding two dot color strings and a list of
 * pages, each of which may be null.
 */
package com.fs.inapp.features.iap.ui.models

import com.google.gson.annotations.SerializedName

data class Offer(
    @SerializedName("dots_color_selected") val dotsColorSelected: String? = null,
    @SerializedName("dots_color") val dotsColor: String? = null,
    @SerializedName("pages") val pages: List<Page>? = null
)
