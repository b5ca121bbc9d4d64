/*
 * Watches file-system paths with android.os.FileObserver and fans each event out to the
 * FileWatcher objects registered for that path, which are held through weak references. Each path
 * gets one watch id, and its FileObserver is rebuilt whenever the combined event mask of its
 * watchers changes. Events come in on the observers' threads through onEvent: close-after-write
 * events go out at once for a non-empty file, or are deferred one second through watchRegistry;
 * other events are dropped when an equal key was delivered within the last second. The thread
 * itself only waits until it is interrupted.
 */
package com.norsavia.filemultiobserver;

import android.os.FileObserver;
import android.util.SparseArray;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import norsavia.core.FileWatcher;
import norsavia.core.WatchRegistry;
import norsavia.core.RemoveWatchTask;
import norsavia.core.WatchTimestamps;
import norsavia.core.WatchKey;

/**
 * Информация по file observer
 */
@NotObfuscated
public class MultiObserverThread extends Thread {

    public final int fd;

    /**
     * Maps a watch id to weak references of its watchers; entries whose referent is gone are
     * pruned during dispatch, and an id whose list empties is removed.
     */
    public final SparseArray<ArrayList<WeakReference<FileWatcher>>> observers;

    /**
     * Last events.
     */
    private final WatchTimestamps recentEvents;

    /**
     * File watch registry
     */
    public final WatchRegistry watchRegistry;

    static {
        MultiObserverThread.class.getSimpleName();
        register();
    }

    public MultiObserverThread() {
        super("FileObserver");

        observers = new SparseArray<>();
        fd = init();
        watchRegistry = new WatchRegistry(this);
        recentEvents = new WatchTimestamps();

    }

    // Stand-in for the engine's inotify reader: android.os.FileObserver does the same work, one
    // observer per watch id; as with inotify, watching a path again keeps its id and replaces its
    // mask, and events reach onEvent(wd, mask, name) with the name relative to the watched folder.
    // A FileObserver served by java.nio's WatchService reports no close-after-write, so a write
    // (MODIFY) stands for it.
    private final SparseArray<FileObserver> fileObservers = new SparseArray<>();
    /**
     * One id per path; watching a path again reuses its id.
     */
    private final java.util.Map<String, Integer> watchIds = new java.util.HashMap<>();
    /**
     * Ids start at 1 and only grow, so ids of stopped watches are never reused.
     */
    private int nextWatchId = 1;

    public static int register() {
        return 0;
    }

    private int init() {
        return 1;
    }

