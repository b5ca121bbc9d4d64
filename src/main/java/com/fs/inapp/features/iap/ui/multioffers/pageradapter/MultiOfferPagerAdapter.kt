/*
 * Feeds a ViewPager one MultiOfferPagerFragment per ViewPagerItem: the page count is the list
 * size, and each requested position builds a fresh fragment carrying that item.
 */
package com.fs.inapp.features.iap.ui.multioffers.pageradapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.fs.inapp.features.iap.ui.multioffers.ViewPagerItem

class MultiOfferPagerAdapter(
    private val items: List<ViewPagerItem>,
    fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return MultiOfferPagerFragment.newInstance(items[position])
    }

    override fun getCount(): Int {

        return items.size
    }
}
