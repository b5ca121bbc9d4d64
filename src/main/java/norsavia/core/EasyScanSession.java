/*
 * Runs an easy scan of installed applications, plus a folder tree in some modes and an optional
 * root check, and collects the outcome in an EasyScanResult. scan holds scanLock for the whole
 * run. It starts a ScanWorkerThread, which builds the ScanTarget and feeds it to the multithreaded
 * scanner with this object as listener, and a FilesCountThread, which reports the expected count,
 * then joins both. The callbacks update the result and forward to the optional EasyListener.
 * Pause, resume and stop coordinate through this object's monitor, and the worker threads block in
 * waitWhilePaused.
 */
package norsavia.core;

import android.support.annotation.NonNull;

import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.easyscanner.EasyListener;
import com.norsavia.antivirus.easyscanner.EasyMode;
import com.norsavia.antivirus.easyscanner.EasyObject;
import com.norsavia.antivirus.easyscanner.EasyResult;
import com.norsavia.antivirus.easyscanner.EasyScanner;
import com.norsavia.antivirus.easyscanner.EasyStatus;
import com.norsavia.antivirus.multithread.MultithreadedScanEventListener;
import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.antivirus.multithread.ObjectInfo;
import com.norsavia.antivirus.multithread.ObjectStatus;
import com.norsavia.antivirus.multithread.ScanTarget;
import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.license.SdkLicenseViolationException;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class EasyScanSession implements EasyScanner,
        MultithreadedScanEventListener {

    private static final String TAG = EasyScanSession.class.getSimpleName();

    /**
     * Replaced on each scan; when null, the callbacks release each ObjectInfo themselves.
     */
    EasyListener listener;

    /**
     * Held for the whole of scan, so only one scan runs at a time and its lock state serves as the
     * in-progress flag.
     */
    private final ReentrantLock scanLock = new ReentrantLock();

    /**
     * True from the start of scan until stopScan or the end of scan clears it; waiting workers
     * exit once it is false.
     */
    private volatile boolean scanning;

    private volatile boolean paused;

    MultithreadedScanner multithreadedScanner;

    /**
     * Performs the root check; it is created on the first scan that needs it and reused
     * afterwards.
     */
    private SingleScanTask engine;

    EasyScanResult result;

    public EasyScanSession() {
    }

    @Override
    public EasyResult getResult() {
        return result;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isScanInProgress() {
        // True from the start of scan until its finally block, even before the worker threads have
        // started.
        return scanLock.isLocked();
    }

    @Override
    public void onMalwareDetected(@NonNull ObjectInfo objectInfo, @NonNull ThreatInfo threatInfo,
            @NonNull ThreatType threatType) {
        // Riskware and Adware go to the riskware list and callback; every other threat type counts
        // as malware.
        switch (threatType) {
        case Riskware:
        case Adware:
            synchronized (result.riskwareList) {
                result.riskwareList.add(threatInfo);
            }
            if (listener != null) {
                listener.onRiskwareDetected((EasyObject) objectInfo, threatInfo);
            }
            break;
        default:
            synchronized (result.malwareList) {
                result.malwareList.add(threatInfo);
            }
            if (listener != null) {
                listener.onMalwareDetected((EasyObject) objectInfo, threatInfo);
            }
        }
        // When a listener is set, the object is handed on unreleased; otherwise it is released
        // here.
        if (listener == null) {
            objectInfo.release();
        }
    }

    @Override
    public void onScanObjectBegin(@NonNull ObjectInfo objectInfo) {
        if (listener != null) {
            listener.onObjectBegin((EasyObject) objectInfo);
        } else {
            objectInfo.release();
        }
    }

    @Override
    public void onScanObjectEnd(@NonNull ObjectInfo objectInfo, @NonNull ObjectStatus objectStatus) {
        // Only objects whose name equals their full file path add to filesScanned; every object
        // adds to either objectsScanned (status Ok) or objectsSkipped (any other status).
        if (objectInfo.getFileFullPath().equals(objectInfo.getObjectName())) {
            result.filesScanned.incrementAndGet();
        }
        ((objectStatus == ObjectStatus.Ok) ? result.objectsScanned
                : result.objectsSkipped).incrementAndGet();

        if (listener != null) {
            EasyStatus status;
            switch (objectStatus) {
            case Ok:
                status = EasyStatus.Ok;
                break;
            case Skipped:
                status = EasyStatus.Skipped;
                break;
            case Canceled:
                status = EasyStatus.Canceled;
                break;
            case AccessDenied:
                status = EasyStatus.AccessDenied;
                break;
            case WriteError:
                status = EasyStatus.WriteError;
                break;
            case UnknownError:
                status = EasyStatus.UnknownError;
                break;
            // A status without a case here throws, so a new ObjectStatus value needs a mapping.
            default:
                throw new IllegalArgumentException("Wrong status: " + objectStatus);
            }
            listener.onObjectEnd((EasyObject) objectInfo, status);
        } else {
            objectInfo.release();
        }
    }

    @Override
    public void onSuspiciousDetected(@NonNull ObjectInfo objectInfo,
            @NonNull ThreatInfo suspiciousThreatInfo,
            SuspiciousThreatType suspiciousThreatType) {
        // Suspicious detections are neither recorded nor forwarded; the object is only released.
        objectInfo.release();
    }

    @Override
    public void pauseScan() {
        // The lock check runs outside the monitor; pausing is possible only while scan holds
        // scanLock.
        if (!isScanInProgress()) {
            throw new IllegalStateException("Scanning is not running");
        }
        synchronized (this) {
            if (paused) {
                throw new IllegalStateException("Scanning is already paused");
            }
            // Pauses whichever engine is active; an IllegalStateException from one that finished
            // between the check and the call is ignored.
            if (multithreadedScanner != null && multithreadedScanner.isScanInProgress()) {
                try {
                    multithreadedScanner.pauseScan();
                } catch (IllegalStateException ignored) {
                }
            }
            if (engine != null && engine.scanLock.isLocked()) {
                try {
                    engine.pause();
                } catch (IllegalStateException ignored) {
                }
            }
            // From here on, worker threads calling waitWhilePaused block until resume or stop.
            paused = true;
        }
    }

    @Override
    public void resumeScan() {
        if (!isScanInProgress()) {
            throw new IllegalStateException("Scanning is not running");
        }
        synchronized (this) {
            if (!paused) {
                throw new IllegalStateException("Scanning is not paused");
            }
            if (multithreadedScanner != null && multithreadedScanner.isScanInProgress()) {
                try {
                    multithreadedScanner.resumeScan();
                } catch (IllegalStateException ignored) {
                }
            }
            if (engine != null && engine.scanLock.isLocked()) {
                try {
                    engine.resume();
                } catch (IllegalStateException ignored) {
                }
            }
            paused = false;
            // Wakes a thread waiting in waitWhilePaused, but only while the scan has not been
            // stopped.
            if (scanning) {
                notify();
            }
        }
    }

    @Override
    public EasyResult scan(EasyMode easyMode) {
        // Blocks until the scan ends, then returns that run's result.
        scan(easyMode, null);
        return getResult();
    }

    @Override
    public void scan(EasyMode easyMode, EasyListener easyListener) {
        // Basic mode checks the root environment only when no mode was given
        final boolean modeNotSpecified = easyMode == null;
        if (easyMode == null) {
            easyMode = EasyMode.Basic;
        }
        // Blocks while another scan holds the lock, so scans from different threads run one after
        // another.
        scanLock.lock();
        try {
            scanning = true;
            listener = easyListener;
            // A fresh result for each run; getResult returns the latest one.
            result = new EasyScanResult();
            int scanFlag;
            boolean scanRoot = false;
            // Each mode picks the flag value passed to ensureBasesAvailable and to the
            // multithreaded scanner: Basic and Light share one, LightPlus and Recommended share
            // another, and Full uses a third.
            switch (easyMode) {
            case Basic:
                scanRoot = modeNotSpecified;
                scanFlag = 1536;
                break;
            case Light:
                scanRoot = true;
                scanFlag = 1536;
                break;
            case LightPlus:
            case Recommended:
                scanRoot = true;
                scanFlag = 512;
                break;
            case Full:
                scanRoot = true;
                scanFlag = 524800;
                break;
            default:
                throw new IllegalArgumentException("Wrong mode: " + easyMode);
            }
            Helpers.ensureBasesAvailable(scanFlag);
            if (scanRoot) {
                // The root check requires an extra bases check with its own flag value.
                Helpers.ensureBasesAvailable(98304);
            }
            // The multithreaded scanner is created once and reused across scans.
            if (multithreadedScanner == null) {
                multithreadedScanner =
                        AntivirusImpl.getInstance().createMultithreadedScanner();
            }
            ScanTarget scanTarget = new ScanTarget();
            // Shared by both threads: the worker sets it once the target is filled, and the
            // counter waits on the target's monitor until then.
            AtomicBoolean ready = new AtomicBoolean(false);
            Thread scanWorkerThread =
                    new ScanWorkerThread(this, scanTarget, easyMode, ready, scanFlag);
            scanWorkerThread.start();
            Thread filesCountThread = new FilesCountThread(this, scanTarget, ready, easyMode);
            filesCountThread.start();
            // The root check runs on this thread while the two worker threads proceed in parallel.
            if (scanRoot) {
                if (engine == null) {
                    engine = new SingleScanTask();
                }
                try {
                    final boolean rooted = engine.scan();
                    // The root check result is stored in the result's paused field, which isRooted
                    // reports.
                    result.paused = rooted;
                    if (rooted && listener != null) {
                        listener.onRooted();
                    }
                } catch (SdkLicenseViolationException e) {
                    // Do nothing, silently do not perform scan
                }
            }
            // Joining both threads keeps scanLock held, and isScanInProgress true, until the
            // workers are done.
            try {
                scanWorkerThread.join();
            } catch (InterruptedException ignored) {
            }
            try {
                filesCountThread.join();
            } catch (InterruptedException ignored) {
            }
        } finally {
            // The finally block releases the lock and sends the usage event whether the scan
            // completed or threw.
            scanning = false;
            scanLock.unlock();
            FeatureUsageSenderHolder.getSender().sendEvent(EventName.IsEasyScannerUsed, "true");
        }
    }

    @Override
    public void stopScan() {
        if (!isScanInProgress()) {
            throw new IllegalStateException("Scanning is not running");
        }
        synchronized (this) {
            // Checked under the monitor, so a second stop, or one after the run has ended, does
            // nothing.
            if (scanning) {
                scanning = false;
                if (multithreadedScanner != null && multithreadedScanner.isScanInProgress()) {
                    try {
                        multithreadedScanner.stopScan();
                    } catch (IllegalStateException ignored) {
                    }
                }
                if (engine != null && engine.scanLock.isLocked()) {
                    try {
                        engine.stop();
                    } catch (IllegalStateException ignored) {
                    }
                }
                // A paused scan must be woken so that its waiting threads see scanning false and
                // exit.
                if (paused) {
                    paused = false;
                    notify();
                }
            }
        }
    }

    /**
     * Called by worker threads before each step: it blocks while the session is both paused and
     * running, then returns whether work should go on. Example: if the scan is paused and then
     * stopped, the wait ends and false is returned, so the caller skips its remaining work.
     */
    final boolean waitWhilePaused() {
        // The first check runs without the monitor, so an unpaused scan never locks it; the loop
        // rechecks under the lock.
        if (paused && scanning) {
            synchronized (this) {
                while (paused && scanning) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and stops the whole scan, which also ends
                        // this loop.
                        Thread.currentThread().interrupt();
                        stopScan();
                    }
                }
            }
        }
        return scanning;
    }

}
