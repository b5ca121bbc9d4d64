package norsavia.core;

import android.support.annotation.Nullable;

import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.foldermonitor.FolderMonitorListener;
import com.norsavia.antivirus.foldermonitor.FolderMonitorListenerV2;
import com.norsavia.antivirus.foldermonitor.FolderMonitorSuspiciousListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A single-threaded task queue for file scanning.
 */
final class FolderScanQueue implements ScannerEventListener, ScannerSuspiciousEventListener, Runnable {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = FolderScanQueue.class.getSimpleName();

    /**
     * volatile is required by the double-checked locking in getInstance, so no thread can see a
     * partly built queue.
     */
    private volatile static FolderScanQueue instance;

    private final Scanner scanner;
    /**
     * Observer threads add here while the worker polls. Adders hold this queue object's lock so
     * their notify can reach finishOrWait.
     */
    final Queue<PendingScan> pendingScans = new ConcurrentLinkedQueue<>();
    /**
     * Registered monitors; the value is only a marker. Weak keys let a monitor its owner dropped
     * be collected. Always accessed while synchronized on the map itself.
     */
    final Map<FolderMonitorImpl, Object> monitors = new WeakHashMap<>(1);

    @Nullable
    private volatile Thread worker;
    /**
     * Reset to 0 before each file and set to 1 on a detection, so a file that had a detection does
     * not also get a clean-file callback.
     */
    private volatile int threatFound;
    @Nullable
    private volatile WeakReference<FolderMonitorImpl> currentMonitor;

    private FolderScanQueue() {
        scanner = ((ScanEngine) AntivirusInstance.getInstance()).getScanner();
    }

