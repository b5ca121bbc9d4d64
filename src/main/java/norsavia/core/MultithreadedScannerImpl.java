/*
 * Implements the multithreaded scanner on top of a MultiScannerHandle, sending numbered commands
 * over its remote channel: 0 counts files, 3 stops, 4 pauses or resumes, 5 sets the thread range,
 * and scanTargets starts a scan. During a scan, events come back through the observer stub to
 * dispatch, which decodes the fields, fills a pooled object info, builds threat info for detection
 * events and forwards begin, end and detection notices to the listener. scanTargets holds a
 * ReentrantLock for the whole scan, so scans run one at a time, while scanInProgress and paused
 * are volatile so stopScan and the pause calls see them from other threads.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.Signature;
import android.util.SparseIntArray;

import com.dorrarex.components.utils.StringUtils2;
import com.dorrarex.perftools.PerformanceConfigurator;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.ScannerRuntimeException;
import com.norsavia.antivirus.impl.VerdictType;
import com.norsavia.antivirus.multithread.MultithreadedScanEventListener;
import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.antivirus.multithread.ObjectStatus;
import com.norsavia.antivirus.multithread.ScanTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class MultithreadedScannerImpl implements MultithreadedScanner, Dispatcher {
    private final MultiScannerHandle scanner;
    private volatile boolean paused;
    private volatile boolean scanInProgress;
    private SuspiciousEventDispatcher eventRecorder;
    private final Context context;
    private int scanFlags;
    private final Signature[] signatures;
    private MultithreadedScanEventListener eventListener;
    private final ObjectInfoPool objectInfoPool = new ObjectInfoPool();
    /**
     * Paths already reported as application threats in the current scan; cleared at each scan
     * start and used by dispatch to drop later plain-file threats for the same path.
     */
    private final ArrayList<String> reportedPaths = new ArrayList<String>();
    /**
     * Per thread id, the ordinal of Skipped once a skip event was seen for that thread's current
     * object, or -1 after it is cleared.
     */
    private final SparseIntArray objectStatusMap;
    private final ReentrantLock lock;

    public MultithreadedScannerImpl(Context context, TransportFactory transportFactory, String privateDir, Identifiable identifiable, Signature[] signatures, int threadCount, int nativeThreadsAndLoaders) {
        this.context = context;
        scanner = MultiScannerHandle.create(transportFactory, privateDir, identifiable, threadCount, nativeThreadsAndLoaders);
        this.signatures = signatures;
        lock = new ReentrantLock();
        objectStatusMap = new SparseIntArray();
    }

    /**
     * A null excludes array becomes an empty list. The exchange is synchronized on the handle so
     * two counts cannot interleave writes and replies on the channel; a false success flag throws,
     * otherwise the remote count is returned.
     */
    private int countFiles(String[] aPathsToCount, String[] aExcludes) {
        List<String> pathsToScan = Arrays.asList(aPathsToCount);
        List<String> excludes;

        if (aExcludes == null) {
            excludes = new ArrayList<String>();
        } else {
            excludes = Arrays.asList(aExcludes);
        }

        synchronized (scanner) {
            ValueStream stream = scanner.remoteProxy.getChannel();
            stream.write(0);
            stream.write(pathsToScan);
            stream.write(excludes);

            ValueReader reader = stream.getReader();

            if (!reader.readBoolean()) {
                throw new RuntimeException("Failed to calculate files");
            }

            return reader.readInt();
        }
    }

    @Override
    public int getFilesCount(String aPathToCount, String[] aExcludes) {
        return countFiles(new String[]{aPathToCount}, aExcludes);
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isScanInProgress() {
        return scanInProgress;
    }

    @Override
    public void pauseScan() {
        // Repeated pauses are ignored. The flag is set before sending, and command 4 with true
        // reads no reply: the channel is reset instead.
        if (paused) {
            return;
        }
        paused = true;

        ValueStream stream = scanner.remoteProxy.getChannel();
        stream.write(4);
        stream.write(true);
        stream.reset();
    }

    @Override
    public void resumeScan() {
        // Mirror of pauseScan, except paused is cleared only after command 4 with false has been
        // written.
        if (!paused) {
            return;
        }

        ValueStream stream = scanner.remoteProxy.getChannel();
        stream.write(4);
        stream.write(false);
        stream.reset();

        paused = false;
    }

    @Override
    public void scan(ScanTarget target, int scanFlags, MultithreadedScanEventListener listener) {
        scanTargets(null, target, scanFlags, listener);
    }

    @Override
    public boolean setThreadsCount(int minThreads, int maxThreads) {
        // Returns true only when the remote result code is 0; a false success flag throws rather
        // than returning false.
        ValueStream stream = scanner.remoteProxy.getChannel();
        stream.write(5);
        stream.write(minThreads);
        stream.write(maxThreads);

        ValueReader reader = stream.getReader();

        if (!reader.readBoolean()) {
            throw new RuntimeException("Failed to calculate files");
        }

        return reader.readInt() == 0;
    }

    @Override
    public void stopScan() {
        // Command 3 is sent only while a scan runs; the scan itself ends when scanFiles returns
        // inside scanTargets.
        if (scanInProgress) {
            ValueStream stream = scanner.remoteProxy.getChannel();
            stream.write(3);
            stream.reset();
        }
    }

    public final void scanTargets(List<File> files, ScanTarget target, int scanFlags, MultithreadedScanEventListener listener) {
        // Concurrent calls block here until the running scan returns; reportedPaths is cleared
        // under the lock so duplicate suppression covers only this scan.
        lock.lock();
        reportedPaths.clear();
        scanInProgress = true;

        try {
            eventListener = listener;
            this.scanFlags = scanFlags;

            // Flag 0x1000 creates the suspicious event dispatcher, which dispatch feeds with every
            // event while it is set; it is set to null after scanFiles returns.
            if ((scanFlags & 0x1000) != 0) {
                eventRecorder  = new SuspiciousEventDispatcher(context, listener, signatures);
            }
            ArrayList<String> filesToScan;

            // An explicit file list takes precedence over the target folder. Without one, a folder
            // that is not a directory, including one that does not exist, is rejected, and a null
            // folder gives an empty list.
            if (files != null) {
                filesToScan = new ArrayList<String>(files.size());

                for (File file : files) {
                    filesToScan.add(file.getAbsolutePath());
                }
            } else {
                File folder = target.getFolder();
                if (folder != null && !folder.isDirectory()) {
                    throw new IllegalArgumentException(folder + " is not a directory");
                }

                if (folder != null) {
                    filesToScan = new ArrayList<String>(1);
                    filesToScan.add(folder.getAbsolutePath());
                } else {
                    filesToScan = new ArrayList<String>();
                }
            }

            String[] excludes = Helpers.mergeToArrays(filesToScan, target.getFoldersToExclude());

            PerformanceConfigurator.enableProfiler(PerformanceConfigurator.PROFILE_MTSCANNER);
            int scanResult = scanner.scanFiles(filesToScan, Arrays.asList(excludes), target.getApplications(), scanFlags, this);
            PerformanceConfigurator.disableProfiler(PerformanceConfigurator.PROFILE_MTSCANNER);

            eventRecorder = null;

            // The crash state is reset only after a scan returning 0.
            if (scanResult == 0) {
                com.norsavia.updater.AvBasesCrashHandler crashHandler = Helpers.createCrashHandler();
                crashHandler.resetCrashState();
            }

            // Results -21, -12, -3, 0 and 12 count as normal completion; any other code is raised
            // as ScannerRuntimeException, for example -19 when the reply carried a false success
            // flag.
            if (scanResult != -21 &&
                    scanResult != -12 &&
                    scanResult != -3 &&
                    scanResult != 0 &&
                    scanResult != 12) {
                throw new ScannerRuntimeException(scanResult);
            }
        } finally {
            // Runs on every exit, including the throw above, so stopScan stops sending commands
            // and the next scan can take the lock.
            scanInProgress = false;
            lock.unlock();
        }
    }

    @Override
    public final void dispatch(ValueReader reader, ValueWriter writer) {
        int eventType = reader.readInt();
        int errorCode = reader.readInt();
        String file = reader.readString();
        String name = reader.readString();
        String pkg = reader.readString();
        int threadId = reader.readInt();

        // value not used here
        reader.readBoolean();

        String verdict = reader.readString();
        String verdictId = reader.readString();
        int returnCode = reader.readInt();
        int verdictType = reader.readInt();
        int severity = reader.readInt();
        boolean cloudChecked = reader.readBoolean();
        boolean md5Present = reader.readBoolean();
        byte[] md5 = null;
        if (md5Present) {
            md5 = reader.readBytes();
        }

        // An empty object name falls back to the file path, making the two equal; the event 2
        // branch below then sends no end notice for that object.
        if (StringUtils2.isNullOrEmpty(name)) {
            name = file;
        }

        // Return code -77 marks the object UDS-trusted, and the same flag goes into both the
        // object info and any threat info.
        boolean udsTrusted = returnCode == -77;
        ObjectInfoPool pool = objectInfoPool;
        PooledObjectInfo objectInfo;
        // Takes the last free pooled object if there is one, otherwise allocates a new one tied to
        // the same pool; a reused object keeps its old values until overwritten just below.
        if (!pool.freeObjects.isEmpty()) {
            objectInfo = pool.freeObjects.remove(pool.freeObjects.size() - 1);
        } else {
            objectInfo = new PooledObjectInfo(pool);
        }
        objectInfo.fileFullPath = file;
        objectInfo.objectName = name;
        objectInfo.packageName = pkg != null ? pkg : "";
        objectInfo.udsTrusted = udsTrusted;
        objectInfo.threadId = threadId;

        ScanThreatInfo threatInfo = null;
        // Event types 12, 1 and 3 carry a verdict. With no package the object is a plain file and
        // is skipped if an application threat was already reported for its path this scan; with a
        // package it becomes an application threat and its path is recorded. Each side picks the
        // md5 variant when md5 bytes were sent.
        if (eventType == 12 || eventType == 1 || eventType == 3) {
            if (StringUtils2.isNullOrEmpty(pkg)) {
                if (reportedPaths.contains(file)) {
                    return;
                }

                if (md5Present) {
                    threatInfo = new ThreatInfoWithMd5(verdict, verdictId, name, file, udsTrusted, VerdictType.fromInt(verdictType), SeverityLevels.fromCode(severity), returnCode, cloudChecked, md5);
                } else {
                    threatInfo = new ScanThreatInfo(verdict, verdictId, name, file, udsTrusted, VerdictType.fromInt(verdictType), SeverityLevels.fromCode(severity), returnCode, cloudChecked);
                }
            } else {
                if (md5Present) {
                    threatInfo = new EAppThreatInfo(verdict, verdictId, name, file, pkg, udsTrusted, VerdictType.fromInt(verdictType), SeverityLevels.fromCode(severity), returnCode, cloudChecked, md5);
                } else {
                    threatInfo = new ApplicationThreat(verdict, verdictId, name, file, pkg, udsTrusted, VerdictType.fromInt(verdictType), SeverityLevels.fromCode(severity), returnCode, cloudChecked);
                }

                reportedPaths.add(file);
            }

            // When neither 0x200 nor 0x400 is set in the scan flags, the threat is marked cloud
            // check failed whatever cloudChecked said.
            if ((scanFlags & 0x200) == 0 && (scanFlags & 0x400) == 0) {
                threatInfo.cloudCheckFailed = true;
            }
        }

        // For event types other than 12, 1 and 3 the recorder receives a null threat info.
        if (eventRecorder != null) {
            eventRecorder.dispatchEvent(threatInfo, objectInfo, eventType, errorCode);
        }

        ObjectStatus status;

        // Example: error code 7 or 8 maps to AccessDenied, and any code below 0 or above 9 to
        // UnknownError.
        switch (errorCode) {
            case 0:
            case 1:
            case 5:
                status = ObjectStatus.Ok;
                break;
            case 2:
            case 3:
            case 4:
                status = ObjectStatus.Skipped;
                break;
            case 6:
                status = ObjectStatus.Canceled;
                break;
            case 7:
            case 8:
                status = ObjectStatus.AccessDenied;
                break;
            case 9:
                status = ObjectStatus.WriteError;
                break;
            default:
                status = ObjectStatus.UnknownError;
        }

        int statusOrdinal = status.ordinal();

        switch (eventType) {
            // Object end: if a skip was recorded for this thread, the end is reported as Skipped
            // whatever the current code, and the mark is cleared. Example: event 2 with error 3 on
            // thread 4, then event 0 with error 0 on thread 4, reports Skipped.
            case 0:
                if (objectStatusMap.get(threadId, -1) == ObjectStatus.Skipped.ordinal()) {
                    eventListener.onScanObjectEnd(objectInfo, ObjectStatus.Skipped);
                    objectStatusMap.put(threadId, -1);
                } else {
                    eventListener.onScanObjectEnd(objectInfo, status);
                }

                break;
            case 1:
            case 3:
                // threatInfo is non-null here, since events 1 and 3 always build one before
                // reaching this point.
                ThreatType threatType = ThreatClassifier.classifyThreat(threatInfo);

                eventListener.onMalwareDetected(objectInfo, threatInfo, threatType);
                break;
            case 2:
                // A skip is only remembered for the thread here and is reported when that thread's
                // event 0 arrives.
                if (statusOrdinal == ObjectStatus.Skipped.ordinal()) {
                    objectStatusMap.put(threadId, ObjectStatus.Skipped.ordinal());
                    return;
                }

                if (!objectInfo.getFileFullPath().equals(objectInfo.getObjectName())) {
                    eventListener.onScanObjectEnd(objectInfo, status);
                }

                break;
            case 5:
                // Object begin: clears any stale skip mark for the thread before notifying.
                objectStatusMap.put(threadId, -1);
                eventListener.onScanObjectBegin(objectInfo);
                return;
            // Event 12 and any unlisted type end here with no listener call, although event 12 may
            // already have reached the recorder.
            default:
                return;
        }
    }
}
