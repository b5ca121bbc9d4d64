/*
 * Singleton antivirus engine: initAntivirus loads the virus bases, then builds the quarantine, the
 * file monitor, the cloud facade and the statistics tasks, and only after that marks the engine
 * initialized. Most public methods call checkInitialized first and throw IllegalStateException
 * until that point. Quarantine and monitor requests go over a ValueStream channel: a numeric
 * opcode is written, then its arguments, and getReader returns the reply, whose leading boolean
 * says whether an int status follows. Listener fields are swapped and read under listenerLock or
 * monitoringLock, and the callbacks onVerdict, onMonitorStateChanged and onValues pass events on
 * to them. Threat removal either deletes files or starts an uninstall flow, with background
 * threads that follow its outcome.
 */
package norsavia.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorrarex.components.statistics.StatisticsType;
import com.dorrarex.components.utils.StringUtils2;
import com.dorrarex.components.watchdog.WatchDog;
import com.dorrarex.perftools.PerformanceConfigurator;
import com.norsavia.antivirus.AntivirusSettings;
import com.norsavia.antivirus.AppUninstallingHandler;
import com.norsavia.antivirus.BasesCacheMode;
import com.norsavia.antivirus.MonitorEventListener;
import com.norsavia.antivirus.MonitorItem;
import com.norsavia.antivirus.MonitorState;
import com.norsavia.antivirus.MonitorSuspiciousEventListener;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.QuarantineExceptionReason;
import com.norsavia.antivirus.QuarantineItemInfo;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.VirusDbInfo;
import com.norsavia.antivirus.easyscanner.EasyScanner;
import com.norsavia.antivirus.impl.AvObjectScanner;
import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.antivirus.impl.SafeScanManager;
import com.norsavia.antivirus.impl.ScannerImpl;
import com.norsavia.antivirus.impl.UdsAvailabilityChecker;
import com.norsavia.antivirus.impl.UdsFacade;
import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.OverlapStatisticsController;
import com.norsavia.internal.antivirus.AntivirusConfigurator;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.shared.PackageIntents;
import com.norsavia.shared.SdkUtils;
import com.norsavia.shared.cellmon.FakeActivity;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * SDK Antivirus engine.
 */
public final class AntivirusImpl implements AccessibilityCallback, ScanEngine, MonitorCallback, IntPairCallback {
    /**
     * Evaluated once when the class loads. When true, both uninstall paths launch the FakeActivity
     * permission intent; otherwise they fall back to ActivityLauncher.tryStartActivityByAction.
     */
    static final boolean apiAtLeast21 = Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.LOLLIPOP;
    /**
     * When true, uninstallPackage never posts UnblockDialogTask to the main thread.
     */
    static final boolean apiAtLeast23 = Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.M;
    /**
     * Application context set by initAntivirus. It is used for system services, package queries
     * and starting activities outside any Activity.
     */
    Context appContext;
    /**
     * Signing signatures of the host package. initAntivirus throws if they cannot be read, and
     * every scanner built here receives them.
     */
    Signature[] signatures;

    //locks
    private final Object listenerLock = new Object();
    /**
     * Guards only monitoringListener, so monitor state callbacks do not contend with verdict
     * dispatch on listenerLock.
     */
    private final Object monitoringLock = new Object();

    /**
     * Posts work to the main looper, so the uninstall handler is notified on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    //uninstall app
    /**
     * Uninstall protection time in milliseconds.
     */
    long uninstallProtectionTime = TimeUnit.MINUTES.toMillis(1L);
    /**
     * Built lazily by getUdsFacade and published only after the installed-package list has been
     * sent. Being volatile, the double-checked read sees a fully built facade.
     */
    private volatile UdsFacade udsFacade;
    /**
     * Temporary folder from initAntivirus, passed to every scanner that this class creates.
     */
    private String scanTmpFolder;
    /**
     * Holds up to ten application threats keyed by package name. removeThreat fills it.
     */
    private ThreatRemovalWatcher recentThreats;
    /**
     * Threat whose uninstall was started by removeNonpersistentThreat. onValues hands it to the
     * uninstall handler and clears it when command 103 arrives.
     */
    private volatile ThreatInfo pendingUninstallThreat;
    private AppUninstallingHandler uninstallHandler;
    /**
     * Set only by initAntivirus. checkQuarantineInited requires it to be non-null and enabled.
     */
    private Quarantine quarantine;
    private NativePathInfo dataPaths;
    /**
     * getSession exposes its state. It is registered for WLIPS statistics only when that
     * preference is enabled.
     */
    private volatile ToggleableTask<WlipsScheduler> statistics;
    private ToggleableTask<OverlapStatisticsController> overlapStatistics;
    /**
     * Controller for the real-time monitor. It receives this object as its MonitorCallback, so
     * verdicts and state changes come back through onVerdict and onMonitorStateChanged.
     */
    private FileMonitorController monitor;
    /**
     * Transport factory taken from the SDK engine handle. Scanners, the quarantine, the memory
     * manager and the UDS facade all share it.
     */
    private TransportFactory basesHandle;
    private MonitorEventListener monitorListener;
    private MonitorSuspiciousEventListener suspiciousListener;
    private volatile MonitoringListener monitoringListener;
    /**
     * Records paths that quarantine and restore operations touch, so onVerdict can suppress a
     * monitor event for a file the engine itself just moved.
     */
    private final RecentEventTracker eventThrottle = new RecentEventTracker();
    /**
     * The singleton instance for Antivirus.
     */
    private static volatile AntivirusImpl instance;
    /**
     * Becomes true only at the end of initAntivirus, once every component exists. It is volatile
     * so that other threads see the completed setup.
     */
    private volatile boolean initialized;

