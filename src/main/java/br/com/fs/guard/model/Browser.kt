/*
 * Describes a browser with its icon and safe-browsing state, sorted by package name and printed by
 * name.
 */
package br.com.fs.guard.model

import android.graphics.drawable.Drawable

data class Browser(
    val name: String,
    val drawable: Drawable?,
    val packageName: String,
    var isSafeBrowsingEnabled: Boolean
) : Comparable<Browser> {

    /**
     * Plain string ordering, so package names compare case-sensitively.
     */
    override fun compareTo(other: Browser) = this.packageName.compareTo(other.packageName)

    override fun toString(): String {
        return name
    }
}
