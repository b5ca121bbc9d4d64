/*
 * Base for list entries, tagging each with a view type: item or footer.
 */
package br.com.fs.guard.model

abstract class RecyclerViewItem(val type: Int) {

    companion object {
        const val ITEM = 0
        const val FOOTER = 1
    }
}
