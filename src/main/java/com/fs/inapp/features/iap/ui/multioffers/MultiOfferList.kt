/*
 * Turns each Page into a ViewPagerItem by copying its background color, image URL and buttons,
 * keeping the input order.
 */
package com.fs.inapp.features.iap.ui.multioffers

import com.fs.inapp.features.iap.ui.models.Page

object MultiOfferList {
    fun itemMultiOfferList(offerList: ArrayList<Page>): List<ViewPagerItem> {

        return offerList.map {
            ViewPagerItem(
                bgColor = it.backgroundColor,
                imageUrl = it.imageUrl,
                buttons = it.buttons
            )
        }
    }
}
