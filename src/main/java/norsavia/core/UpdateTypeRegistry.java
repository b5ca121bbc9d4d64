package norsavia.core;

import android.util.LongSparseArray;

/**
 * The running updates, each under its start time; get(i) reads them by index.
 */
public final class UpdateTypeRegistry<T> {
    private final LongSparseArray<T> entries = new LongSparseArray<>();

    public synchronized void register(long key, T value) {
        entries.put(key, value);
    }

    public synchronized void unregister(long key) {
        entries.remove(key);
    }

    public synchronized int size() {
        return entries.size();
    }

    public synchronized T get(int index) {
        return entries.valueAt(index);
    }
}
