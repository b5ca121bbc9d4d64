/*
 * Feeds a pager with one PagerFragment per tutorial item, and the item list also sets the page
 * count.
 */
package br.com.oblavo.ui.dialogs.tutorial.pageradapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import br.com.oblavo.ui.dialogs.tutorial.model.ViewPagerItem

class TutorialPagerAdapter(
        val items: List<ViewPagerItem>,
        fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position, so each page
     * is built once from its item.
     */
    override fun getItem(position: Int): Fragment {
        return PagerFragment.newInstance(items[position])
    }

    override fun getCount(): Int {
        return items.size
    }
}
