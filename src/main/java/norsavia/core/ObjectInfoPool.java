/*
 * Prefills a free list with 100 PooledObjectInfo instances that scan event dispatch reuses instead
 * of allocating.
 */
package norsavia.core;

import java.util.ArrayList;
import java.util.List;

public final class ObjectInfoPool {
    final List<PooledObjectInfo> freeObjects = new ArrayList<PooledObjectInfo>(100);
    ObjectInfoPool(){
        for (int i = 0; i < 100; i++) {
            freeObjects.add(new PooledObjectInfo(this));
        }
    }
}
