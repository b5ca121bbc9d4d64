/*
 * Key for a single watch, made of path, flags and id, with an optional scheduled future. Equality
 * and hashing use only the three final fields, so the future never affects map lookups.
 */
package norsavia.core;

import com.dorrarex.components.utils.StringUtils2;

import java.util.concurrent.ScheduledFuture;

public final class WatchKey {
    public final int flags;
    public final int id;
    public final String path;
    public ScheduledFuture<?> future;

    public WatchKey(String filePath, int inotifyFlags, int fd) {
        this.path = filePath;
        this.flags = inotifyFlags;
        this.id = fd;
    }

    @Override
    public final boolean equals(Object target) {
        if (!(target instanceof WatchKey)) {
            return false;
        }
        WatchKey watchKey = (WatchKey) target;
        return StringUtils2.equalsNullSafe(this.path, watchKey.path) && this.flags == watchKey.flags && this.id == watchKey.id;
    }

    @Override
    public final int hashCode() {
        // A null path seeds 17; for example, a null path with flags 2 and id 5 gives
        // (17*31+2)*31+5 = 16404.
        return (((this.path != null ? this.path.hashCode() + 527 : 17) * 31) + this.flags) * 31 + this.id;
    }

    public final boolean isFinished() {
        // A key with no future counts as finished, so removeFinished also drops keys that were
        // never scheduled.
        return this.future == null || this.future.isDone();
    }
}
