/*
 * Lazily creates one process-wide holder of a CharSequence-to-CharSequence map, using
 * double-checked locking on a volatile field.
 */
package norsavia.core;

import java.util.HashMap;
import java.util.Map;

public final class ReplacementCache {

    public final Map<CharSequence, CharSequence> replacements = new HashMap<>();
    private static volatile ReplacementCache instance;

    private ReplacementCache() { }

    /**
     * The volatile field lets the second null check inside the lock see a fully built instance.
     * The map itself is a plain HashMap with no locking.
     */
    public static ReplacementCache getInstance() {
        if (instance == null) {
            synchronized (ReplacementCache.class) {
                if (instance == null) {
                    instance = new ReplacementCache();
                }
            }
        }

        return instance;
    }
}
