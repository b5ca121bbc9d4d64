/*
 * Runs one scan with a multithreaded scanner on the calling thread. When self checks are enabled,
 * a single scanner runs on a SelfScanThread at the same time. runThreadedScan creates the
 * multithreaded scanner once and starts the self check. It then gathers all base items and
 * matching apps into one scanTargets call, and finally joins the self check thread and turns its
 * outcome into the result. The pause, resume and stop hooks act on both scanners. A threat found
 * on either side stops the other scanner.
 */
package norsavia.core;

import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.antivirus.impl.ScannerRuntimeException;
import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.antivirus.multithread.ScanTarget;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThreadedScanTask extends ScanTask {
    /**
     * Created on the first scan and reused afterwards, so its thread count is fixed when it is
     * first created.
     */
    volatile MultithreadedScanner multiScanner;
    /**
     * Set before each SelfScanThread starts and reset to null after the join.
     */
    volatile Scanner scanner;

/**
 * Stops the scanner only if it exists and reports a scan in progress, so the call does nothing
 * when no scan runs.
 */
final void stopMultiScan() {
        MultithreadedScanner multithreadedScanner = multiScanner;

        if (multithreadedScanner != null && multithreadedScanner.isScanInProgress()) {
            multithreadedScanner.stopScan();
        }
    }

    final void stopScanner() {
        Scanner scanner = this.scanner;

        if (scanner != null && scanner.isScanInProgress()) {
            scanner.stopScan();
        }
    }

    private boolean runThreadedScan(final int threadCount) throws SdkLicenseViolationException {
        final AppPreferences appPreferences = AppPreferences.getInstance();
        final boolean scanSelfRoot = appPreferences.isScanSelfRootEnabled();

        int actualThreadCount = threadCount;
        if (scanSelfRoot) {
            // The self check thread takes one worker: with 4 threads the multithreaded scanner
            // gets 3, and with 1 it still gets 1.
            actualThreadCount = Math.max(actualThreadCount - 1, 1);
        }

        // Create a multi-threaded scanner
        if (multiScanner == null) {
            synchronized (this) {
                if (multiScanner == null) {
                    final Antivirus antivirus = AntivirusInstance.getInstance();
                    if (!antivirus.isInitialized()) {
                        throw new IllegalStateException("Antivirus is not initialized. initAntivirus must be called first");
                    }

                    // No scanner exists yet for onPause to pause, so the thread waits on the
                    // monitor until a resume or stop.
                    while (true) {
                        if (paused && scanActive) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                stop();
                            }
                        } else {
                            break;
                        }
                    }
                    if (scanActive) {
                        multiScanner = antivirus.createMultithreadedScanner(1, actualThreadCount);
                    }

                    if (multiScanner == null) {
                        return false;
                    }
                }
            }
        }

        final ThreadedScanListener listener = new ThreadedScanListener(this);

        try {

            SelfScanThread selfScanThread = null;
            if (scanSelfRoot) {
                final Antivirus antivirus = AntivirusInstance.getInstance();

                // Assigned under the monitor; SelfScanThread reads it through owner.scanner.
                synchronized (this) {
                    scanner = antivirus.createScanner();
                }

                selfScanThread = new SelfScanThread(this);
                selfScanThread.start();
            }

            if (hasUnreadableBases()) {
                return true;
            }

            ArrayList<BaseItem> items = new ArrayList<>();
            ArrayList<PatternHolder> patterns = new ArrayList<PatternHolder>();

            if (BasesStorage.getInstance().readItems(items, patterns)) {
                final List<File> foldersToScan = new ArrayList<File>();
                final List<String> foldersToExclude = new ArrayList<String>();
                // Files and folders both go into foldersToScan, and the exclusions from all folder
                // items are merged into one list.
                for (BaseItem item : items) {
                    foldersToScan.add(new File(item.baseName));

                    if (item.itemType == BasesStorage.ItemType.Folder && item.paths != null) {
                        for (String folder : item.paths) {
                            foldersToExclude.add(folder);
                        }
                    }
                }

                final List<ApplicationInfo> matchedInstalledApplications = getMatchingApplications(NorsaViaImpl.getInstance().getContext(), patterns);
                final ScanTarget target = new ScanTarget();
                target.setApplications(matchedInstalledApplications);
                target.setFoldersToExclude(foldersToExclude);

                // This is the last pause or stop check before the single blocking scanTargets
                // call, which covers paths and apps together.
                if (!checkContinue()) {
                    return false;
                }
                ((MultithreadedScannerImpl) multiScanner).scanTargets(foldersToScan, target, 98304, listener);

                if (listener.threatFound) {
                    return true;
                }

                if (!checkContinue()) {
                    return false;
                }
        }

            // The join waits for the self check, which may still be running after a clean
            // multithreaded scan.
            if (selfScanThread != null) {
                //noinspection finally
                try {
                    selfScanThread.join();
                } catch (InterruptedException e) {
                    // disregard
                } finally {
                    // Cleared in finally so the hooks stop using the single scanner even when the
                    // join is interrupted.
                    scanner = null;
                }

                // A result wins over an error: a compromised self check gives true and a clean one
                // gives false. A stored exception is rethrown, wrapped, only when there is no
                // result.
                if (selfScanThread.result != null) {
                    return selfScanThread.result.isCompromised();
                }

                if (selfScanThread.error != null) {
                    throw new RuntimeException(selfScanThread.error);
                }
            }

        } catch (ScannerRuntimeException e) {
            if (!isIgnorableError(e)) {
                throw e;
            }
        }

        return false;
    }

@Override
    protected final void onPause() {
        MultithreadedScanner scanner = multiScanner;
        if (scanner != null) {
            scanner.pauseScan();
        }

        Scanner singleScanner = this.scanner;
        if (singleScanner != null) {
            singleScanner.pauseScan();
        }
    }

    @Override
    protected final boolean doScan() throws SdkLicenseViolationException {
        return runThreadedScan(ThreadCountCalculator.calculateThreadCount(NorsaViaImpl.getInstance().getContext()));
    }

    @Override
    protected final void onResume() {
        MultithreadedScanner scanner = multiScanner;
        if (scanner != null) {
            scanner.resumeScan();
        }

        Scanner singleScanner = this.scanner;
        if (singleScanner != null) {
            singleScanner.resumeScan();
        }
    }

    @Override
    protected final void onStop() {
        stopMultiScan();
        stopScanner();
    }
}
