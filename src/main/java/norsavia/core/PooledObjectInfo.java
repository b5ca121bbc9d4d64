/*
 * Mutable per-event object info that scan dispatch fills and hands to listeners, and that returns
 * itself to its pool on release.
 */
package norsavia.core;

import com.norsavia.antivirus.easyscanner.EasyObject;
import com.norsavia.antivirus.multithread.ObjectInfo;

import java.lang.ref.WeakReference;

public final class PooledObjectInfo implements EasyObject, ObjectInfo {
    String fileFullPath;
    String objectName;
    String packageName;
    public boolean udsTrusted;
    int threadId;

    /**
     * Held weakly so the object does not keep its pool alive; once the pool is collected, release
     * just drops the object.
     */
    private final WeakReference<ObjectInfoPool> pool;

    PooledObjectInfo(ObjectInfoPool objectInfoPool) {
        pool = new WeakReference<ObjectInfoPool>(objectInfoPool);
    }

    @Override
    public final String getFileFullPath() {
        return fileFullPath;
    }

    @Override
    public final String getObjectName() {
        return objectName;
    }

    @Override
    public final String getPackageName() {
        return packageName;
    }

    @Override
    public final int getThreadId() {
        return threadId;
    }

    @Override
    public final void release() {
        ObjectInfoPool localPool = pool.get();
        // Re-adds only while the list holds fewer than 99: at 98 it grows to 99, at 99 the object
        // is dropped. Fields are not cleared.
        if (localPool != null && localPool.freeObjects.size() + 1 < 100) {
            localPool.freeObjects.add(this);
        }
    }

    @Override
    public final String toString() {
        return "[thread id: " + threadId +
                "; file: " + fileFullPath +
                "; object: " + objectName +
                "; package: " + packageName +
                "; uds_trusted: " + udsTrusted + "]";
    }
}
