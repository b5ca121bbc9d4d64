package norsavia.core;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Bounded cache that evicts the least recently accessed entries once more than maxSize entries are
 * held. Every entry counts as one. entryRemoved always runs outside the lock.
 */
public class LruCache<K, V>
{
    private final LinkedHashMap<K, V> map;
    private int putCount;
    private int hitCount;
    private int evictionCount;
    private int missCount;
    private int size;
    public int maxSize;

    public LruCache(int maxSize)
    {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // Access order makes get and put move an entry to the tail, so the head is always the
        // least recently used entry.
        this.map = new LinkedHashMap<>(0, 0.75F, true);
    }

    @Override
    public final synchronized String toString()
    {
        int lookups = this.hitCount + this.missCount;
        // Integer percentage, truncated: 2 hits and 1 miss give 66. With no lookups it reports 0
        // instead of dividing by zero.
        int hitRate = lookups != 0 ? 100 * this.hitCount / lookups : 0;
        return String.format(Locale.getDefault(), "LruCache[mMaxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", new Object[] { Integer.valueOf(this.maxSize), Integer.valueOf(this.hitCount), Integer.valueOf(this.missCount), Integer.valueOf(hitRate) });
    }

    public final synchronized Map<K, V> snapshot()
    {
        // The copy is made under the lock, so callers can iterate it without holding the cache.
        return new LinkedHashMap<>(this.map);
    }

    public final synchronized int getHitCount()
    {
        return this.hitCount;
    }

    public final V get(K key)
    {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        synchronized (this)
        {
            V v = this.map.get(key);
            // A null here can only mean the key is absent, because put rejects null values.
            if (v != null)
            {
                this.hitCount += 1;
                return v;
            }
            this.missCount += 1;
            return null;
        }
    }

    public final synchronized int size()
    {
        return this.size;
    }

    public final V put(K key, V value)
    {
        if ((key == null) || (value == null)) {
            throw new NullPointerException("key == null || value == null");
        }
        V previous;
        synchronized (this)
        {
            this.putCount += 1;
            // The count is raised first and lowered again on replacement, so replacing a key
            // leaves size unchanged.
            this.size += 1;
            previous = this.map.put(key, value);
            if (previous != null) {
                this.size -= 1;
            }
        }
        if (previous != null) {
            // The replaced value is handed to the hook after the lock is released.
            entryRemoved(previous);
        }
        trimToSize(this.maxSize);
        return previous;
    }

    public final void trimToSize(int maxSize)
    {
        while (true)
        {
            K k;
            V v;
            synchronized (this)
            {
                // This guards against size drifting from the real entry count.
                if ((this.size < 0) || ((this.map.isEmpty()) && (this.size != 0))) {
                    throw new IllegalStateException(getClass().getName() + ".sizeOf() is reporting inconsistent results!");
                }
                if ((this.size <= maxSize) || (this.map.isEmpty())) {
                    return;
                }
                // The head of the access-ordered map is the least recently used entry.
                Map.Entry entry = this.map.entrySet().iterator().next();
                if (entry == null) {
                    return;
                }
                k = (K)entry.getKey();
                v = (V)entry.getValue();
                this.map.remove(k);
                this.size -= 1;
                this.evictionCount += 1;
            }
            // Each evicted value goes to the hook outside the lock, one entry per loop pass.
            entryRemoved(v);
        }
    }

    /**
     * Does nothing by default. It receives values that were evicted, replaced or removed.
     */
    public void entryRemoved(V value)
    {
    }

    public final synchronized int getMissCount()
    {
        return this.missCount;
    }

    public final V remove(K key)
    {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        V v;
        synchronized (this)
        {
            v = this.map.remove(key);
            if (v != null) {
                this.size -= 1;
            }
        }
        if (v != null) {
            entryRemoved(v);
        }
        return v;
    }
}
