/*
 * Maps strings to WatchKeys in a concurrent map, owns a single-thread scheduler, and holds the
 * observer thread that RemoveWatchTask dispatches to.
 */
package norsavia.core;

import com.norsavia.filemultiobserver.MultiObserverThread;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class WatchRegistry {
    final MultiObserverThread observerThread;
    public final Map<String, WatchKey> watches = new ConcurrentHashMap<>();
    /**
     * Not final: FileWatcher.unregister calls shutdownNow on it when the last active watcher on a
     * watch leaves.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public WatchRegistry(MultiObserverThread observerThread) {
        this.observerThread = observerThread;
    }

    public final void removeFinished() {
        // ConcurrentHashMap iterators support remove and never throw
        // ConcurrentModificationException, so this pass can run while other threads add watches.
        Iterator<Map.Entry<String, WatchKey>> iter = this.watches.entrySet().iterator();
        while (iter.hasNext()) {
            WatchKey key = iter.next().getValue();
            if (key.isFinished()) {
                iter.remove();
            }
        }
    }
}
