/*
 * A URL entry whose empty URL turns it into a footer row instead of an item.
 */
package br.com.fs.guard.model

data class ExclusionUrl @JvmOverloads constructor(
    var url: String = "",
    var index: Int = 0
) : RecyclerViewItem(if (url.isEmpty()) FOOTER else ITEM)
