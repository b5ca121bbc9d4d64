package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import com.dorrarex.components.statistics.overlap.OverlapStatisticsSender;
import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.impl.OverlapStatisticsController;
import com.norsavia.shared.FileFormatRecognizer;
import com.evvania.ksn.locator.ServiceLocator;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Handles one overlap event. run decides from the initial and current states whether to send now,
 * queue a delayed send, or disable sending. The controller holds at most one queued reporter, its
 * event task, together with its timer.
 */
public final class OverlapReporter implements ScannerEventListener, Runnable {
    final OverlapStatisticsController controller;
    private final Rect bounds;
    private final long startedAt;
    private final OverlapStatisticsController.State initialState;
    private final String activityName;
    private final String packageName;
    private String appSourceDir;
    private String sourceDir;
    private boolean cloudCheckFailed;
    private boolean pending;
    private boolean hasApkThreat;
    private OverlapStatisticsController.State state;
    private String targetPackage;
    private boolean threatDetected;

    public OverlapReporter(OverlapStatisticsController controller, long startedAt, String targetPackage,
                           OverlapStatisticsController.State state, String packageName, String activityName,
                           OverlapStatisticsController.State initialState, Rect bounds) {
        this.controller = controller;
        this.startedAt = startedAt;
        this.targetPackage = targetPackage;
        this.state = state;
        this.packageName = packageName;
        this.activityName = activityName;
        this.initialState = initialState;
        this.bounds = bounds;
        // Stays true until this reporter is queued as the event task. After that, checkLauncher
        // sends it directly instead of queuing it again.
        this.pending = true;
    }

    private void checkLauncher() {
        // Too soon after the last launcher event: disable sending and drop this report
        long currentTime = System.currentTimeMillis();

        // A launcher event within the long delay clears the launcher time, disables sending and
        // drops this report.
        if (currentTime - OverlapStatisticsController.getLastLauncherTime(this.controller) <= OverlapStatisticsController.getLongDelayMillis()) {
            OverlapStatisticsController.resetLastLauncherTime(this.controller);
            OverlapStatisticsController.setSendEnabled(this.controller, false);
            return;
        }

        // With no activity name, or once already queued, the report is sent directly.
        if (this.activityName != null && this.pending) {
            Intent launcherIntent = new Intent();
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launcherIntent.setPackage(this.packageName);

            PackageManager packageManager = OverlapStatisticsController.getContext(this.controller).getPackageManager();
            List launchers = packageManager.queryIntentActivities(launcherIntent, PackageManager.GET_RESOLVED_FILTER);

            if (launchers != null) {
                Iterator iterator = launchers.iterator();

                while (iterator.hasNext()) {
                    ResolveInfo info = (ResolveInfo) iterator.next();
                    if (info != null) {
                        // The overlay activity is a launcher activity of its own package. Sending
                        // is disabled and any queued report is dropped without being sent.
                        if ((info.match & IntentFilter.MATCH_CATEGORY_MASK) != 0 && info.activityInfo != null && StringUtils2.matchesActivity(this.activityName, info.activityInfo.name)) {
                            OverlapStatisticsController.setSendEnabled(this.controller, false);
                            if (OverlapStatisticsController.getEventTask(this.controller) != null) {
                                OverlapStatisticsController.setEventTask(this.controller, null);
                                OverlapStatisticsController.getTimer(this.controller).cancel();
                                OverlapStatisticsController.setTimer(this.controller, null);
                            }
                            return;
                        }
                    }
                }
            }

            // Queues only when the slot is free; otherwise this reporter is dropped. After the
            // short delay, ReportTimerTask submits whichever reporter then holds the slot.
            if (OverlapStatisticsController.getEventTask(this.controller) == null) {
                this.pending = false;
                OverlapStatisticsController.setEventTask(this.controller, this);
                OverlapStatisticsController.setTimer(this.controller, new Timer());
                OverlapStatisticsController.getTimer(this.controller).schedule(new ReportTimerTask(this), OverlapStatisticsController.getShortDelayMillis());
            }
        } else {
            this.sendStatistics();
        }

    }

    /**
     * Returns null when the package is not installed.
     */
    private String getSourceDir(String packageName) {
        String directory;

        try {
            directory = OverlapStatisticsController.getContext(this.controller).getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            directory = null;
        }

        return directory;
    }

    /**
     * Unlike the launcher path, a queued report is sent right away here rather than dropped.
     */
    private void cancelPending() {
        if (OverlapStatisticsController.getEventTask(this.controller) != null) {
            OverlapReporter reporter = OverlapStatisticsController.getEventTask(this.controller);
            OverlapStatisticsController.setEventTask(this.controller, null);
            OverlapStatisticsController.getTimer(this.controller).cancel();
            OverlapStatisticsController.setTimer(this.controller, null);
            reporter.sendStatistics();
        }
    }

