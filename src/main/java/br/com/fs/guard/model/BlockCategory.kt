/*
 * Holds a titled category list with an enable flag, ordered by title using the default locale's
 * collator.
 */
package br.com.fs.guard.model

import java.text.Collator
import java.util.Locale

data class BlockCategory(var title: String?, var categories: List<Any>) :
    Comparable<BlockCategory> {

    var isEnable = false
    /**
     * Secondary strength ignores letter case, so titles that differ only in case compare equal.
     */
    private val collator =
        Collator.getInstance(Locale.getDefault()).apply { strength = Collator.SECONDARY }

    override fun compareTo(other: BlockCategory) = collator.compare(this.title, other.title)
}