    /**
     * ScannerPool created on first use by getScannerPool.
     */
    private volatile ScannerPool cloudChecker;
    /**
     * Once set, uninstallPackage posts no further UnblockDialogTask. This class never resets it.
     */
    volatile boolean uninstallHandlerPosted;

    /**
     * Private so that instances come only from getInstance.
     */
    private AntivirusImpl() {
    }

    /**
     * Returns false without touching disk when StringUtils2 reports the name empty. Otherwise it
     * removes the path and everything under it, and returns true if the path does not exist.
     */
    private boolean deleteFile(String fileName) {
        checkInitialized();

        if (StringUtils2.isEmpty(fileName)) {
            return false;
        }
        return deleteRecursively(appContext, new File(fileName));

    }

    /**
     * Besides requiring init, it rejects a quarantine that exists but reports itself disabled.
     */
    private void checkQuarantineInited() {
        checkInitialized();
        if (quarantine == null || !quarantine.isEnabled()) {
            throw new IllegalStateException("Quarantine is not inited");
        }
    }

    /**
     * Kill process with given package name.
     *
     * @param packageName Application package name.
     */
    @SuppressLint("MissingPermission")
    final void killBackgroundProcess(final String packageName) {
        // Any exception from the call is swallowed, including a refusal for a missing kill
        // permission, so the uninstall flow still continues.
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            am.killBackgroundProcesses(packageName);
        } catch (Exception e) {
            //ignore
        }
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Antivirus is not initialized");
        }
    }

    /**
     * Each call builds a fresh ScannerImpl over the shared bases. createScanner asks for the
     * OnDemand type and getScanner for OnAccsess.
     */
    private Scanner newScanner(final AvObjectScanner.ScannerType scannerType) {
        checkInitialized();
        return new ScannerImpl(appContext, basesHandle, scanTmpFolder, dataPaths, signatures, scannerType);
    }

    /**
     * Singleton implementation.
     *
     * @return The Antivirus instance.
     */
    public static ScanEngine getInstance() {
        // Double-checked locking. The volatile field makes the new instance fully visible to
        // threads that skip the synchronized block.
        if (instance == null) {
            synchronized (AntivirusImpl.class) {
                if (instance == null) {
                    instance = new AntivirusImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Maps native status codes: 0 returns normally, -6 becomes an unchecked
     * IllegalArgumentException, 28 becomes a QuarantineException with reason NotEnoughDiskSpace,
     * and any other value, including the -3 used for a missing reply, becomes a generic
     * QuarantineException that carries the code.
     */
    private static void checkQuarantineResult(final int val) throws QuarantineException {
        switch (val) {
            case 0:
                break; // OK
            case -6:
                throw new IllegalArgumentException();
            case 28: // no space left on device
                throw new QuarantineException("Quarantine operation failed: not enough disk space",
                        QuarantineExceptionReason.NotEnoughDiskSpace);
            default:
                throw new QuarantineException("Quarantine operation failed: " +
                        "internal error code: " + val);
        }
    }

    /**
     * Depth-first: children are removed before their parent, and the first failure stops the walk
     * and returns false. A path that does not exist counts as removed. For a plain file, listFiles
     * gives null, so it goes straight to FileRemover.
     */
    private static boolean deleteRecursively(final Context ctx, final File target) {
        if (!target.exists()) {
            return true;
        }
        File[] subNodes = target.listFiles();

        if (subNodes != null && subNodes.length > 0) {
            for (File s : subNodes) {
                if (!deleteRecursively(ctx, s)) {
                    return false;
                }
            }
        }

        return FileRemover.removeFile(ctx, target);
    }

    /**
     * Removes the threat's full path through deleteFile, so the init check and the empty-path
     * check apply here too.
     */
    private boolean deleteThreatFile(final ThreatInfo threat) {
        return deleteFile(threat.getFileFullPath());
    }

    /**
     * Returns true once an uninstall flow has started, even if the activity launch failed. That
     * outcome travels to UnblockPollTask as definitelyFailed. Returns false only when a hidden
     * package has no launcher component, or when a visible package name is empty or not installed.
     */
    final boolean uninstallPackage(boolean hidden, String packageName, final Activity parent, final boolean notifyTarget) {
        // The package's background processes are stopped before any uninstall screen is shown.
        killBackgroundProcess(packageName);
        boolean definitelyFailed;
        if (hidden) {
            //hidden application
            if (PackageIntents.getLauncherComponent(appContext, packageName) == null) {
                return false;
            }
            // definitelyFailed is true when the launcher reports that the permission or action
            // activity could not be started.
            definitelyFailed = !(apiAtLeast21
                    ? ActivityLauncher.tryStartActivity(parent, FakeActivity.createPermissionIntent(parent, packageName))
                    : ActivityLauncher.tryStartActivityByAction(parent, packageName));
        } else {
            if (StringUtils2.isEmpty(packageName)) {
                return false;
            }
            if (!SdkUtils.isPackageExisted(appContext, packageName)) {
                return false;
            }
            final Intent intent = createUninstallIntent(packageName);
            // Needed because appContext is not an Activity, and Android requires a new task to
            // start an activity from a plain context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.tryStartActivity(appContext, intent);
            // When the caller does not want notification, HomeLauncher runs on its own thread for
            // this package.
            if (!notifyTarget) {
                new Thread(new HomeLauncher(this, packageName)).start();
            }
            definitelyFailed = false;
        }
        final AppUninstallingHandler handler = uninstallHandler;
        // Notify the handler once on the main thread.
        if (notifyTarget && !apiAtLeast23 && handler != null && !uninstallHandlerPosted) {
            mainHandler.post(new UnblockDialogTask(handler));
            uninstallHandlerPosted = true;
        }
        // The poll task always runs, with the handler snapshot taken above, even when that
        // snapshot is null.
        new Thread(new UnblockPollTask(this, definitelyFailed, packageName, hidden, parent, handler)).start();

        return true;
    }

    /**
     * Builds the system delete intent. Its data is a package-scheme URI whose scheme-specific part
     * is the package name.
     */
    static Intent createUninstallIntent(final String packageName) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DELETE);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }

    @Override
    public final void addDirectoryToMonitor(String dir, int flags) {
        checkInitialized();
        MountScanMonitor mountScanMonitor = monitor.getMonitor();
        mountScanMonitor.getScanSession().setRule(dir, flags);
    }

    @Override
    public final void addExclusionToMonitor(String path) {
        checkInitialized();

        MountScanMonitor mountScanMonitor = monitor.getMonitor();
        mountScanMonitor.getScanSession().setPath(path);
    }

    @Override
    public final void addToQuarantine(final ThreatInfo localVirus) throws QuarantineException {
        if (localVirus instanceof ScanThreatInfo) {
            final ScanThreatInfo r = (ScanThreatInfo) localVirus;
            r.getThreatId();
        }
        final String fullpath = localVirus.getFileFullPath();
        final String verdict = localVirus.getVirusName();

        checkQuarantineInited();
        // The path is recorded only while the monitor runs, so that the monitor's event for this
        // file is suppressed.
        if (monitor.isRunning()) {
            eventThrottle.track(fullpath);
        }

        final Quarantine target = quarantine;
        final int res;
        // Runs a space check before the native call. A shortfall reuses code 28, which
        // checkQuarantineResult turns into NotEnoughDiskSpace.
        if (!Quarantine.hasEnoughSpace(new File(fullpath), target.quarantineFile)) {
            res = 28; // no space left on device
        } else {
            // Opcode 3 takes the path and the verdict. If the reply holds no status, -3 is used,
            // which maps to the generic quarantine error.
            final ValueStream command = target.nativeQuarantine.getChannel();
            command.write(3);
            command.write(fullpath);
            command.write(verdict);
            final ValueReader reader = command.getReader();
            res = reader.readBoolean() ? reader.readInt() : -3;
        }
        checkQuarantineResult(res);
        // Reached only when the status was 0. The result of the delete is not passed back to the
        // caller.
        deleteFile(fullpath);
    }

    @Override
    public final void clearQuarantine() {
        // Opcode 2 takes no arguments. getReader is called to finish the exchange, and no status
        // reaches the caller.
        checkQuarantineInited();
        final ValueStream command = quarantine.nativeQuarantine.getChannel();
        command.write(2);
        command.getReader();
    }

    @Override
    public final EasyScanner createEasyScanner() {
        // Returns a new EasyScanSession for each call.
        checkInitialized();
        return new EasyScanSession();
    }

    @Override
    public final MultithreadedScanner createMultithreadedScanner() {
        checkInitialized();
        // The scanner count comes from ThreadCountCalculator for the SDK context, and the number
        // of waiting threads is fixed at 1.
        final int recommendedNumberOfScanners =
                ThreadCountCalculator.calculateThreadCount(NorsaViaImpl.getInstance().getContext());
        return new MultithreadedScannerImpl(appContext, basesHandle, scanTmpFolder, dataPaths, signatures,
                1, recommendedNumberOfScanners);
    }

    @Override
    public final MultithreadedScanner createMultithreadedScanner(int maxWaitingThreadsCount, int numberOfScanners) {
        // Both counts are passed through to MultithreadedScannerImpl without being checked here.
        checkInitialized();
        return new MultithreadedScannerImpl(appContext, basesHandle, scanTmpFolder, dataPaths, signatures,
                maxWaitingThreadsCount, numberOfScanners);
    }

    @Override
    public final Scanner createScanner() {
        return newScanner(AvObjectScanner.ScannerType.OnDemand);
    }

    @Override
    public final AppUninstallingHandler getAppUninstallingHandler() {
        checkInitialized();
        return uninstallHandler;
    }

    @Override
    public final int getAvBasesCacheMode() {
        // Returns the integer that initAntivirus or setAvBasesCacheMode stored through
        // setErrorCode, which is the bases cache mode value.
        checkInitialized();
        return LicenseSettingsStore.getInstance().errorCode;
    }

    @Override
    public final int getMonitorCleanMode() {
        checkInitialized();
        return monitor.cleanMode;
    }

    @Override
    public final
    @NonNull
    List<String> getMonitorExclusions() {
        // Opcode 16 lists exclusions. A reply without a status, or with a non-zero status, throws
        // RuntimeException. The native vector is copied into a new ArrayList for the caller.
        checkInitialized();

        MountScanMonitor mountScanMonitor = monitor.getMonitor();
        final ValueStream command = mountScanMonitor.getScanSession().rtpMonitor.getChannel();
        command.write(16);
        final ValueReader reader = command.getReader();
        if (!reader.readBoolean()) {
            throw new RuntimeException("Unknown error in the native part");
        }
        int res = reader.readInt();
        if (res != 0) {
            throw new RuntimeException("Error in the native part: " + res);
        }

        @SuppressWarnings("unchecked")
        final Vector<String> list = (Vector<String>) reader.readVector();
        return new ArrayList<>(list);
    }

    @Override
    public final MonitorEventListener getMonitorListener() {
        checkInitialized();
        // Read under the same lock that setMonitorListener writes under, so the latest listener is
        // returned.
        synchronized (listenerLock) {
            return monitorListener;
        }
    }

    @Override
    public final long getMonitorMaxFileSize() {
        checkInitialized();
        // Returns the field that setMonitorMaxFileSize writes through setScanIntervalMs.
        return monitor.scanIntervalMs;
    }

    @Override
    public final int getMonitorScanMode() {
        checkInitialized();
        return monitor.scanMode;
    }

    @Override
    public final MonitorSuspiciousEventListener getMonitorSuspiciousListener() {
        checkInitialized();
        // Read under listenerLock, which setMonitorSuspiciousListener also takes.
        synchronized (listenerLock) {
            return suspiciousListener;
        }
    }

    @Override
    public final
    @NonNull
    List<MonitorItem> getMonitoredDirectories() {
        // Opcode 15 lists monitored directories. Each ObjectArray holds the path at index 0 and
        // the Integer flags at index 1, and becomes one MonitorItem, so a reply of two entries
        // yields a list of two items.
        checkInitialized();

        MountScanMonitor mountScanMonitor = monitor.getMonitor();

        final ValueStream command = mountScanMonitor.getScanSession().rtpMonitor.getChannel();
        command.write(15);
        final ValueReader reader = command.getReader();
        if (!reader.readBoolean()) {
            throw new RuntimeException("Unknown error in the native part");
        }
        int res = reader.readInt();
        if (res != 0) {
            throw new RuntimeException("Error in the native part: " + res);
        }

        @SuppressWarnings("unchecked")
        final Vector<ObjectArray> list = (Vector<ObjectArray>) reader.readVector();
        final ArrayList<MonitorItem> dirs = new ArrayList<>(list.size());
        for (final ObjectArray elem : list) {
            dirs.add(new MonitorItem((String) elem.elements[0], (Integer) elem.elements[1]));
        }
        return dirs;
    }

    @Override
    public final MonitoringListener getMonitoringListener() {
        checkInitialized();

        synchronized (monitoringLock) {
            return monitoringListener;
        }
    }

    @Override
    public final List<QuarantineItemInfo> getQuarantineItems(final int offset, final int limit) throws QuarantineException {
        // Example: with 3 items, offset 1 and limit 10, the end is clamped to 2 and count is 2
        // (indexes 1 and 2). With an empty quarantine, offset 0 and limit 0, the end becomes -1
        // and count is 0. The start > end check compares against the limit before clamping.
        checkQuarantineInited();
        final long size;
        {
            final long quarantineSize = this.quarantine.getSize();
            if (offset < 0 || offset > quarantineSize || limit < 0) {
                throw new IndexOutOfBoundsException();
            }
            // the end index is clamped to the last index in the quarantine
            size = limit <= quarantineSize - 1 ? limit : quarantineSize - 1;
        }
        if (offset > limit) {
            throw new IllegalArgumentException("start > end");
        }
        final QuarantineItemCollector out = new QuarantineItemCollector();
        {
            // limit acts as an inclusive end index, clamped to the last index. For example,
            // offset 0 and limit 4 request 5 items. Callers pass count - 1 as the end to list
            // everything.
            final int count = (int) (size - offset) + 1;
            this.quarantine.listItems(out, offset, count);
        }
        return out.items;
    }

    @Override
    public final long getQuarantineObjectsCount() throws QuarantineException {
        checkQuarantineInited();
        final long val = this.quarantine.getSize();
        // A negative size is a native error code. checkQuarantineResult throws for every non-zero
        // value, so only counts of zero or more are returned.
        if (val < 0) {
            checkQuarantineResult((int) val); // failure
        }
        return val;
    }

    @Override
    public final long getUninstallAppProtectionTime() {
        // Defaults to one minute unless setUninstallAppProtectionTime has changed it.
        checkInitialized();

        return uninstallProtectionTime;
    }

    @Override
    public final VirusDbInfo getVirusDbInfo() {
        checkInitialized();

        final BasesInfo bases = BasesStorage.getInstance().basesInfo;
        final VirusDbInfo info = new VirusDbInfo();
        if (bases.records > 0) {
            final Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(bases.date.getTime()));
            info.mMinute = cal.get(Calendar.MINUTE);
            info.mHour = cal.get(Calendar.HOUR_OF_DAY);
            info.mDay = cal.get(Calendar.DAY_OF_MONTH);
            info.mMonth = cal.get(Calendar.MONTH);
            info.mYear = cal.get(Calendar.YEAR);
            info.mSecond = cal.get(Calendar.SECOND);

            info.mRecords = bases.records;
            info.mSize = bases.size;
            info.mKnownThreatsCount = bases.blockSize;
            info.mAvailable = bases.hidden;
        }
        return info;
    }

    @Override
    public final void initAntivirus(Context context, AntivirusSettings settings) throws SdkLicenseViolationException, IOException {
        String scanTmpPath = settings.pathToScanTmpFolder;
        String monitorTmpPath = settings.pathToMonitorTmpFolder;
        String tmpQuarantinePath = settings.pathToQuarantineFolder;

        if (settings.pathToQuarantineFolder == null) {
            tmpQuarantinePath = context.getDir("quarantine", Context.MODE_PRIVATE).getAbsolutePath();
        }

        if (settings.basesCacheMode == null) {
            settings.basesCacheMode = BasesCacheMode.fromInteger(BasesCacheMode.Off.ordinal());
        }
        LicenseSettingsStore license = LicenseSettingsStore.getInstance();
        license.setErrorCode(settings.basesCacheMode.ordinal());
        license.save();

        initAntivirus(context, scanTmpPath, monitorTmpPath, tmpQuarantinePath);

        try {
            BasesStorage.getInstance().setCacheMode(settings.basesCacheMode);
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void initAntivirus(Context context, String scanTmpPath, String monitorTmpPath) throws SdkLicenseViolationException, IOException {
        // Always uses the private quarantine directory under the app's data.
        String quarantinePath = context.getDir("quarantine", Context.MODE_PRIVATE).getAbsolutePath();
        initAntivirus(context, scanTmpPath, monitorTmpPath, quarantinePath);
    }

    @Override
    public final synchronized void initAntivirus(Context context, String scanTmpPath, String monitorTmpPath, String quarantinePath)
            throws SdkLicenseViolationException, IOException {
        LicenseChecker.ensureLicensed();

        if (initialized) {
            return;
        }

        this.appContext = context.getApplicationContext();
        signatures = SdkUtils.getSignatures(context, context.getPackageName());

        if (signatures == null) {
            throw new RuntimeException("Can't retrieve PackageInfo for current application");
        }
        final NorsaViaImpl sdk = NorsaViaImpl.getInstance();
        final String basesPath = sdk.getComponentFile(ComponentType.Bases).getAbsolutePath();

        this.dataPaths = sdk.engineHandle.pathInfo;
        this.basesHandle = sdk.engineHandle.transportFactory;

        // A quarantine can exist here only if an earlier call failed after creating it. Opcode 6
        // shuts it down, and the call throws only when the reply carries a negative status.
        if (quarantine != null) {
            final ValueStream command = quarantine.nativeQuarantine.getChannel();
            command.write(6);
            final ValueReader reader = command.getReader();
            if (reader.readBoolean() && reader.readInt() < 0) {
                throw new RuntimeException("Unknown error in the native part");
            }
            quarantine = null;
        }
        // The old monitor is detached under its own lock, then stopped outside that lock, with any
        // exception from stop ignored.
        if (monitor != null) {
            final FileMonitorController oldMonitor = monitor;
            MountScanMonitor current;
            synchronized (oldMonitor) {
                current = oldMonitor.monitor;
                oldMonitor.monitor = null;
            }
            if (current != null) {
                try {
                    current.stop();
                } catch (Exception ignore) {
                }
                oldMonitor.monitor = null;
            }
            monitor = null;
        }

        this.scanTmpFolder = scanTmpPath;

        if (LicenseSettingsStore.getInstance().enabled) {
            WatchDog.start(appContext, dataPaths.paths[0], "watchdog_started", "com.avsdk.LAUNCH");
        }
        final AppPreferences preferences = AppPreferences.getInstance();
        // The memory limits default to 128 MB for all scanners and 32 MB of cache per scanner when
        // the preferences are not set.
        MemoryManagerSession.getInstance(
                appContext, basesHandle, dataPaths, DeviceMemory.getTotalMemoryMb(appContext),
                preferences.preferences.getInt("max_allowed_memory_for_scanners_mb", 128),
                preferences.preferences.getInt("cache_limit_per_scanner_mb", 32));

        // Initializing bases
        PerformanceConfigurator.enableProfiler(PerformanceConfigurator.PROFILE_BASES_INITIALIZATION);

        final LicenseSettingsStore license = LicenseSettingsStore.getInstance();
        final int cacheMode = license.errorCode;

        // On a load error the status becomes AvBasesCorrupted. Unless notifyEnabled is set, the
        // bases are unpacked and reloaded without force, then with force if needed. If both
        // attempts fail, notifyEnabled is saved as true, so the next init skips straight to the
        // forced reload, and the call throws.
        String error = BasesStorage.load(basesHandle, basesPath, dataPaths, cacheMode);
        if (error != null) {
            final LocalStatus status = UpdateEnvironment.getSdkContext();
            status.setAvEngineStatus(ComponentStatus.AvBasesCorrupted);

            if (!license.notifyEnabled) {
                sdk.unpackBases();
                error = BasesStorage.getInstance().loadFromFolder(new File(basesPath), cacheMode, false);
            }
            if (error != null) {
                sdk.unpackBases(); // 2nd try (force)
                error = BasesStorage.getInstance().loadFromFolder(new File(basesPath), cacheMode, true);
            }
            if (error != null) {
                // Still can't load! error
                license.setNotifyEnabled(true);
                license.save();
                throw new IllegalStateException(
                        "Can't load bases (already reverted to default) from " + basesPath + ", " + error);
            }
            // Loading recovered on a retry, so the corrupted status is cleared.
            status.setAvEngineStatus(ComponentStatus.OK);
        }

        // Any successful load clears the flag that a previous failure left set.
        if (license.notifyEnabled) {
            license.setNotifyEnabled(false);
            license.save();
        }

        PerformanceConfigurator.disableProfiler(PerformanceConfigurator.PROFILE_BASES_INITIALIZATION);
        /// END BASES ////

        quarantine = Quarantine.create(basesHandle, quarantinePath, dataPaths);
        if (quarantine.isEnabled()) {
            quarantine.getSize();
        }

        // Creates the cloud facade now, so installed packages are sent to it before the engine
        // reports ready. getUdsFacade does not check init, and it takes this object's lock again,
        // which the synchronized method already holds.
        getUdsFacade();
        // The monitor is built from the original context and the monitor temp path; the scan temp
        // path goes to scanners.
        monitor = new FileMonitorController(context, scanTmpPath, dataPaths, this);
        recentThreats = new ThreatRemovalWatcher(appContext);

        final StatisticsController stats = StatisticsController.getInstance();

        // Each statistics task is always created, but registered only when its preference is
        // enabled.
        statistics = SdkFactory.createTiFactory();
        if (preferences.isFilePopularityStatisticEnabled()) {
            statistics.register(StatisticsType.WLIPS, stats);
        }

        overlapStatistics = SdkFactory.createOverlapFactory();
        if (preferences.preferences.getBoolean("overlap_statistic_enabled", false)) {
            overlapStatistics.register(StatisticsType.OVERLAP, stats);
        }

        // Set only after every field that the gated methods use has been assigned. A failure above
        // therefore leaves the engine uninitialized, and the next call may retry.
        initialized = true;

        // Post-init work: report that the engine started, refresh the safe-scan state from the
        // global component file, schedule UDS cleanup and start a scan of installed packages.
        AntivirusConfigurator.reportAvInited();
        SafeScanManager.refreshEnabledState(sdk.getComponentFile(ComponentType.Global));
        UdsCleanupScheduler.runUdsCleanup(context);
        PackageChangeMonitor.getInstance().runPackageScan(context);
    }

    @Override
    public final boolean isCloudCheckAvailable() {
        checkInitialized();
        // Returns what UdsAvailabilityChecker reports, with no call to the facade.
        return UdsAvailabilityChecker.isAvailable();
    }

    @Override
    public final boolean isInitialized() {
        // Not gated, so callers can test readiness before calling anything else.
        return initialized;
    }

    @Override
    public final boolean isMonitorActive() {
        checkInitialized();
        // True while the monitor controller reports that it is running.
        return monitor.isRunning();
    }

    @Override
    public final boolean removeDeviceAdminThreat(final @NonNull ThreatInfo deviceAdminThreat, final Activity activity) {
        // Uses the hidden-app path with notification, so the package needs a launcher component
        // and a permission or action activity is started from the given activity.
        checkInitialized();

        return uninstallPackage(true, deviceAdminThreat.getPackageName(), activity, true);
    }

    @Override
    public final void removeDirectoryFromMonitor(String dir) {
        // Opcode 12 removes the directory. The reply is read to finish the exchange but is not
        // examined.
        checkInitialized();

        MountScanMonitor mountScanMonitor = monitor.getMonitor();

        final ValueStream command = mountScanMonitor.getScanSession().rtpMonitor.getChannel();
        command.write(12);
        command.write(dir);
        command.getReader();
    }

    @Override
    public final void removeExclusionFromMonitor(String path) {
        // Opcode 14 removes the exclusion. As with directories, the reply is not examined.
        checkInitialized();

        MountScanMonitor mountScanMonitor = monitor.getMonitor();

        final ValueStream command = mountScanMonitor.getScanSession().rtpMonitor.getChannel();
        command.write(14);
        command.write(path);
        command.getReader();
    }

    @Override
    public final void removeFromQuarantine(String id) throws QuarantineException {
        // Opcode 1 deletes the item by its quarantine id. A missing status maps to -3 and a
        // generic QuarantineException.
        checkQuarantineInited();
        final ValueStream command = quarantine.nativeQuarantine.getChannel();
        command.write(1);
        command.write(id);
        final ValueReader reader = command.getReader();
        final int res = reader.readBoolean() ? reader.readInt() : -3;
        checkQuarantineResult(res);
    }

    @Override
    public final boolean removeNonpersistentThreat(final ThreatInfo nonPersistentThreat, final Activity activity) {
        // For an application, the FakeActivity callback and pending threat are set before the
        // package checks, so a later command 103 in onValues reports this threat. A threat that is
        // not an application has its file deleted.
        checkInitialized();

        if (nonPersistentThreat == null) {
            return false;
        }

        if (nonPersistentThreat.isApplication()) {
            FakeActivity.setCallback(this);
            pendingUninstallThreat = nonPersistentThreat;

            final String packagename = nonPersistentThreat.getPackageName();

            if (StringUtils2.isEmpty(packagename)) {
                return false;
            }

            if (!SdkUtils.isPackageExisted(appContext, packagename)) {
                return false;
            }
            killBackgroundProcess(packagename);

            final ComponentName launcher = PackageIntents.getLauncherComponent(appContext, packagename);

            // With a launcher component, an activity is required. On a successful launch,
            // ActivityWaiter watches the launcher on its own thread and the method returns true.
            if (launcher != null) {
                if (activity == null) {
                    return false;
                }
                boolean result;
                if (apiAtLeast21) {
                    result = ActivityLauncher.tryStartActivity(activity, FakeActivity.createPermissionIntent(activity, packagename));
                } else {
                    result = ActivityLauncher.tryStartActivityByAction(activity, packagename);
                }

                if (result) {
                    new Thread(new ActivityWaiter(this, launcher, packagename)).start();
                    return true;
                }
            }

            // Reached when there is no launcher or the launch failed. The FakeActivity uninstall
            // intent is started from the application context.
            return ActivityLauncher.tryStartActivity(appContext, FakeActivity.createUninstallIntent(appContext, packagename));
        } else {
            return deleteThreatFile(nonPersistentThreat);
        }
    }

    @Override
    public final boolean removeThreat(ThreatInfo threat) {
        checkInitialized();

        if (threat == null) {
            return false;
        }

        if (threat.isApplication()) {
            final ThreatRemovalWatcher watcher = recentThreats;
            if (!threat.isApplication()) {
                throw new IllegalArgumentException("ThreatInfo not a application");
            }
            // keep at most 10 recent threats, dropping the oldest one
            if (watcher.threats.size() >= 10) {
                final String oldest = (String) watcher.threats.keySet().iterator().next();
                watcher.threats.remove(oldest);
            }
            // Keyed by package name, so removing the same package again replaces its entry instead
            // of adding one.
            watcher.threats.put(threat.getPackageName(), threat);
            final String packageName = threat.getPackageName();
            checkInitialized();
            return uninstallPackage(false, packageName, null, true);
        } else {
            return deleteThreatFile(threat);
        }
    }

    @Override
    public final boolean restoreAllFromQuarantine() {
        return restoreAllFromQuarantine(null);
    }

    @Override
    public final boolean restoreAllFromQuarantine(final String defaultPath) {
        checkQuarantineInited();

        boolean ok = false;
        try {
            final int len = (int) getQuarantineObjectsCount();
            boolean allRestored = true;
            if (len > 0) {
                // Passes len - 1 because getQuarantineItems takes an inclusive end index.
                for (final QuarantineItemInfo elem : getQuarantineItems(0, len - 1)) {
                    try {
                        final String path = TextUtils.isEmpty(defaultPath) ? elem.mFilePath : defaultPath;
                        // Both the restored file path and the quarantine name are recorded, so the
                        // monitor stays quiet about the file that reappears.
                        eventThrottle.track(path + File.separator + elem.mFileName);
                        eventThrottle.track(elem.mQuarantineName);
                        checkQuarantineResult(quarantine.restore(elem.mQuarantineName, path));
                    } catch (QuarantineException e) {
                        allRestored = false;
                    }
                }
                ok = allRestored;
            } else {
                ok = true;
            }
        } catch (QuarantineException ignore) {
        }
        return ok;
    }

    @Override
    public final void restoreFromQuarantine(final String id) throws QuarantineException {
        // Restores the item to its original recorded folder.
        restoreFromQuarantine(id, null);
    }

    @Override
    public final void restoreFromQuarantine(final String quarantineId, final String defaultPath) throws QuarantineException {
        checkQuarantineInited();

        final int len = (int) getQuarantineObjectsCount();
        QuarantineItemInfo foundItem = null;
        if (len > 0) {
            for (final QuarantineItemInfo elem : getQuarantineItems(0, len - 1)) {
                if (elem.mQuarantineName.equals(quarantineId)) {
                    foundItem = elem;
                    break;
                }
            }
        }

        if (foundItem != null) {
            final String path = TextUtils.isEmpty(defaultPath) ? foundItem.mFilePath : defaultPath;
            eventThrottle.track(path + File.separator + foundItem.mFileName);
            eventThrottle.track(quarantineId);

            checkQuarantineResult(quarantine.restore(quarantineId, path));
        } else {
            throw new QuarantineException("Cannot found item: " + quarantineId);
        }
    }

    @Override
    public final void setAppUninstallingHandler(final AppUninstallingHandler handler) {
        checkInitialized();
        // The handler is read by onValues and snapshotted by uninstallPackage. Passing null stops
        // further notifications.
        this.uninstallHandler = handler;
    }

    @Override
    public final void setAvBasesCacheMode(int mode) {
        checkInitialized();
        LicenseSettingsStore license = LicenseSettingsStore.getInstance();
        license.setErrorCode(mode);
        license.save();
        try {
            BasesStorage.getInstance().setCacheMode(BasesCacheMode.fromInteger(mode));
        } catch (Exception ignore) {
        }
    }

    @Override
    public final int setMonitorCleanMode(int newMode) {
        checkInitialized();
        // Returns whatever the monitor controller returns for the new clean mode.
        return monitor.setCleanMode(newMode);
    }

    @Override
    public final MonitorEventListener setMonitorListener(MonitorEventListener oldMonitorListener) {
        checkInitialized();

        synchronized (listenerLock) {
            MonitorEventListener fallback = monitorListener;
            monitorListener = oldMonitorListener;
            return fallback;
        }
    }

    @Override
    public final long setMonitorMaxFileSize(long newMaxFileSize) {
        checkInitialized();
        // Delegates to setScanIntervalMs and returns its result.
        return monitor.setScanIntervalMs(newMaxFileSize);
    }

    @Override
    public final int setMonitorScanMode(int newMode) {
        checkInitialized();
        // Returns whatever the monitor controller returns for the new scan mode.
        return monitor.setScanMode(newMode);
    }

    @Override
    public final void setMonitorState(final boolean fullStop) throws SdkLicenseViolationException {
        // Passes the flag and the event tracker to setActive and returns without waiting for the
        // monitor to start.
        checkInitialized();
        monitor.setActive(eventThrottle, fullStop);
    }

    @Override
    public final void setMonitorStateSync(final boolean active) throws SdkLicenseViolationException {
        checkInitialized();

        final FileMonitorController toggler = monitor;
        toggler.setActive(eventThrottle, active);
        final MountScanMonitor mountScanMonitor = toggler.getMonitor();
        if (active) {
            synchronized (toggler.lock) {
                mountScanMonitor.awaitStarted();
            }
        }
    }

    @Override
    public final MonitorSuspiciousEventListener setMonitorSuspiciousListener(final MonitorSuspiciousEventListener oldSuspiciousEventListener) {
        checkInitialized();
        synchronized (listenerLock) {
            final MonitorSuspiciousEventListener out = suspiciousListener;
            suspiciousListener = oldSuspiciousEventListener;
            return out;
        }
    }

    @Override
    public final MonitoringListener setMonitoringListener(final MonitoringListener newMonitoringListener) {
        checkInitialized();

        synchronized (monitoringLock) {
            MonitoringListener fallback = monitoringListener;
            monitoringListener = newMonitoringListener;
            return fallback;
        }
    }

    @Override
    public final void setUninstallAppProtectionTime(final long protectionTime) {
        checkInitialized();

        if (protectionTime < 0) {
            throw new IllegalArgumentException("protectionTime must be zero or positive value");
        }
        this.uninstallProtectionTime = protectionTime;
    }

    @Override
    public final UdsFacade getUdsFacade() {
        UdsFacade info = udsFacade;
        if (info == null) {
            synchronized (this) {
                info = udsFacade;
                if (info == null) {
                    final UdsFacade tmp = UdsFacade.create(basesHandle, dataPaths);
                    // Set list of installed packages
                    {
                        final List<AppPackageInfo> appList = AppPackageInfo.getInstalledPackages(appContext);
                        final List<ObjectArray> appArgList = new ArrayList<>();
                        for (final AppPackageInfo appInfo : appList) {
                            if (!appInfo.sourceDir.isEmpty()) {
                                appArgList.add(UdsFacade.buildArgs(appInfo));
                            }
                        }
                        // When the filtered list is empty, nothing is sent and the facade is still
                        // published.
                        if (!appArgList.isEmpty()) {
                            int result = -2;
                            final ValueStream command = tmp.service.getChannel();
                            command.write(6);
                            command.write(appArgList);
                            final ValueReader reader = command.getReader();
                            if (reader.readBoolean()) {
                                result = reader.readInt();
                            }
                            if (result != 0) {
                                throw new RuntimeException("Failed to update installed applications list: " + result);
                            }
                        }
                    }
                    udsFacade = info = tmp;
                }
            }
        }
        return info;
    }

    @Override
    public final WlipsScheduler getSession() {
        // Returns the state held by the WLIPS statistics task that init created.
        return statistics.state;
    }

    @Override
    public final ScannerPool getScannerPool() {
        if (cloudChecker == null) {
            checkInitialized();
            synchronized (ScannerPool.class) {
                if (cloudChecker == null) {
                    cloudChecker = new ScannerPool(this);
                }
            }
        }
        return cloudChecker;
    }

    @Override
    public final void onValues(int command, int out) {
        if (command == 103) {
            FakeActivity.setCallback(null);

            final ThreatInfo threat = pendingUninstallThreat;
            pendingUninstallThreat = null;
            if (uninstallHandler != null) {
                uninstallHandler.onUninstallFinished(threat, out == Activity.RESULT_OK);
            }
        }
    }

    @Override
    public final boolean onMonitorStateChanged(final MonitorState monitorState) {
        final MonitoringListener monitoringListenerTmp;
        synchronized (monitoringLock) {
            monitoringListenerTmp = monitoringListener;
        }

        if (monitoringListenerTmp != null) {
            switch (monitorState) {
                case Started:
                    monitoringListenerTmp.onMonitorStart(0);
                    break;
                case Stopped:
                    monitoringListenerTmp.onMonitorStop(0);
                    break;
                default:
                    break;
            }
        }
        return monitoringListenerTmp != null;
    }

    @Override
    public final boolean onVerdict(final ScanThreatInfo localVirus) {
        final MonitorSuspiciousEventListener listener;
        final MonitorEventListener eventListener;

        synchronized (listenerLock) {
            listener = suspiciousListener;
            eventListener = monitorListener;
        }

        final SuspiciousThreatType type = ThreatClassifier.parseSuspiciousType(localVirus.getVirusName());

        if (type != null) {
            final MountScanMonitor session = monitor.getMonitor();
            if (listener != null && session.getExecutor() != null) {
                session.getExecutor().submit(new SuspiciousEventTask(this, session, localVirus, listener, type));
            }
            return true;
        }

        if (eventListener != null) {
            // Skips the event when the file's path was recorded by a quarantine or restore within
            // the tracker's window. For a path never recorded, the lookup yields no timestamp.
            if (!RecentEventTracker.isWithinWindow(System.currentTimeMillis(), eventThrottle.timestamps.get(localVirus.getFileFullPath()))) {
                eventListener.onMonitorEvent(localVirus, ThreatClassifier.classifyThreat(localVirus));
            }
        }
        return true;
    }

    @Override
    public final Scanner getScanner() {
        // Builds a fresh scanner of the OnAccsess type.
        return newScanner(AvObjectScanner.ScannerType.OnAccsess);
    }
}
