/*
 * Describes one pager page; it is Serializable so it can travel inside a Fragment argument Bundle.
 */
package com.fs.inapp.features.iap.ui.multioffers

import com.fs.inapp.features.iap.ui.models.OfferButton

import java.io.Serializable

data class ViewPagerItem(
    val bgColor: String? = null,
    val imageUrl: String? = null,
    val buttons: List<OfferButton>? = null
): Serializable
