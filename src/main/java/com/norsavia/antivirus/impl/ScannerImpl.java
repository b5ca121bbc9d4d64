/*
 * Drives a native scanning engine over a request/reply channel: each operation writes a numeric
 * command and its arguments to the engine's ValueStream, then reads a success flag and, if it is
 * set, a result. The public scan methods validate their target and funnel into scanObject.
 * scanObject takes scanLock, stores the per-scan listeners in shared fields, runs the folder, file
 * or stream routine, and sorts the returned status into accepted, diagnostic or
 * ScannerRuntimeException. During a scan the engine's callbacks reach createVerdict, which reads
 * those shared listener fields, translates codes through eventMap and resultMap, and can resume a
 * paused scan. scanLock marks a scan in progress, while paused and pauseLock coordinate pause,
 * resume and stop across threads.
 */
package com.norsavia.antivirus.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.dorrarex.perftools.PerformanceConfigurator;
import com.norsavia.antivirus.CompromisedResult;
import com.norsavia.antivirus.ScanSettings;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.internal.ScannerConfigurator;
import com.norsavia.internal.antivirus.TelemetryListener;
import com.norsavia.updater.AvBasesCrashHandler;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import norsavia.core.Helpers;
import norsavia.core.Identifiable;
import norsavia.core.ScanStatus;
import norsavia.core.CompromisedStatus;
import norsavia.core.ThreatEventHandler;
import norsavia.core.ScanEventTracker;
import norsavia.core.ScannerControl;
import norsavia.core.SuspiciousEventDispatcher;
import norsavia.core.TelemetryEventHandler;
import norsavia.core.ScanThreatInfo;
import norsavia.core.TelemetryListenerRegistrar;
import norsavia.core.RemoteObject;
import norsavia.core.ValueReader;
import norsavia.core.ValueStream;
import norsavia.core.TransportFactory;
import norsavia.core.VerdictFactory;

/**
 * Implements the public scanner API together with the engine-side hooks: verdict creation, lock
 * control through reset, isFinished and release, and telemetry registration.
 */
public class ScannerImpl implements Scanner, VerdictFactory, ScannerControl, TelemetryListenerRegistrar {

    /**
     * Selects the engine call scanObject makes: Folder and File use the routines that pass a
     * callback stub, and Stream goes through scanner.scanStream.
     */
    enum ScanObjectType {
        File,
        Folder,
        Stream
    }

    private final static String TAG = ScannerImpl.class.getSimpleName();

    /**
     * Engine wrapper; every command in this class goes through its nativeScanner channel.
     */
    private final AvObjectScanner scanner;
    /**
     * Monitor for changes to paused; scanInstalledApplication waits on it, and resumeScan and
     * stopScan wake it.
     */
    private final Object pauseLock = new Object();

    /**
     * Passed along with stream scans; it is built once in the constructor and is always a child
     * named pipe of dataDir.
     */
    private final String pipePath;
    private final String dataDir;
    /**
     * volatile so that isPaused, and the unsynchronized check in scanInstalledApplication, see
     * writes made under pauseLock on other threads.
     */
    private volatile boolean paused;

    private final Context context;
    private final Signature[] signatures;

    /**
     * Non-null only between being set in scanObject and being cleared after the engine returns;
     * createVerdict reads it when engine events arrive.
     */
    private ScannerEventListener eventListener;
    /**
     * Built per scan only when a suspicious-event listener is supplied; createVerdict forwards
     * every event to it before any filtering.
     */
    private SuspiciousEventDispatcher suspiciousListener;

    // Diagnostics
    private final ThreadLocal<String> diagnosticMessage =
            new ThreadLocal<String>();

    /**
     * Creates the engine wrapper for the given transport and scanner type, and derives both paths
     * from the same private app directory.
     */
    public ScannerImpl(Context context, TransportFactory transportFactory,
                       String productClass, Identifiable identifiable,
                       Signature[] signatures, AvObjectScanner.ScannerType scannerType) {

        this.scanner = AvObjectScanner.create(transportFactory, productClass,
                identifiable, scannerType);

        this.pipePath = context.getDir("", Context.MODE_PRIVATE).getAbsolutePath()
                + File.separatorChar + "pipe";
        this.dataDir = context.getDir("", Context.MODE_PRIVATE).getAbsolutePath();

        this.context = context;
        this.signatures = signatures;
    }

