package com.norsavia.antivirus.appmonitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.featureusagestatistics.EventName;

import java.util.List;

import norsavia.core.AppInstallMonitor;
import norsavia.core.AppInstallScanner;
import norsavia.core.ApplicationInfoQuery;
import norsavia.core.FeatureUsageSenderHolder;
import norsavia.core.RetryingLoader;

/**
 * This class monitors application installation in real time.
 * If application is malicious, then monitor notifies about that by {@link AppInstallationMonitorListener}.
 * <p>
 * Use case:
 * <pre id="editable" class="snippet lang-java-mini">
final AppInstallationMonitor monitor = new AppInstallationMonitor(context);

final AppInstallationMonitorListener listener = new AppInstallationMonitorListener() {
    &#064;Override
    public boolean onVirusDetected(@NonNull final ThreatInfo threatInfo, @NonNull final ThreatType threatType) {
        return false;
    }
};

final AppInstallationMonitorSuspiciousListener suspiciousListener = new AppInstallationMonitorSuspiciousListener() {
    &#064;Override
    public void onSuspiciousDetected(@NonNull final ThreatInfo threatInfo, @NonNull final SuspiciousThreatType threatType) {

    }
};

//Set max application size which will be scanned by monitor
monitor.setMaxAppSize(200 * 1024);

//If application size is larger than maxAppSize, then monitor excludes it from scanning
final MaxAppSizeExceededListener maxSizeListener = new MaxAppSizeExceededListener() {
    &#064;Override
    public void onMaxAppSizeExceeded(final ApplicationInfo info) {

    }
};

//Set max application size exceeded listener
monitor.setMaxAppSizeExceededListener(maxSizeListener);

//Set "scan uds only" to monitor, monitor will notify only about uds threats
monitor.setScanUdsOnly(false);

//Enable monitor
monitor.enable(listener, suspiciousListener);

//Get the list of packages that were changed while the monitor
//wasn't running.
final List<String> missedList = monitor.getMissedPackagesList();

//Disable monitor
monitor.disable();
    </pre>
 * </p>
 */
@PublicAPI
public class AppInstallationMonitor {

    /**
     * This value means that there is no limit for application size. All installed application will be scanned.
     */
    public static final long MAX_APP_SIZE_NOT_SET = 0;

    /**
     * Running state, pending packages and the scanner live on this object. This class only keeps
     * settings and rebuilds flags from them.
     */
    private final AppInstallMonitor state;

    /**
     * @param context application context
     */
    public AppInstallationMonitor(final Context context) {
        this.state = AppInstallMonitor.getInstance(context.getApplicationContext());
    }

    /**
     * With scanUdsOnly set the result is 1024 and the other options are ignored. The defaults give
     * 512. Allowing UDS and riskware gives 512 | 0x80000 = 0x80200.
     */
    private int buildFlags() {
        int result = 0;
        if (scanUdsOnly) {
            // UDS check only
            result = 1024;
        } else {
            if (scanUdsAllow) {
                // UDS check allowed
                result |= 512;
            }
            if (!skipRiskwareAdware) {
                // extended report with riskware and adware
                result |= 0x80000;
            }
        }
        return result;
    }

    private void applySettings() {
        final AppInstallMonitor monitor = state;
        final int flags = buildFlags();
        // The scanner reads the flags from the monitor, so they take effect on the next scan.
        monitor.scanFlags = flags;
        // The size limit is stored at once, whether or not the monitor is running.
        state.maxAppSize = maxAppSize;
    }

    private boolean scanUdsOnly;
    private boolean scanUdsAllow = true;
    private boolean skipRiskwareAdware = true;
    /**
     * Defaults to 0, which equals MAX_APP_SIZE_NOT_SET, meaning no size limit.
     */
    private long maxAppSize;

