/*
 * Runnable that, when run, passes its WatchKey to MultiObserverThread.dispatchEvent together with
 * the observer thread held by its registry.
 */
package norsavia.core;

import com.norsavia.filemultiobserver.MultiObserverThread;

public final class RemoveWatchTask implements Runnable {
    private WatchKey key;
    private WatchRegistry registry;

    public RemoveWatchTask(WatchRegistry registry, WatchKey key) {
        this.registry = registry;
        this.key = key;
    }

    @Override
    public final void run() {
        MultiObserverThread.dispatchEvent(this.registry.observerThread, this.key);
    }
}