    /**
     * Held for the whole of any scan. isScanInProgress reports isLocked, and non-blocking callers
     * fail with IllegalStateException instead of waiting.
     */
    private final ReentrantLock scanLock = new ReentrantLock();

    /**
     * Sends command 10 with the scan flags reset to 0 and returns true only when the engine
     * answers -56. The other listed statuses return false, and any other status throws
     * ScannerRuntimeException. The call never waits: a scan running at the same time causes
     * IllegalStateException.
     */
    private boolean runSelfScan() {
        int status;
        // Cleared on every call; because it is ThreadLocal, a message set here is visible only to
        // the calling thread.
        diagnosticMessage.set(null);

        if (!scanLock.tryLock()) {
            throw new IllegalStateException("Already in use");
        }
        boolean result = false;

        try {
            scanner.configure(0);
            // With both listeners cleared, createVerdict answers 0 to any callback that arrives
            // during the self-check.
            eventListener = null;
            suspiciousListener = null;

            final AvObjectScanner scanner = ScannerImpl.this.scanner;
            Helpers.ensureBasesAvailable(scanner.getStatus());

            final ValueStream stream =
                    scanner.nativeScanner.getChannel();

            stream.write(10);
            final ValueReader streamReader = stream.getReader();
            final boolean ok = streamReader.readBoolean();

            // A reply without the success flag becomes -19, which the switch below does not list,
            // so the method throws.
            status = ok ? streamReader.readInt() : -19;

            // Crash state is reset only for a clean status of 0.
            if (status == 0) {
                final AvBasesCrashHandler handler = Helpers.createCrashHandler();
                handler.resetCrashState();
            }

            // -151 is still accepted below; the only effect is a diagnostic note recorded for this
            // thread.
            if (status == -151) {
                diagnosticMessage.set("scanSelf: notifyBasesCrashHandler: true");
            }

            switch (status) {
                case 0:
                case -3:
                case -12:
                case -21:
                case 12:
                case -151:
                    // all is ok, skipping
                    break;
                // The only status that reports a compromise: an engine reply of (true, -56) makes
                // scanSelf return a compromised result.
                case -56:
                    result = true;
                    break;
                default:
                    throw new ScannerRuntimeException(status);
            }
        } finally {
            // Released even when a status throws, so a failed check does not leave the scanner
            // marked as in progress.
            scanLock.unlock();
        }
        return result;
    }

