package norsavia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.MountReceiver;

/**
 * Class for {@link MountScanMonitor} creation and configuration.
 */
class FileMonitorController {
    @SuppressWarnings("unused")
    private static final String TAG = FileMonitorController.class.getSimpleName();

    /**
     * Guards the stored modes, the interval and running. The same values are pushed to the monitor
     * again on every activation.
     */
    final Object lock = new Object();

    /**
     * Defaults until set: scan mode 0, clean mode 2, interval 0.
     */
    int scanMode = 0;
    int cleanMode = 2;
    long scanIntervalMs;

    private final Context context;
    private final String monitorName;
    private final MonitorCallback callback;
    private final NativePathInfo eventSink;

    volatile MountScanMonitor monitor;

    private boolean running;

    FileMonitorController(Context context, String monitorName, NativePathInfo eventSink, MonitorCallback callback) {
        this.context = context;
        this.monitorName = monitorName;
        this.eventSink = eventSink;
        this.callback = callback;
    }

    /**
     * Any exception while building the monitor is rethrown as a RuntimeException.
     */
    private MountScanMonitor createMonitor() {
        NativeEventListener callbackWrapper = new NativeEventListener();
        callbackWrapper.listener = callback;

        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return new MountScanMonitor(scanMode, cleanMode, monitorName, applicationInfo.dataDir,
                    context, eventSink, callbackWrapper);
        } catch (Exception e) {
            throw new RuntimeException("Failed to init file monitor.", e);
        }
    }

    /**
     * Accepts only 1 or 2 and returns the previous mode. The mode goes to the monitor and is
     * stored under the lock, so setActive later reapplies the same value.
     */
    final int setCleanMode(int mode) {
        if (mode != 1 && mode != 2) {
            throw new IllegalArgumentException("Illegal monitor clean mode value");
        }
        MountScanMonitor monitor = getMonitor();
        synchronized (lock) {
            int previousCleanMode = cleanMode;
            monitor.setScanFlags(mode);
            cleanMode = mode;
            return previousCleanMode;
        }
    }

    final boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    final int setScanMode(int mode) {
        // 0 is accepted. Any other value needs at least one bit of 0x1b0, and other bits may come
        // along: 0x10 passes, 0x41 fails.
        if (mode != 0 && (mode & 0x1b0) == 0) {
            throw new IllegalArgumentException("Illegal monitor scan mode value");
        }

        MountScanMonitor monitor = getMonitor();
        synchronized (lock) {
            int previousMode = scanMode;
            monitor.setScanPriority(mode);
            scanMode = mode;
            return previousMode;
        }
    }

    /**
     * No range check; returns the previous interval.
     */
    final long setScanIntervalMs(long newInterval) {
        MountScanMonitor monitor = getMonitor();
        synchronized (lock) {
            long previousInterval = scanIntervalMs;
            monitor.setTimeout(newInterval);
            scanIntervalMs = newInterval;
            return previousInterval;
        }
    }

    /**
     * Double-checked lazy creation. The volatile field makes other threads see the monitor only
     * once it is fully built. It locks on this, not on lock.
     */
    final MountScanMonitor getMonitor() {
        if (monitor == null) {
            synchronized (this) {
                if (monitor == null) {
                    monitor = createMonitor();
                }
            }
        }
        return monitor;
    }

    /**
     * Activation clears the tracker, reapplies the stored settings, then checks bases for the scan
     * mask. If that check throws, running stays unchanged. compareAndSet registers with
     * MountReceiver only once, however many times activation repeats.
     */
    final void setActive(RecentEventTracker eventTracker, boolean isActive) throws SdkLicenseViolationException {
        MountScanMonitor monitor = getMonitor();
        synchronized (lock) {
            if (isActive) {
                eventTracker.timestamps.clear();
                monitor.setScanFlags(cleanMode);
                monitor.setScanPriority(scanMode);
                monitor.setTimeout(scanIntervalMs);
                Helpers.ensureBasesAvailableForMask(monitor.scanPriority);
                if (monitor.listening.compareAndSet(false, true)) {
                    synchronized (monitor) {
                        monitor.mountReceiver = MountReceiver.getInstance();
                        monitor.mountReceiver.setAppContext(monitor.context);
                        monitor.mountReceiver.registerListener(monitor);
                    }
                }
                monitor.updateState();
            } else {
                monitor.stop();
            }
            running = isActive;
        }
    }
}
