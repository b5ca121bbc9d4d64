package norsavia.core;

/**
 * Values kept under long keys in ascending key order (the running updates under their start
 * times). A removed value leaves DELETED in its slot until the array is compacted.
 */
public final class LongKeyedArray<T> {
    public static final Object DELETED = new Object();

    public long[] keys = new long[4];
    public Object[] values = new Object[4];
    public int size;

    public synchronized void register(long key, T value) {
        int index = Helpers.binarySearchLong(keys, size, key);
        if (index >= 0) {
            values[index] = value;
            return;
        }
        index = ~index;
        if (size == keys.length) {
            keys = java.util.Arrays.copyOf(keys, size * 2);
            values = java.util.Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(keys, index, keys, index + 1, size - index);
        System.arraycopy(values, index, values, index + 1, size - index);
        keys[index] = key;
        values[index] = value;
        size++;
    }

    public synchronized void unregister(long key) {
        int index = Helpers.binarySearchLong(keys, size, key);
        if (index >= 0) {
            values[index] = DELETED;
        }
    }

    private void compact() {
        int kept = 0;
        for (int i = 0; i < size; i++) {
            if (values[i] != DELETED) {
                keys[kept] = keys[i];
                values[kept] = values[i];
                kept++;
            }
        }
        for (int i = kept; i < size; i++) {
            values[i] = null;
        }
        size = kept;
    }

    public synchronized int size() {
        compact();
        return size;
    }

    @SuppressWarnings("unchecked")
    public synchronized T get(int index) {
        compact();
        return (T) values[index];
    }
}
