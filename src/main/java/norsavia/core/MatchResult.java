/*
 * Holds the flags and matched storage item that AntiSpamMatcher returns; matchAll overwrites flags
 * after construction.
 */
package norsavia.core;

import com.norsavia.antispam.impl.AntiSpamItem;

final class MatchResult {
    int flags;
    AntiSpamItem matchedItem;

    MatchResult(int def, AntiSpamItem item) {
        this.flags = def;
        this.matchedItem = item;
    }
}
