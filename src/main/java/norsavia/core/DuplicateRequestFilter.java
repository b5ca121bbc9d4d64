/*
 * Reports whether a key repeats the previous call's key within a time window; only the last key is
 * kept, so A, B, A reports no duplicate.
 */
package norsavia.core;

final class DuplicateRequestFilter {

    private String lastKey;
    private long lastTime;
    private final long time;

    private DuplicateRequestFilter(long time) {
        this.time = time;
    }

    DuplicateRequestFilter(long window, byte marker) {
        this(window);
    }

    final boolean isDuplicate(String key) {
        long time = System.currentTimeMillis();
        boolean duplicate = key.equals(lastKey) && (time - lastTime) < this.time;
        // Key and time are recorded even for a duplicate, so calls every 2 s with a 3 s window
        // stay duplicates indefinitely.
        lastKey = key;
        lastTime = time;
        return duplicate;
    }
}