    private void sendStatistics() {
        if (OverlapStatisticsController.shouldSendStatistics()) {
            this.appSourceDir = this.getSourceDir(this.packageName);
            this.sourceDir = this.getSourceDir(this.targetPackage);
            // With no installed target nothing is sent, but the slot is still cleared at the end.
            if (this.sourceDir != null) {
                OverlapStatisticsController controller = this.controller;
                boolean enabled = false;
                if (!OverlapStatisticsController.getIgnoredPackages().contains(this.packageName)) {
                    // The decision below reads flags set by onScanEvent, so it only sees events
                    // delivered before scan returns.
                    AntivirusImpl.getInstance().getScannerPool().scanFile(
                            this.appSourceDir, 1049600, this);
                    // Enabled when a threat was detected, or when there was no APK threat and the
                    // cloud check did not fail. Ignored packages always end up disabled.
                    if (this.threatDetected || !this.hasApkThreat && !this.cloudCheckFailed) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }
                }

                OverlapStatisticsController.setSendEnabled(controller, enabled);
                if (OverlapStatisticsController.isSendEnabled(this.controller)) {
                    OverlapStatisticsController.setPendingPackage(this.controller, this.targetPackage);
                    OverlapStatisticsController.setCurrentState(this.controller, this.state);
                    WindowManager windowManager = (WindowManager) OverlapStatisticsController.getContext(this.controller).getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenX = size.x;
                    int screenY = size.y;
                    int maxX = 0;
                    int maxY = 0;
                    if (this.bounds != null) {
                        maxX = this.bounds.width();
                        maxY = this.bounds.height();
                    }


                    // Null when the package was not found; it is looked up once more before
                    // hashing.
                    if (this.appSourceDir == null) {
                        this.appSourceDir = this.getSourceDir(this.packageName);
                    }

                    BytePair appHashPair = Helpers.fetchKeyPair(this.appSourceDir);
                    if (appHashPair != null) {
                        BytePair sourceHashPair = Helpers.fetchKeyPair(this.sourceDir);
                        String pending;
                        byte[] ddgHash;
                        byte[] cdHash;

                        // Depends on the declaration order of State: reordering the enum changes
                        // which states report the pending package and which report "Launcher".
                        switch (OverlapStatisticsController.getCurrentState(this.controller).ordinal()) {
                            case 0:
                            case 3:
                            case 4:
                                pending = OverlapStatisticsController.getPendingPackage(this.controller);
                                break;
                            default:
                                pending = "Launcher";
                        }

                        // Without target hashes nothing is sent and the slot is freed.
                        if (sourceHashPair == null) {
                            OverlapStatisticsController.setEventTask(this.controller, null);
                            return;
                        }

                        cdHash = sourceHashPair.first;
                        ddgHash = sourceHashPair.second;

                        OverlapStatisticsSender.send(this.startedAt, this.packageName, this.appSourceDir, appHashPair.first, appHashPair.second, pending, this.sourceDir, cdHash, ddgHash, maxX, maxY, screenX, screenY, ServiceLocator.getInstance().nativeHandle);
                    }
                }
            }

        }
        // Every path through this method frees the event slot.
        OverlapStatisticsController.setEventTask(this.controller, null);
    }

    @Override
    public final int onScanEvent(int eventId, int objectId, ThreatInfo threatInfo, ThreatType threatType) {
        // Event 1 marks a threat. Event 2 with a ScanThreatInfo sets the APK or cloud flags, and
        // each later such event overwrites cloudCheckFailed. Every event returns 0.
        if (eventId == 1) {
            this.threatDetected = true;
        } else if (eventId == 2 && threatInfo instanceof ScanThreatInfo) {
            ScanThreatInfo scanThreatInfo = (ScanThreatInfo) threatInfo;
            if (scanThreatInfo.reported && FileFormatRecognizer.isApk(scanThreatInfo.getObjectName())) {
                this.hasApkThreat = true;
            } else {
                this.cloudCheckFailed = scanThreatInfo.isCloudCheckFailed();
            }
        }
        return 0;
    }

    @Override
    public final void run() {
        // An overlay that did not start from another or unknown package disables sending and
        // flushes any queued report.
        if (this.initialState != OverlapStatisticsController.State.OtherPackage && this.initialState != OverlapStatisticsController.State.UnknownPackage) {
            OverlapStatisticsController.setSendEnabled(this.controller, false);
            this.cancelPending();
        } else {
            switch (this.state) {
                case OtherPackage:
                case UnknownPackage:
                    // A different target flushes the queued report, then sends this one. The same
                    // target takes over the queued reporter's state and target before the launcher
                    // check.
                    if (!this.targetPackage.equals(this.packageName)) {
                        this.cancelPending();
                        this.sendStatistics();
                    } else if (OverlapStatisticsController.getEventTask(this.controller) != null) {
                        OverlapReporter reporter = OverlapStatisticsController.getEventTask(this.controller);
                        this.state = reporter.state;
                        this.targetPackage = reporter.targetPackage;
                        this.checkLauncher();
                    }
                    break;
                case LauncherPackage:
                    this.checkLauncher();
                    break;
                case RecentPackage:
                    // The recents screen disables sending and produces no report.
                    OverlapStatisticsController.setSendEnabled(this.controller, false);
                    break;
                case ThisPackage:
                    this.sendStatistics();
            }
        }
    }
}