    /**
     * Enable monitor
     *
     * @param listener - instance of {@link AppInstallationMonitorListener}
     * @param suspiciousListener - instance of {@link AppInstallationMonitorSuspiciousListener}
     */
    public void enable(final AppInstallationMonitorListener listener, final AppInstallationMonitorSuspiciousListener suspiciousListener) {
        final AppInstallMonitor monitor = this.state;
        final int flags = buildFlags();
        final long size = maxAppSize;
        // Calling enable again stops the current scanner first, so it can also be used to replace
        // listeners.
        if (monitor.running) {
            monitor.stop();
        }
        final Context context = monitor.contextRef.get();
        // If the context is gone, no scanner is started, yet the usage events below are still
        // sent.
        if (context != null) {
            // Settings, the new scanner and the catch-up scan of pending packages are all done
            // under the monitor's lock.
            synchronized (monitor.lock) {
                monitor.scanFlags = flags;
                monitor.maxAppSize = size;
                monitor.monitorThread = new AppInstallScanner(context, listener, suspiciousListener, monitor);
                monitor.monitorThread.start();
                monitor.running = true;
                // scan packages that were changed while the monitor wasn't running
                for (String packageName : monitor.pendingPackages) {
                    final AppInstallScanner scanner = monitor.monitorThread;
                    new RetryingLoader<>();
                    // 128 is PackageManager.GET_META_DATA
                    final ApplicationInfoQuery query = new ApplicationInfoQuery(packageName, 128);
                    final ApplicationInfo info = (ApplicationInfo) RetryingLoader.retryQuery(scanner.context, query);
                    // Packages whose info cannot be loaded are skipped without notice.
                    if (info != null) {
                        scanner.enqueue(info);
                    }
                }
            }
        }

        // Both usage events are sent on every enable call, even when no scanner was started.
        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsAppMonitorUsed, "true");
        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsAppMonitorEnabled, "true");
    }

    /**
     * Disable monitor
     */
    public void disable() {
        // Only the enabled event is reset to false; the used event is never reversed.
        this.state.stop();

        FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsAppMonitorEnabled, "false");
    }

    /**
     * Set max application size which will be scanned by monitor
     *
     * @param size max size in bytes
     */
    public void setMaxAppSize(final long size) {
        this.maxAppSize = size;
        this.applySettings();
    }

    /**
     * Set UDS only scan mode.
     *
     * @param scanUdsOnly <code>true</code> - monitor will notify only about uds threats. Default is <code>false</code>.
     */
    public void setScanUdsOnly(final boolean scanUdsOnly) {
        // While this is true, the UDS-allow and riskware settings have no effect on the flags.
        this.scanUdsOnly = scanUdsOnly;
        this.applySettings();
    }

    /**
     * Set skip riskware and adware threats. In that case monitor will not notify about riskware and adware.
     *
     * @param skipRiskwareAdware &nbsp;<code>true</code> - monitor will not notify about riskware and adware.  Default is <code>true</code>.
     */
    public void setSkipRiskwareAdware(final boolean skipRiskwareAdware) {
        this.skipRiskwareAdware = skipRiskwareAdware;
        this.applySettings();
    }

    /**
     * If set, monitor allows UDS checks.
     *
     * @param scanUdsAllow <code>true</code> - UDS checks are allowed. Default is <code>true</code>.
     */
    public void setScanUdsAllow(final boolean scanUdsAllow) {
        this.scanUdsAllow = scanUdsAllow;
        this.applySettings();
    }

    /**
     * Set {@link MaxAppSizeExceededListener} instance.
     *
     * @param maxSizeListener the listener instance.
     */
    public void setMaxAppSizeExceededListener(final MaxAppSizeExceededListener maxSizeListener) {
        // Stored directly on the monitor state, without applySettings or a restart.
        this.state.maxSizeListener = maxSizeListener;
    }

    /**
     * Check if the monitor is enabled.
     *
     * @return true if the monitor is enabled. False otherwise.
     */
    public boolean isEnabled() {
        return state.running;
    }

    /**
     * Get list of packages that were installed or (uninstalled/de-installed) while the monitor wasn't running.
     *
     * @return list of packages as String objects.
     */
    public List<String> getMissedPackagesList() {
        // Returns the monitor's own list, not a copy, so resetMissedPackagesList empties the list
        // that callers hold.
        return state.pendingPackages;
    }

    /**
     * Clears the list of missed packages.
     */
    public void resetMissedPackagesList() {
        state.pendingPackages.clear();
    }

}
