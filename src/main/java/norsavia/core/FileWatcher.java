/*
 * Base class for file watchers that share one MultiObserverThread, which is started once when the
 * class loads. Each instance holds a path, an event mask, a watch id and an active flag; the
 * shared thread keeps weak references to watchers, grouped by watch id. unregister, also called
 * from finalize, either stops the native watch or narrows its mask, depending on whether other
 * live watchers still use it.
 */
package norsavia.core;

import com.norsavia.filemultiobserver.MultiObserverThread;

import java.lang.ref.WeakReference;

public abstract class FileWatcher {
    private static final String TAG = FileWatcher.class.getSimpleName();
    public static MultiObserverThread observerThread;
    public int eventMask;
    public String path;
    public Integer watchId;
    public boolean watching;

    public abstract void onEvent(int event, String path);

    static {
        MultiObserverThread multiObserverThread = new MultiObserverThread();
        observerThread = multiObserverThread;
        multiObserverThread.start();
    }

    public FileWatcher(String filePath) {
        this.path = filePath;
        // A watch id of -1 marks the watcher as not yet registered with the shared thread.
        this.eventMask = 3208;
        this.watchId = -1;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases the watch when the object is collected, even if unregister was never called
            // explicitly.
            unregister(true);
        } finally {
            super.finalize();
        }
    }

    public final void unregister(boolean checkMask) {
        // A negative id means nothing is registered, so a second call, including the one from
        // finalize, does nothing.
        if (this.watchId.intValue() >= 0) {
            int activeCount = 0;
            // Cleared before counting so this watcher is not counted on its own watch; with two
            // watchers on one id, the count is 1 and only the mask is updated.
            this.watching = false;
            MultiObserverThread thread = observerThread;
            int wid = this.watchId;
            // Holding the observers lock keeps the count and the stop-or-update decision
            // consistent with other threads that change the list.
            synchronized (thread.observers) {
                for (WeakReference<FileWatcher> reference : thread.observers.get(wid)) {
                    FileWatcher watcher = reference.get();
                    if (watcher != null && watcher.watching) {
                        activeCount++;
                    }
                }
                // Stop the native watch once no live watcher is still active on it.
                if (activeCount == 0) {
                    thread.stopWatching(thread.fd, wid);
                    // shutdownNow also cancels tasks already queued on the registry's scheduler.
                    thread.watchRegistry.scheduler.shutdownNow();
                } else {
                    thread.updateWatchMask(wid, checkMask);
                }
            }
            this.watchId = -1;
        }
    }
}
