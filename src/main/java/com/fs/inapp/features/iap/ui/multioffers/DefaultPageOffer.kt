/*
 * Builds a fallback Offer from fixed constants. It holds two dot colors and one Page with a
 * background color and an image, and that page holds one OfferButton with its colors, label and
 * SKU. Each call to getDefaultPage builds new lists, so a caller that changes the result does not
 * affect later calls.
 */
package com.fs.inapp.features.iap.ui.multioffers

import com.fs.inapp.features.iap.ui.models.Offer
import com.fs.inapp.features.iap.ui.models.OfferButton
import com.fs.inapp.features.iap.ui.models.Page

object DefaultPageOffer {

    private const val defaultImage =
        "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/offers%2Fteste%20inapp%20(1).png?alt=media&token=YOUR_STORAGE_TOKEN"
    private const val backgroundColor = "#2dbcb5"
    private const val dotSelected = "#C71585"
    private const val dotDefault = "#FFD700"
    private const val buttonColor = "#FFDB63"
    private const val buttonTextColor = "#895d36"
    private const val buttonText = "COME\u00c7AR AGORA"
    private const val buttonSku = "hero1licmensal"

    /**
     * The result has a single page, so MultiOfferDialogFragment would hide its slider dots for it,
     * because it draws dots only for more than one page.
     */
    fun getDefaultPage(): Offer {

        val defaultButton: ArrayList<OfferButton> = arrayListOf(
            OfferButton(
                buttonColor,
                buttonText,
                buttonTextColor,
                buttonSku
            ))

        val singlePage: ArrayList<Page> = arrayListOf(
            Page(backgroundColor, defaultImage, defaultButton)
        )

        return Offer(
            dotSelected,
            dotDefault,
            singlePage
        )
    }
}
