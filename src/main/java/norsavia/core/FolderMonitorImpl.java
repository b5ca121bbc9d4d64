package norsavia.core;

import android.support.annotation.Nullable;

import com.norsavia.antivirus.foldermonitor.FolderMonitor;
import com.norsavia.antivirus.foldermonitor.FolderMonitorListener;
import com.norsavia.antivirus.foldermonitor.FolderMonitorListenerV2;
import com.norsavia.antivirus.foldermonitor.FolderMonitorSuspiciousListener;
import com.norsavia.antivirus.foldermonitor.FolderObserver;
import com.norsavia.featureusagestatistics.EventName;

import java.io.File;

/**
 * Watches changes to a directory and starts file scanning task when a file within
 * the watched directory is updated.
 */
public final class FolderMonitorImpl implements FolderMonitor, FolderEventHandler {

    private final FolderScanQueue dispatcher;
    private boolean enabled;

    /**
     * 0 disables the size limit.
     */
    long maxFileSize;
    volatile int cureAction;
    volatile int flags;
    @Nullable
    public FolderObserver observer;
    public FolderMonitorListener listener;
    public FolderMonitorSuspiciousListener suspiciousListener;
    public String folderPath;

    public FolderMonitorImpl() {
        dispatcher = FolderScanQueue.getInstance();
        // Passed to scanFile as its action argument: 2 by default, 5 when curing is enabled.
        cureAction = 2;
    }

    @SuppressWarnings("unused")
    private final static String LOG_TAG = FolderMonitorImpl.class.getSimpleName();

    /**
     * Unregisters the observer and removes this monitor from the queue. The worker can then exit
     * once no monitors remain, and this monitor's queued scans are dropped.
     */
    @Override
    protected final void finalize() throws Throwable {
        try {
            if (observer != null) {
                observer.unregister(true);
            }
            FolderScanQueue dispatcher = this.dispatcher;
            synchronized (dispatcher.monitors) {
                dispatcher.monitors.remove(this);
            }
            dispatcher.removeMonitor(this);
        } finally {
            super.finalize();
        }
    }

    @Override
    public final String getFolderPath() {
        return folderPath;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void setCureInfectedFiles(boolean enable) {
        cureAction = enable ? 5 : 2;
    }

    @Override
    public final void setMaxFileSize(long bytes) {
        maxFileSize = bytes;
    }

    @Override
    public final void setScanUdsAllow(boolean enable) {
        updateFlags(enable, 512);
    }

    @Override
    public final void setScanUdsOnly(boolean enable) {
        updateFlags(enable, 1024);
    }

    @Override
    public final void setSkipRiskware(boolean enable) {
        // Inverted: skipping riskware clears bit 524288, not skipping sets it.
        updateFlags(!enable, 524288);
    }

    /**
     * Without an observer this does nothing: the monitor is not registered and stays disabled.
     */
    @Override
    public final void start() {
        Helpers.ensureBasesAvailable(flags);

        FolderObserver observer;
        if ((observer = this.observer) != null) {
            FileWatcher fs;
            // A negative watchId means not yet watching; this prevents starting the same watcher
            // twice.
            if ((fs = (FileWatcher) observer).watchId < 0) {
                fs.watching = true;
                fs.watchId = FileWatcher.observerThread.startWatching(fs);
            }

            dispatcher.addMonitor(this);
            enabled = true;

            FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsFolderMonitorUsed, "true");
            FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsFolderMonitorEnabled, "true");
        }
    }

    /**
     * Drops this monitor's queued scans. A scan already running loses its callbacks.
     */
    @Override
    public final void stop() {
        FolderObserver obs;
        if ((obs = observer) != null) {
            obs.unregister(false);
        }
        dispatcher.removeMonitor(this);
        enabled = false;
        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsFolderMonitorEnabled, "false");
    }

    @Override
    public final void onFileEvent(String path, FolderObserver.FileSystemEventType eventType) {
        boolean shouldScan;
        if (eventType == FolderObserver.FileSystemEventType.DIRECTORY_STOP_MONITORING) {
            stop();
            FolderMonitorListener listener = this.listener;
            if (listener != null) {
                listener.onMonitorStop(this);
            }
        }
        else {
            // Only FILE_UPDATED events for non-directory paths are queued, and only while enabled.
            shouldScan = enabled
                && eventType == FolderObserver.FileSystemEventType.FILE_UPDATED
                && !(path == null || new File(path).isDirectory());
            if (shouldScan) {
                FolderScanQueue dispatcher = this.dispatcher;
                PendingScan pendingScan = new PendingScan(path, this);

                // Oversized files are reported here on the observer thread and never queued.
                if (pendingScan.exceedsMaxSize()) {
                    FolderMonitorListener l = this.listener;
                    if (l instanceof FolderMonitorListenerV2) {
                        ((FolderMonitorListenerV2) l).onMaxFileSizeExceeded(path);
                    }
                }
                else {
                    // Add and notify happen under the queue's lock, so the worker cannot miss the
                    // wakeup between its isEmpty check and wait.
                    synchronized (dispatcher) {
                        dispatcher.pendingScans.add(pendingScan);
                        dispatcher.notify();
                    }
                }
            }
        }
    }

    /**
     * Sets or clears the given flag bits.
     *
     * @param append    whether to set the flag; otherwise it is cleared.
     * @param flagToSet the flag to set or to remove.
     */
    public final void updateFlags(boolean append, int flagToSet) {
        // Example: flags 0, then setScanUdsAllow(true) gives 512, then setScanUdsOnly(true) gives
        // 1536.
        flags = append ? flags | flagToSet : flags & ~flagToSet;
    }
}