    /**
     * Shared core of file, folder, app and memory scans. It returns the engine status for accepted
     * codes and throws ScannerRuntimeException for any other. -151 also returns normally but
     * records a thread-local description of the target and its modes.
     */
    private int scanObject(String scanObjectName, InputStream inputStream,
                           ScannerEventListener listener,
                           ScannerSuspiciousEventListener suspiciousEventListener,
                           String[] excludePaths,
                           int scanFlags,
                           int cleanFlag,
                           ScanObjectType scanType,
                           boolean blocking,
                           ThreatEventHandler threatHandler,
                           boolean diagnosticsEnabled) {
        int status;
        diagnosticMessage.set(null);

        // All argument checks run before scanLock is taken, so bad arguments never block a caller
        // or mark a scan as running.
        if (listener == null) {
            throw new IllegalArgumentException("listener can't be null");
        }

        if (TextUtils.isEmpty(scanObjectName)) {
            throw new IllegalArgumentException("File or folder name can't be null or empty");
        }

        // Only clean modes 2 and 5 pass this check; any other value throws before the engine is
        // touched.
        if (cleanFlag != 2 && cleanFlag != 5) {
            throw new IllegalArgumentException("Incorrect cleanMode");
        }

        // A blocking caller waits for a running scan to end. A non-blocking caller fails at once
        // if another thread holds the lock. The same thread can reacquire it because the lock is
        // reentrant.
        if (blocking) {
            scanLock.lock();
        } else {
            if (!scanLock.tryLock()) {
                throw new IllegalStateException("Already in use");
            }
        }

        // When the short-hashes cache is disabled, bit 0x20000 is added to the flags sent to the
        // engine; for example, flags 0x1 become 0x20001. The -151 message reports the value after
        // this change.
        if (!ScannerConfigurator.isShortHashesCacheEnabled()) {
            scanFlags |= 0x20000;
        }

        try {
            // Listeners are set before configure and the scan itself, so engine callbacks that
            // arrive during the scan find them.
            eventListener = listener;
            if (suspiciousEventListener != null) {
                suspiciousListener =
                        new SuspiciousEventDispatcher(context, suspiciousEventListener, this.signatures);
            }

            scanner.configure(scanFlags);

            switch (scanType) {
                case Folder: {
                    // The array sent as the exclusion list comes from Helpers.prependAndMerge of
                    // the folder name and excludePaths, not from excludePaths alone.
                    String[] arr =
                            Helpers.prependAndMerge(scanObjectName, excludePaths);
                    status = scanObjectFolderSync(scanObjectName, arr, threatHandler,
                            cleanFlag);
                    break;
                }

                case File: {
                    status = scanObjectFileSync(scanObjectName, threatHandler,
                            cleanFlag);
                    break;
                }

                case Stream: {
                    status = scanner.scanStream(inputStream, scanObjectName,
                            pipePath, dataDir, threatHandler);
                    break;
                }

                // The three enum values are all handled above; -6 is not in the accepted list
                // below, so this branch would throw.
                default:
                    status = -6;
                    break;
            }

            // unreference
            eventListener = null;
            suspiciousListener = null;

            // Crash state is reset only for status 0 and only when the caller asks for it;
            // scanInstalledApplication passes false and updates the crash info itself.
            if (status == 0 && diagnosticsEnabled) {
                final AvBasesCrashHandler handler = Helpers.createCrashHandler();
                handler.resetCrashState();
            }

            switch (status) {
                case 0:
                case -3:
                case -12:
                case -21:
                case -58:
                case 12:
                    // all is ok, skipping
                    break;
                // The existence, directory and hidden checks run against the file system after the
                // scan has finished.
                case -151: {
                    final File file = new File(scanObjectName);
                    diagnosticMessage.set("scanObject, type: " + scanType +
                            ", name: " + scanObjectName +
                            ", exist: " + file.exists() +
                            ", folder: " + file.isDirectory() +
                            ", hidden: " + file.isHidden() +
                            ", scanMode: " + scanFlags +
                            ", cleanMode:" + cleanFlag);
                    break;
                }

                default:
                    throw new ScannerRuntimeException(status);
            }
        } finally {
            // Released on every exit, including the ScannerRuntimeException thrown above.
            scanLock.unlock();
        }

        return status;
    }

    /**
     * Rejects a directory given as a File and a non-directory given as a Folder. A path that does
     * not exist therefore passes as a File but fails as a Folder. Stream targets are not checked.
     */
    private static void validateScanObject(ScanObjectType sourceType,
                                           String path) {
        final File file = new File(path);
        switch (sourceType) {
            case File:
                if (file.isDirectory()) {
                    throw new IllegalArgumentException(
                            "Path: " + path + " must be a file");
                }
                break;
            case Folder:
                if (!file.isDirectory()) {
                    throw new IllegalArgumentException(
                            "Path: " + path + " must be a folder");
                }
                break;
            case Stream:
                return;
            default: {
                throw new IllegalStateException(
                        "Wrong ScanObjectType: " + sourceType.toString());
            }
        }
    }

    /**
     * Sends command 0 with the folder and its exclusions and returns the engine's count, or 0 when
     * the reply lacks the success flag. It synchronizes on scanner rather than taking scanLock.
     */
    @Override
    public int getFilesCount(String folderName, String[] excludeFolders) {
        if (folderName == null) {
            throw new IllegalArgumentException("folderName can't be null");
        }
        int result = 0;
        List<String> list;

        // A null exclusion array is sent as an empty list, not as null.
        if (excludeFolders == null) {
            list = new ArrayList<String>();
        } else {
            list = java.util.Arrays.asList(excludeFolders);
        }
        synchronized (scanner) {
            final ValueStream stream = scanner.nativeScanner.getChannel();
            stream.write(0);
            stream.write(folderName);
            stream.write(list);

            final ValueReader reader = stream.getReader();

            final boolean ok = reader.readBoolean();
            if (ok) {
                result = reader.readInt();
            }
            return result;
        }
    }