    /**
     * Parks the worker until work arrives. Returns true and clears worker only when the queue is
     * empty and no monitor is registered. Doing this under the same lock as addMonitor means a new
     * monitor either finds worker null and starts a thread, or this thread keeps running.
     */
    private boolean finishOrWait() {
        synchronized (this) {
            while (pendingScans.isEmpty()) {
                synchronized (monitors) {
                    if (monitors.isEmpty()) {
                        worker = null;
                        return true;
                    }
                }
                try {
                    // Only onFileEvent notifies. Removing the last monitor does not wake this
                    // wait, so the thread stays parked until another event arrives.
                    this.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        return false;
    }

    static FolderScanQueue getInstance() {
        // Uses the double check lock trick.

        FolderScanQueue result = instance;
        if (result == null) {
            synchronized (FolderScanQueue.class) {
                result = instance;
                if (result == null) {
                    instance = new FolderScanQueue();
                }
            }
        }

        return instance;
    }

    /**
     * Event 1 is a detection and event 0 a clean result. A listener answering true is passed back
     * to the scanner as 2, otherwise 0. Relies on currentMonitor being set for the whole scanFile
     * call.
     */
    @Override
    public final int onScanEvent(int event, int cookie, ThreatInfo threatInfo, ThreatType threatType) {
        int res = 0;
        if (event == 1) {
            // Notify detection callback
            FolderMonitorImpl fm = currentMonitor.get();
            if (fm != null) {
                FolderMonitorListener fl = fm.listener;
                if (fl != null && fl.onVirusDetected(threatInfo, threatType)) {
                    res = 2;
                }
            }
            threatFound = 1;
        }
        else if (event == 0 && !(threatFound == 1)) {
            // Notify clean file scanned
            FolderMonitorImpl fm = currentMonitor.get();
            if (fm != null) {
                FolderMonitorListener fl = fm.listener;
                if (fl instanceof FolderMonitorListenerV2) {
                    ((FolderMonitorListenerV2) fl).onCleanFileScanned(threatInfo, threatType);
                }
            }
        }
        return res;
    }

    /**
     * Only reached when the scan was started with this object as suspicious listener, i.e. the
     * monitor had one.
     */
    @Override
    public final void onScanEvent(ThreatInfo threatInfo, SuspiciousThreatType threatType) {
        // Notify suspicious detection callback
        FolderMonitorImpl fm = currentMonitor.get();
        if (fm != null) {
            FolderMonitorSuspiciousListener fl = fm.suspiciousListener;
            if (fl != null) {
                fl.onSuspiciousDetected(threatInfo, threatType);
            }
        }
    }

    /**
     * Worker loop. Drains the queue, then waits; it exits only when finishOrWait finds no
     * monitors. Each batch is bracketed by onMonitorStart(2) and onMonitorStop(2), and only when
     * at least one entry passed the size check.
     */
    @Override
    public final void run() {
        PendingScan pendingScan;

        do {
            boolean monitoringStarted = false;
            while ((pendingScan = pendingScans.poll()) != null) {
                // Size is checked again at dequeue because the file may have grown since it was
                // queued.
                if (pendingScan.exceedsMaxSize()) {
                    // Notify max file size exceeded callback
                    FolderMonitorImpl fm = pendingScan.monitor.get();
                    if (fm != null) {
                        FolderMonitorListener fl = fm.listener;
                        if (fl instanceof FolderMonitorListenerV2) {
                            ((FolderMonitorListenerV2) fl).onMaxFileSizeExceeded(pendingScan.path);
                        }
                    }
                    continue;
                }

                File file = new File(pendingScan.path);
                // Start is announced before the existence check, so a batch of only missing files
                // still gets start and stop.
                if (!monitoringStarted) {
                    MonitoringListener l = AntivirusInstance.getInstance().getMonitoringListener();
                    if (l != null) {
                        l.onMonitorStart(2);
                    }
                    monitoringStarted = true;
                }

                if (file.exists()) {
                    // Published before the scan so scanner callbacks and removeMonitor can see
                    // which monitor owns it.
                    currentMonitor = pendingScan.monitor;
                    FolderMonitorImpl fm = currentMonitor.get();

                    boolean shouldScan;
                    FolderMonitorSuspiciousListener fl;
                    int flags;
                    int callbackResult;
                    if (fm != null) {
                        // Directory check repeated because the path may have changed since it was
                        // queued.
                        shouldScan = pendingScan.path != null && !new File(pendingScan.path).isDirectory();
                        fl = fm.suspiciousListener;
                        flags = fm.flags;
                        callbackResult = fm.cureAction;
                    } else {
                        // A collected monitor gets no scan.
                        shouldScan = false;
                        fl = null;
                        flags = 0;
                        callbackResult = 0;
                    }

                    if (shouldScan) {
                        threatFound = 0;
                        try {
                            scanner.scanFile(
                                pendingScan.path,
                                flags, callbackResult,
                                this, (fl == null) ? null : this, true
                            );
                        } catch (IllegalArgumentException illegalArgument) {
                            // Ignored; continue with the next event
                        }
                    }
                    // Cleared even when the scan was skipped, so later callbacks find no monitor.
                    currentMonitor = null;
                }
            }

            if (monitoringStarted) {
                MonitoringListener l = AntivirusInstance.getInstance().getMonitoringListener();
                if (l != null) {
                    l.onMonitorStop(2);
                }
            }

        } while (!finishOrWait());
    }

    /**
     * Removes queued events that belong to the given monitor or to a collected monitor,
     * and clears the current scan's reference to the given monitor, if it is set.
     *
     * @param fm the monitor object.
     */
    final void removeMonitor(FolderMonitorImpl fm) {
        // Also drops entries whose monitor was collected. The iterator tolerates concurrent poll
        // by the worker.
        for (Iterator<PendingScan> it = pendingScans.iterator(); it.hasNext(); ) {
            FolderMonitorImpl monitor = it.next().monitor.get();
            if (monitor == null || monitor == fm) {
                it.remove();
            }
        }

        WeakReference<FolderMonitorImpl> ref;
        // Clearing rather than replacing the reference makes callbacks of an in-flight scan find
        // null and skip the listener. The scan itself still runs to the end.
        if ((ref = currentMonitor) != null && ref.get() == fm) {
            ref.clear();
        }
    }

    /**
     * Synchronized on this to pair with finishOrWait. A thread is started only when none is
     * recorded.
     */
    final synchronized void addMonitor(FolderMonitorImpl fm) {
        synchronized (monitors) {
            monitors.put(fm, this);
        }
        if (worker == null) {
            Thread job = new Thread(this);
            job.start();
            worker = job;
        }
    }
}
