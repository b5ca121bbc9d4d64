/*
 * Decides which list entries match a call or SMS event, returning bit flags plus the last matching
 * storage item. listMask selects the lists. The black-list flags are phone 1, text 2, both 4; the
 * white-list flags are phone 8, text 16, both 32. An entry matches by phone mask, by
 * case-insensitive body substring, or by both, depending on its field bits and the event kind.
 * matchesPattern uses suffix matching for plain masks and wildcard matching for masks containing ?
 * or *.
 */
package norsavia.core;

import com.norsavia.antispam.impl.AntiSpamItem;
import com.norsavia.antispam.impl.AntiSpamStorage;

import java.util.Iterator;
import java.util.Locale;

final class AntiSpamMatcher {
    /**
     * Bit 1 enables the black-list scan and bit 2 the white-list scan.
     */
    private final int listMask;
    private final AntiSpamStorage storage;

    AntiSpamMatcher(int filterTypes, AntiSpamStorage storage) {
        this.listMask = filterTypes;
        this.storage = storage;
    }

    /**
     * Flags from every matching entry are ORed together, so one SMS can yield phone and text bits
     * from different entries. The returned item is the last entry that matched, or null if none
     * did.
     */
    private MatchResult matchItems(CellEvent call, int listType, int phoneMatchFlag, int textMatchFlag, int combinedMatchFlag) {
        Iterator<AntiSpamItem> iterator = this.storage.getIterator(listType);
        AntiSpamItem matchedItem = null;
        int matchedFlags = 0;
        while (iterator.hasNext()) {
            AntiSpamItem item = iterator.next();
            // In mCellEventTypes, bit 2 marks SMS entries and bit 1 call entries; in
            // mCellValidFields, bit 1 means the phone mask applies and bit 2 the text mask.
            if ((item.mCellEventTypes & 2) != 0 && call instanceof SmsEvent) {
                SmsEvent smsEvent = (SmsEvent)call;
                int result;
                // When both field bits are set, both the phone mask and the body must match to
                // report the combined flag. A half match reports nothing, because the phone-only
                // and text-only branches require the other bit to be clear.
                if ((item.mCellValidFields & 1) != 0 && (item.mCellValidFields & 2) != 0
                        && matchesPattern(item.mPhoneNumberMask, smsEvent.address)
                        && smsEvent.body.toLowerCase(Locale.getDefault())
                        .contains(item.mTextMask.toLowerCase(Locale.getDefault()))) {
                    result = combinedMatchFlag;
                } else if ((item.mCellValidFields & 1) != 0 && (item.mCellValidFields & 2) == 0
                        && matchesPattern(item.mPhoneNumberMask, smsEvent.address)) {
                    result = phoneMatchFlag;
                } else if ((item.mCellValidFields & 2) != 0 && (item.mCellValidFields & 1) == 0
                        && smsEvent.body.toLowerCase(Locale.getDefault())
                        .contains(item.mTextMask.toLowerCase(Locale.getDefault()))) {
                    result = textMatchFlag;
                } else {
                    // no match: keep the previously matched item
                    item = matchedItem;
                    result = 0;
                }
                matchedFlags |= result;
            } else {
                // Call events match only entries with event bit 1 and a phone mask; such an entry
                // with only a text mask never matches a call.
                if ((item.mCellEventTypes & 1) == 0 || !(call instanceof CallEvent)) {
                    continue;
                }
                CallEvent callEvent = (CallEvent)call;
                if ((item.mCellValidFields & 1) == 0
                        || !matchesPattern(item.mPhoneNumberMask, callEvent.address)) {
                    continue;
                }
                matchedFlags |= phoneMatchFlag;
            }
            matchedItem = item;
        }
        return new MatchResult(matchedFlags, matchedItem);
    }

    private static boolean matchesPattern(String pattern, String value) {
        if (pattern == null || value == null) {
            return false;
        }

        // Shortcut for simple patterns
        if (pattern.indexOf('?') < 0 && pattern.indexOf('*') < 0) {
            // A plain mask longer than 7 characters is compared by its last 7 only, so
            // "+4712345678" matches any value ending in "2345678". A shorter plain mask must be a
            // suffix, so "678" matches "12678".
            if (pattern.length() > 7) {
                // Compare last 7 chars of pattern with end of value
                String last7 = pattern.substring(pattern.length() - 7);
                return value.endsWith(last7);
            }
            return value.endsWith(pattern);
        }

        // Append null character to both strings as string-termination marker
        String paddedValue = value + '\0';
        String paddedPattern = pattern + '\0';

        int patternLen = paddedPattern.length();
        // One slot beyond the terminated pattern keeps index j+1 valid for the last pattern
        // character.
        int len = patternLen + 1;

        boolean[] curr = new boolean[len];
        boolean[] prev = new boolean[len];

        // prev[j] true means the first j pattern characters match the value read so far; slot 0 is
        // the empty match before any input.
        prev[0] = true;

        for (int i = 0; i < paddedValue.length(); i++) {
            char c = paddedValue.charAt(i);
            // A fresh row for each input character, so every state not reached from prev stays
            // false.
            curr = new boolean[len];

            for (int j = 0; j < patternLen; j++) {
                char p = paddedPattern.charAt(j);

                // '*' may match an empty sequence
                if (prev[j] && p == '*') {
                    // Setting prev[j+1] while j is still advancing lets the following pattern
                    // character be tested in the same pass, so a '*' can match nothing.
                    prev[j + 1] = true;
                }

                // Exact character match
                if (prev[j] && p == c) {
                    curr[j + 1] = true;
                }

                // '?' matches any single character
                if (prev[j] && p == '?') {
                    curr[j + 1] = true;
                }

                // '*' consumes the character and keeps its state
                if (prev[j] && p == '*') {
                    curr[j] = true;
                }

                if (prev[j] && p == '*') {
                    curr[j + 1] = true;
                }
            }

            prev = curr;
        }

        // Both strings end in '\0', so the last slot is true only when the terminators pair up,
        // that is, when the whole value matches the whole pattern; "1?3*" matches "123" and
        // "12345" but not "1245".
        return curr[patternLen];
    }

    final MatchResult matchAll(CellEvent call) {
        MatchResult result = null;
        int combinedResults = 0;

        // Check black list
        if ((listMask & 1) != 0) {
            // Black-list scan with phone 1, text 2, combined 4.
            result = matchItems(call, 1, 1, 2, 4);
            combinedResults |= result.flags;
        }

        // Check white list
        if ((listMask & 2) != 0) {
            // White-list scan with phone 8, text 16, combined 32.
            result = matchItems(call, 2, 8, 16, 32);
            combinedResults |= result.flags;
        }

        // Update result with combined flags
        if (result != null) {
            // When both lists run, flags merge both scans but the item comes from the white-list
            // scan, which may be null even if a black-list entry matched.
            result.flags = combinedResults;
        } else {
            // A listMask with neither bit set yields flags 0 and no item.
            result = new MatchResult(0, null);
        }

        return result;
    }
}
