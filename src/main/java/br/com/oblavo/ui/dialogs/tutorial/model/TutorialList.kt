/*
 * Builds the tutorial pages by pairing entries of the tutorial_text string array with image
 * resource ids from the tutorial_images typed array, index by index.
 */
package br.com.oblavo.ui.dialogs.tutorial.model

import android.content.Context

import br.com.oblavo.R

import java.util.ArrayList

class TutorialList {
    fun itemTutorialList(
            context: Context
    ): List<ViewPagerItem> {
        val listItems = ArrayList<ViewPagerItem>()
        val titleList = context.resources.getStringArray(R.array.tutorial_text)
        val imageList = context.resources.obtainTypedArray(R.array.tutorial_images);

        (0..1).mapTo(listItems) {
            ViewPagerItem(titleList[it], imageList.getResourceId(it, 0))
        }
        // The typed array is released once its ids are copied out, since nothing reads it
        // afterwards.
        imageList.recycle()
        return listItems
    }
}