    /**
     * Asks the engine through command 6 rather than the local file system, and takes no lock; a
     * reply without the success flag gives false.
     */
    @Override
    public boolean isDirectory(String path) {

        final ValueStream stream =
                scanner.nativeScanner.getChannel();

        stream.write(6);
        stream.write(path);

        final ValueReader reader = stream.getReader();

        final boolean ok = reader.readBoolean();
        return ok ? reader.readBoolean() : false;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * True while any thread holds scanLock, including holds taken by reset or isFinished, not only
     * while a scan runs.
     */
    @Override
    public boolean isScanInProgress() {
        return scanLock.isLocked();
    }

    /**
     * Valid only while scanLock is held. It switches the engine with setEnabled(true) and sets
     * paused under pauseLock, so a concurrent resume or stop sees a consistent state. Pausing
     * twice throws.
     */
    @Override
    public void pauseScan() {
        if (!isScanInProgress()) {
            throw new IllegalStateException("Scanning is not running");
        }
        synchronized (pauseLock) {
            if (paused) {
                throw new IllegalStateException("Scanning is already paused");
            }

            scanner.setEnabled(true);
            paused = true;
        }
    }

    /**
     * Reverses pauseScan and wakes one thread waiting on pauseLock, such as a thread parked in
     * scanInstalledApplication's pause loop.
     */
    @Override
    public void resumeScan() {
        if (!isScanInProgress()) {
            throw new IllegalStateException("Scanning is not running");
        }
        synchronized (pauseLock) {
            if (!paused) {
                throw new IllegalStateException("Scanning is not paused");
            }

            scanner.setEnabled(false);
            paused = false;
            pauseLock.notify();
        }
    }

    /**
     * Rejects a directory path, then runs a File scan with its own ThreatEventHandler and with the
     * crash-state reset enabled. The status is discarded, so failures surface only as exceptions.
     */
    @Override
    public void scanFile(String filePath, int scanMode, int cleanMode,
                         ScannerEventListener listener, ScannerSuspiciousEventListener suspiciousEventListener,
                         boolean blocking) {

        validateScanObject(ScanObjectType.File, filePath);
        ScanOrigin origin = ScanOrigin.File;

        scanObject(filePath, null, listener, suspiciousEventListener, null,
                scanMode, cleanMode, ScanObjectType.File, blocking,
                new ThreatEventHandler(this, scanMode), true);
    }

    @Override
    public void scanFile(String appPath, int scanMode, int cleanMode,
                         ScannerEventListener listener, boolean blocking) {
        scanFile(appPath, scanMode, cleanMode, listener, null, blocking);
    }

    /**
     * Runs inside the folder-scan profiler. It checks that the path is a directory, then runs a
     * Folder scan with its own handler and with the crash-state reset enabled.
     */
    @Override
    public void scanFolder(String folderPath, int scanMode, int cleanMode,
                           ScannerEventListener listener, ScannerSuspiciousEventListener suspiciousEventListener,
                           String[] excludePaths, boolean blocking) {

        PerformanceConfigurator.enableProfiler(PerformanceConfigurator.PROFILE_ODS_SCAN_FOLDER);

        validateScanObject(ScanObjectType.Folder, folderPath);
        ScanOrigin origin = ScanOrigin.Folder;

        scanObject(folderPath, null, listener, suspiciousEventListener, excludePaths,
                scanMode, cleanMode, ScanObjectType.Folder, blocking,
                new ThreatEventHandler(this, scanMode), true);

        PerformanceConfigurator.disableProfiler(PerformanceConfigurator.PROFILE_ODS_SCAN_FOLDER);
    }

    @Override
    public void scanFolder(String path, int scanMode, int cleanMode,
                           ScannerEventListener listener, String[] excludePaths,
                           boolean blocking) {
        scanFolder(path, scanMode, cleanMode, listener, null, excludePaths, blocking);
    }

    /**
     * Uses the default clean flag 512.
     */
    @Override
    public void scanInstalledApplication(ApplicationInfo info, int scanMode,
                                         ScannerEventListener listener,
                                         ScannerSuspiciousEventListener suspiciousEventListener,
                                         boolean blocking) {
        scanInstalledApplication(info, scanMode, listener, suspiciousEventListener, blocking, 512);
    }

    /**
     * Scans the app's publicSourceDir and then its native library folder under a single hold of
     * scanLock. Events pass through a ScanEventTracker wrapping the caller's listener, which lets
     * this method check for stop requests, detections and file events between the two scans.
     * scanObject locks scanLock again; because the lock is reentrant, that succeeds on this
     * thread.
     */
    @Override
    public void scanInstalledApplication(ApplicationInfo info, int scanMode,
                                         ScannerEventListener listener,
                                         ScannerSuspiciousEventListener suspiciousEventListener,
                                         boolean blocking, int cleanFlag) {

        final ScanEventTracker tracker = new ScanEventTracker(listener);
        // A suspicious-event listener adds bit 0x1000 to the clean flag; for example, the default
        // 512 (0x200) becomes 4608 (0x1200).
        final int cleanMode = (suspiciousEventListener != null) ?
                cleanFlag | 0x1000 : cleanFlag;
        final String checkProcess =
                info.packageName;
        ScanOrigin origin = ScanOrigin.InstalledApplication;

        final ThreatEventHandler threatHandler =
                new ThreatEventHandler(this, checkProcess, cleanMode);

        if (blocking) {
            scanLock.lock();
        } else {
            if (!scanLock.tryLock()) {
                throw new IllegalStateException("Already in use");
            }
        }
        try {
            final String packageName = info.packageName;

            // The package is saved as the one currently being scanned before any engine work. It
            // is cleared, and its count reset, only when the method gets past the early return
            // below.
            final AvBasesCrashHandler handler = Helpers.createCrashHandler();
            final AvBasesCrashHandler.CrashInfo crashInfo = handler.getCrashInfo(handler.storage);

            crashInfo.setCurrentScanningPackage(packageName);
            AvBasesCrashHandler.CrashInfo.save(handler.storage, crashInfo);

            final String sourcePath = info.publicSourceDir;

            // The engine decides whether the source path is a directory, which picks Folder or
            // File. The crash-state reset is turned off here because this method manages crash
            // info itself.
            scanObject(sourcePath, null, tracker, suspiciousEventListener, null,
                    cleanMode, scanMode, isDirectory(sourcePath) ? ScanObjectType.Folder : ScanObjectType.File, blocking,
                    threatHandler, false);

            // Ends early when the listener asked to stop or when the source path itself was
            // detected; the native library folder is then not scanned.
            if (tracker.stopRequested || tracker.detectedObjects.contains(sourcePath)) {
                return;
            }
            // The library folder is scanned only if it is set, exists and is readable, and only if
            // the tracker saw no file event during the first scan.
            if (info.nativeLibraryDir != null && !tracker.fileEventSeen) {
                final File file = new File(info.nativeLibraryDir);

                if (file.exists() && file.canRead()) {
                    scanObject(info.nativeLibraryDir, null, tracker, suspiciousEventListener, null,
                            cleanMode, scanMode, ScanObjectType.Folder, blocking,
                            threatHandler, false);
                }
            }

            final AvBasesCrashHandler crashHandler = Helpers.createCrashHandler();
            final AvBasesCrashHandler.CrashInfo totalCrashInfo = crashHandler.getCrashInfo(crashHandler.storage);
            totalCrashInfo.setCurrentScanningPackage(null);
            totalCrashInfo.resetCountForPackage(packageName);
            AvBasesCrashHandler.CrashInfo.save(crashHandler.storage, totalCrashInfo);

            // While paused, the thread waits here still holding scanLock, so isScanInProgress
            // stays true and resumeScan is accepted. An interrupt ends the wait and the pause, and
            // stays set on the thread; otherwise the loop re-checks paused after each wake-up.
            if (!paused) {
                return;
            }

            synchronized (pauseLock) {
                while (paused) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException ignored) {
                        paused = false;
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        } finally {
            scanLock.unlock();
        }
    }

    @Override
    public void scanInstalledApplication(ApplicationInfo info, int scanMode, ScannerEventListener listener, ScannerSuspiciousEventListener suspiciousEventListener, boolean blocking, boolean yellowVerdictEnabled) {
        scanInstalledApplication(info, scanMode, listener, suspiciousEventListener, blocking, 512);
    }

    @Override
    public void scanInstalledApplication(ApplicationInfo info, int scanMode, ScannerEventListener listener, boolean blocking) {
        scanInstalledApplication(info, scanMode, listener, null, blocking, 512);
    }

    /**
     * Streams the input to the engine under the fixed name Memory with clean mode 2; streams skip
     * path validation.
     */
    @Override
    public void scanMemory(InputStream inputStream, int scanMode,
                           ScannerEventListener listener, ScannerSuspiciousEventListener suspiciousEventListener,
                           boolean blocking) {
        ScanOrigin origin = ScanOrigin.Memory;
        scanObject("Memory", inputStream, listener, suspiciousEventListener, null,
                scanMode, 2, ScanObjectType.Stream,
                blocking, new ThreatEventHandler(this, scanMode), true);
    }

    @Override
    public void scanMemory(InputStream inputStream, int scanMode,
                           ScannerEventListener listener, boolean blocking) {
        scanMemory(inputStream, scanMode, listener, null, blocking);
    }

    /**
     * Wraps the boolean from runSelfScan in a CompromisedStatus.
     */
    @Override
    public CompromisedResult scanSelf(ScanSettings scanSettings) {
        boolean compromised = runSelfScan();
        return new CompromisedStatus(compromised);
    }

    /**
     * Clears any pause and wakes every waiter first, so a thread parked in
     * scanInstalledApplication can go on. It then sends command 7 and resets the channel. It takes
     * no lock and does not check whether a scan is running.
     */
    @Override
    public void stopScan() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
        final ValueStream stream =
                scanner.nativeScanner.getChannel();
        stream.write(7);
        stream.reset();
    }

    /**
     * Sends command 1 with the clean mode, the folder, the exclusion list and a remote stub of the
     * ThreatEventHandler, then blocks reading the reply. The stub is closed after getReader
     * returns and before the status is parsed.
     */
    private int scanObjectFolderSync(String folderPath, String[] excludePaths,
                                     ThreatEventHandler callback, int cleanMode) {
        int status;

        final AvObjectScanner scanner = ScannerImpl.this.scanner;
        Helpers.ensureBasesAvailable(scanner.getStatus());

        final RemoteObject callbackProxy = scanner.converter.createStub(callback);

        final ValueStream stream =
                scanner.nativeScanner.getChannel();

        final List<String> seq;

        // A null exclusion array becomes an empty list, so the engine always receives a list.
        if (excludePaths != null) {
            seq = Arrays.asList(excludePaths);
        } else {
            seq = new ArrayList<String>(0);
        }
        stream.write(1);
        stream.write(cleanMode);
        stream.write(folderPath);
        stream.write(seq);
        stream.write(callbackProxy);

        final ValueReader streamReader = stream.getReader();

        callbackProxy.close();

        final boolean ok = streamReader.readBoolean();

        // A reply without the success flag becomes -19, which scanObject rejects by throwing
        // ScannerRuntimeException.
        status = ok ? streamReader.readInt() : -19;

        return status;
    }

    /**
     * File counterpart of the folder routine: it sends command 5 with the clean mode, the path and
     * the callback stub, without an exclusion list.
     */
    private int scanObjectFileSync(String filePath,
                                   ThreatEventHandler callback, int cleanMode) {
        int status;

        final AvObjectScanner scanner = ScannerImpl.this.scanner;

        Helpers.ensureBasesAvailable(scanner.getStatus());

        final RemoteObject callbackProxy = scanner.converter.createStub(callback);

        final ValueStream stream = scanner.nativeScanner.getChannel();

        stream.write(5);
        stream.write(cleanMode);
        stream.write(filePath);
        stream.write(callbackProxy);

        final ValueReader streamReader = stream.getReader();

        callbackProxy.close();

        final boolean ok = streamReader.readBoolean();

        status = ok ? streamReader.readInt() : -19;

        return status;
    }

    /**
     * Acquires scanLock and keeps it. Until release is called, isScanInProgress reports true and
     * non-blocking scans on other threads fail. Each call adds one hold, so each call needs its
     * own release.
     */
    @Override
    public final void reset() {
        scanLock.lock();
    }

    /**
     * Forwards a native scan event to the registered listeners.
     *
     * @return the action chosen by the event listener; unknown actions are replaced by 0
     */
    @Override
    public final ScanStatus createVerdict(int scanEventCode, int result, ScanThreatInfo objectInfo, ThreatType infectionType) {
        ScanStatus scanStatus = new ScanStatus(0);

        // The suspicious dispatcher sees every event, including codes 12 to 15, which the main
        // listener never receives.
        if (suspiciousListener != null) {
            suspiciousListener.dispatchEvent(objectInfo, null, scanEventCode, result);
        }

        // Codes 12 to 15 return status 0 without reaching eventListener.
        switch (scanEventCode) {
            case 13:
            case 12:
            case 14:
            case 15:
                return scanStatus;
            default:
                // Dispatch done below
                break;
        }

        // With no listener set, as outside scanObject or during runSelfScan, the answer stays 0.
        if (eventListener != null) {
            final ScannerEventListener listener = eventListener;
            // eventMap is indexed directly by the event code, and codes 4, 6, 7 and 8 map to -1
            // and throw. For example, event 2 with result 12: eventMap[2] is {2, 1}, so the result
            // is mapped through resultMap[12] to 9, and the listener receives (2, 9).
            final int code = eventMap[scanEventCode][0];
            if (code == -1) {
                throw new RuntimeException("Unsupported event code");
            }
            if (eventMap[scanEventCode][1] == 1) {
                result = resultMap[result];
                if (result == -1) {
                    throw new RuntimeException("Unsupported result code");
                }
            }

            result = listener.onScanEvent(code, result, objectInfo, infectionType);
            scanStatus = new ScanStatus(result);
        }
        // An answer of 2 also resumes a paused scan before it is returned. resumeScan throws
        // IllegalStateException if scanLock is not held.
        switch (scanStatus.code) {
            case 0:
            case 1:
                break;
            case 2:
                if (isPaused()) {
                    resumeScan();
                }
                break;
            default:
                return new ScanStatus(0);
        }
        return scanStatus;
    }

    // Listener event code for each native event code, and 1 if the result code must be mapped through resultMap
    private static final int[][] eventMap = new int[][]{
            {0, 0},    // 0
            {1, 1},    // 1
            {2, 1},    // 2
            {3, 1},    // 3
            {-1, -1},  // 4
            {5, 0},    // 5
            {-1, -1},  // 6
            {-1, -1},  // 7
            {-1, -1},  // 8
            {9, 1},    // 9
            {10, 1}    // 10
    };

    // Listener result code for each native result code, -1 if unsupported
    private final static int[] resultMap = new int[]{
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            -1,
            -1,
            -1,
            9
    };

    /**
     * A null listener clears the engine callback; any other listener is wrapped in a
     * TelemetryEventHandler.
     */
    @Override
    public final void registerListener(TelemetryListener listener) {

        if (listener == null) {
            scanner.setCallback(null);
        } else {
            scanner.setCallback(new TelemetryEventHandler(listener));
        }
    }

    /**
     * Returns true by acquiring scanLock when it is free, or already held by this thread, and then
     * keeps it, so a true result must be paired with release. False means another thread holds the
     * lock.
     */
    @Override
    public final boolean isFinished() {
        return scanLock.tryLock();
    }

    /**
     * Drops one hold of scanLock; ReentrantLock throws IllegalMonitorStateException if this thread
     * holds none.
     */
    @Override
    public final void release() {
        scanLock.unlock();
    }
}