    private void observe(int fd) {
        // Events arrive on the observers' own thread; this thread only lives until interrupted.
        synchronized (fileObservers) {
            try {
                while (true) {
                    // wait() releases the fileObservers lock, so startWatching and stopWatching
                    // can still run while this thread waits.
                    fileObservers.wait();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }

    private int startWatching(int fd, final String path, final int mask) {
        synchronized (fileObservers) {
            Integer known = watchIds.get(path);
            // For example, watching "/a" gives 1 and "/b" gives 2; watching "/a" again keeps 1.
            final int wd = known != null ? known : nextWatchId++;
            if (known != null) {
                // The old observer is stopped before it is replaced, so only one observer delivers
                // events for this id.
                fileObservers.get(wd).stopWatching();
            }
            // MODIFY is always requested so that writes are seen even when the caller's mask lacks
            // it.
            FileObserver observer = new FileObserver(path, mask | FileObserver.MODIFY) {
                @Override
                public void onEvent(int event, String name) {
                    int type = event & FileObserver.ALL_EVENTS;
                    // With the mask of 1 used by startWatching(FileWatcher), which has no MODIFY
                    // bit, a MODIFY event (2) is reported as CLOSE_WRITE (8).
                    if (type == FileObserver.MODIFY && (mask & FileObserver.MODIFY) == 0) {
                        type = FileObserver.CLOSE_WRITE;
                    }
                    MultiObserverThread.this.onEvent(wd, type, name);
                }
            };
            fileObservers.put(wd, observer);
            // Recorded before startWatching so watchedPath can resolve the folder for the first
            // event.
            watchIds.put(path, wd);
            observer.startWatching();
            return wd;
        }
    }

    public void stopWatching(int fd, int wd) {
        synchronized (fileObservers) {
            FileObserver observer = fileObservers.get(wd);
            if (observer != null) {
                observer.stopWatching();
                fileObservers.remove(wd);
                // Removes the path's mapping; each id belongs to one path.
                watchIds.values().remove(wd);
            }
        }
    }

    private String watchedPath(int wd) {
        synchronized (fileObservers) {
            for (Map.Entry<String, Integer> entry : watchIds.entrySet()) {
                if (entry.getValue() == wd) {
                    return entry.getKey();
                }
            }
        }
        // Null when the id is no longer watched; onEvent then builds the File from the event name
        // alone.
        return null;
    }

    public static void dispatchEvent(MultiObserverThread observerThread, WatchKey watchKey) {
        observerThread.notifyObservers(watchKey);
    }

    private void notifyObservers(WatchKey watchKey) {
        ArrayList<FileWatcher> activeObservers = new ArrayList<FileWatcher>();
        synchronized (observers) {
            // Live watchers are copied under the lock, and their callbacks run after it is
            // released.
            ArrayList<WeakReference<FileWatcher>> values = observers.get(watchKey.id);
            if (values != null) {
                Iterator<WeakReference<FileWatcher>> iterator = values.listIterator();
                while (iterator.hasNext()) {
                    WeakReference<FileWatcher> weakReference = iterator.next();
                    FileWatcher observer = weakReference.get();
                    if (observer == null) {
                        iterator.remove();
                    } else {
                        activeObservers.add(observer);
                    }
                }

                if (values.isEmpty()) {
                    observers.remove(watchKey.id);
                }

            }
        }

        for (FileWatcher observer : activeObservers) {
            try {
                if (observer.watching && (observer.eventMask & watchKey.flags) != 0) {
                    observer.onEvent(watchKey.flags, watchKey.path);
                }
            } catch (Throwable e) {
            }
        }
    }

    public void onEvent(int wd, int mask, String path) {

        //In file creation/modification case we provide only the last event to avoid duplication
        Date now = new Date();
        Iterator<Map.Entry<WatchKey, Date>> expiredIterator = recentEvents.timestamps.entrySet().iterator();
        while (expiredIterator.hasNext()) {
            Map.Entry<WatchKey, Date> entry = expiredIterator.next();
            // Drops keys older than one second. Example: a key delivered at t=0 and seen again at
            // t=500 ms is dropped; at t=1200 ms its entry has been purged and it is delivered
            // again.
            if (now.getTime() - entry.getValue().getTime() > 1000L) {
                expiredIterator.remove();
            }
        }
        watchRegistry.removeFinished();

        WatchKey watchKey = new WatchKey(path, mask, wd);
        switch (mask) {
            case FileObserver.CLOSE_WRITE:

                String dir = watchedPath(wd);
                File file = path != null ? new File(dir, path) : new File(dir != null ? dir : "");
                // Cancel a deferred event still pending for the same path
                WatchKey pending = watchRegistry.watches.get(path);
                // A newer close-after-write for the same path supersedes the deferred one, so only
                // the latest is handled.
                if (pending != null && !pending.isFinished()) {
                    if (!pending.isFinished()) {
                        pending.future.cancel(false);
                    }
                    watchRegistry.watches.remove(path);
                }
                // An existing, non-empty file is delivered right away; a missing or empty one may
                // still be being written.
                if(file.exists() && file.length() != 0) {
                    notifyObservers(watchKey);
                } else {
                    // Missing or empty file: defer handling for one second
                    if (watchRegistry.scheduler.isShutdown() || watchRegistry.scheduler.isTerminated()) {
                        // A shut-down scheduler cannot take new tasks, so a fresh one is created.
                        watchRegistry.scheduler = Executors.newSingleThreadScheduledExecutor();
                    }
                    watchKey.future = watchRegistry.scheduler.schedule(new RemoveWatchTask(watchRegistry, watchKey),
                            1000L, TimeUnit.MILLISECONDS);
                    // Stored by path so a later event for the same path can find and cancel it.
                    watchRegistry.watches.put(watchKey.path, watchKey);
                }
                break;

            default:
                if (!recentEvents.timestamps.containsKey(watchKey)) {
                    recentEvents.timestamps.put(watchKey, new Date());
                    notifyObservers(watchKey);
                }

        }
    }

    @Override
    public void run() {
        observe(fd);
    }

    /**
     * Start watching on dir
     * @param observer
     *         observer to register
     * @return file watcher id
     */
    public final int startWatching(FileWatcher observer) {
        synchronized (observers) {
            // Registers with mask 1 first; updateWatchMask then replaces it with the union of the
            // watchers' masks under the same id.
            int wd = startWatching(fd, observer.path, 1);
            if (wd >= 0) {
                ArrayList<WeakReference<FileWatcher>> watchers = observers.get(wd);
                if (watchers == null) {
                    watchers = new ArrayList<WeakReference<FileWatcher>>();
                    observers.put(wd, watchers);
                }
                watchers.add(new WeakReference<FileWatcher>(observer));
                updateWatchMask(wd, false);
            }
            return wd;
        }
    }

    /**
     * Update file watch mask
     * @param wd
     *         File watch id
     * @param stopped
     *         If true, the watch is not registered again
     * @return
     *         watch id, or -1 if the watch was not registered again
     */
    public final int updateWatchMask(int wd, boolean stopped) {
        ArrayList<WeakReference<FileWatcher>> watchers = observers.get(wd);
        if (watchers != null) {
            String path = null;
            int mask = 0;
            for (WeakReference<FileWatcher> weakWatcher : watchers) {
                FileWatcher watcher = weakWatcher.get();
                if (watcher != null && watcher.watching) {
                    // Example: live watchers with masks 2 and 8 give 10; a watcher whose watching
                    // is false adds nothing.
                    mask |= watcher.eventMask;
                    path = watcher.path;
                }
            }
            // If no live watcher is watching, or stopped is true, the observer keeps its current
            // mask and -1 is returned.
            if (path != null && !stopped) {
                return startWatching(fd, path, mask);
            }
        }
        return -1;
    }


}
