/*
 * Base for a single scan run that other threads can pause, resume and stop. scan() checks the
 * license, holds scanLock and keeps scanActive set while the subclass doScan runs. doScan calls
 * checkContinue between steps, and checkContinue blocks on this object's monitor while paused.
 * pause, resume and stop only work while some thread holds the lock. They change the volatile
 * flags under the monitor, call the onPause, onResume or onStop hook, and wake the waiting scan
 * thread with notify.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.antivirus.impl.ScannerRuntimeException;
import com.norsavia.license.LicenseChecker;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.SdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public abstract class ScanTask {
protected volatile boolean paused;
    protected volatile boolean scanActive;
    /**
     * Held for the whole scan() call. The control methods use isLocked only to tell whether any
     * thread is scanning, not which one.
     */
    public ReentrantLock scanLock = new ReentrantLock();

    protected abstract void onPause();

    /**
     * Returns true when storage reports patches and a listed file exists but cannot be read. Files
     * whose parent is not a directory are skipped, and an empty list or no patches gives false.
     */
    protected static boolean hasUnreadableBases() {
        ArrayList<FileHolder> fileHolders = new ArrayList<FileHolder>();

        boolean usePatches = BasesStorage.getInstance().readFiles(fileHolders);

        if (usePatches) {
            for (FileHolder fileHolder : fileHolders) {
                File folder = fileHolder.file.getParentFile();
                if (!folder.isDirectory() || !folder.exists()) {
                    continue;
                }

                boolean exists = fileHolder.file.exists();
                boolean canRead = fileHolder.file.canRead();
                if (exists && !canRead) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void resume() {
        if (!scanLock.isLocked()) {
            throw new IllegalStateException("Scanning is not running");
        }

        synchronized (this) {
            if(!paused) {
                throw new IllegalStateException("Scanning is not paused");
            }

            onResume();
            paused = false;
            // A thread waits in checkContinue only while scanActive is true, so notify is skipped
            // otherwise.
            if(scanActive) {
                notify();
            }
        }
    }

    /**
     * Keeps each installed app whose package name fully matches at least one pattern. The break
     * adds an app once even when several patterns match.
     */
    protected static List<ApplicationInfo> getMatchingApplications(Context context, List<PatternHolder> patterns) {
        final List<ApplicationInfo> allInstalledApplications = SdkUtils.getInstalledApplications(context, 0);

        final List<ApplicationInfo> matchedInstalledApplications = new ArrayList<ApplicationInfo>();

        for (final ApplicationInfo applicationInfo : allInstalledApplications) {
            for (PatternHolder patternHolder : patterns) {
                Pattern pattern = patternHolder.pattern;
                if (pattern.matcher(applicationInfo.packageName).matches()) {
                    matchedInstalledApplications.add(applicationInfo);
                    break;
                }
            }
        }

        return matchedInstalledApplications;
    }

    public final void stop() {
        if (!scanLock.isLocked()) {
            throw new IllegalStateException("Scanning is not running");
        }

        synchronized (this) {
            if (scanActive) {
                // Clearing scanActive first makes checkContinue return false. A paused scan is
                // then unpaused and notified so its wait ends.
                scanActive = false;

                onStop();
                if (paused) {
                    paused = false;
                    notify();
                }
            }
        }
    }

    protected abstract boolean doScan() throws SdkLicenseViolationException;

    /**
     * Blocks the scanning thread while paused and returns false once stopped. An interrupt stops
     * the scan and stays set on the thread.
     */
    protected final boolean checkContinue() {
        // The unlocked check on the volatile flags keeps the running case free of locking. The
        // loop rechecks under the monitor after each wakeup.
        if (paused && scanActive) {
            synchronized(this) {
                while (paused && scanActive) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        stop();
                    }
                }
            }
        }

        return scanActive;
    }

    /**
     * Error codes -19, -4 and -47 count as ignorable, and callers end the scan without rethrowing
     * them.
     */
    protected static boolean isIgnorableError(final ScannerRuntimeException e) {
        return e.getErrorCode() == -19
                || e.getErrorCode() == -4
                || e.getErrorCode() == -47;
    }

    protected abstract void onResume();

    public final void pause() {
        if (!scanLock.isLocked()) {
            throw new IllegalStateException("Scanning is not running");
        }

        synchronized (this) {
            if(paused) {
                throw new IllegalStateException("Scanning is already paused");
            }

            onPause();
            paused = true;
        }
    }

    public final boolean scan() throws SdkLicenseViolationException {
        // The license check runs before the lock is taken, so an unlicensed call throws without
        // marking a scan as running.
        LicenseChecker.ensureLicensed();

        scanLock.lock();
        try {
            scanActive = true;
            return doScan();
        } finally {
            scanActive = false;
            scanLock.unlock();
        }
    }

    protected abstract void onStop();
}
