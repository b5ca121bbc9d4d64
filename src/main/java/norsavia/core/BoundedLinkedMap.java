package norsavia.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entries keep insertion order, so put drops the first-inserted key. Putting an existing key again
 * does not move it forward.
 */
public final class BoundedLinkedMap<K, V>
{
  public final Map<K, V> entries = new LinkedHashMap<>();

  // Drops the oldest entries once more than five are held.
  public final void put(K key, V value)
  {
    this.entries.put(key, value);
    while (this.entries.size() > 5)
    {
      Iterator<K> iterator = this.entries.keySet().iterator();
      iterator.next();
      iterator.remove();
    }
  }
}
