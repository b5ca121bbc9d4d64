/*
 * Runs one scan on the calling thread with a single, lazily created scanner. doScan checks that
 * the bases are readable and optionally runs a self check. It then scans each listed file or
 * folder, and after that each installed app whose package matches the base patterns. checkContinue
 * is called between steps so that pause and stop take effect. True means a threat was found, the
 * bases are unreadable or the self check was compromised. False means clean, stopped, or an
 * ignorable scanner error.
 */
package norsavia.core;

import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.CompromisedResult;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.antivirus.impl.ScannerRuntimeException;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SingleScanTask extends ScanTask {
    /**
     * Created on the first doScan and kept for later scans. It is volatile so that the hooks
     * running on other threads see it.
     */
    volatile Scanner scanner;

    @Override
	protected final void onPause() {
        if (scanner != null) {
            scanner.pauseScan();
        }
    }

    @Override
    protected final boolean doScan() throws SdkLicenseViolationException {
        // Double-checked creation: the outer check skips the monitor once a scanner exists, and
        // the inner check stops two threads from both creating one.
        if (scanner == null) {
            synchronized (this) {
                if (scanner == null) {
                    final Antivirus antivirus = AntivirusInstance.getInstance();
                    if (!antivirus.isInitialized()) {
                        throw new IllegalStateException("Antivirus is not initialized. initAntivirus must be called first");
                    }

                    // Waits on the monitor while paused, because there is no scanner yet for
                    // onPause to pause. A resume or stop wakes it.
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
                    // A stop during the wait leaves scanner null, which makes the method return
                    // false.
                    if (scanActive) {
                        scanner = antivirus.createScanner();
                    }

                    if (scanner == null) {
                        return false;
                    }
                }
            }
        }

        SingleScanListener eventListener = new SingleScanListener(this);

        try {
            // Unreadable base files end the scan with true before any object is scanned.
            if (hasUnreadableBases()) {
                return true;
            }

            if (AppPreferences.getInstance().isScanSelfRootEnabled()) {
                final CompromisedResult result = scanner.scanSelf(null);
                if (result.isCompromised()) {
                    return true;
                }

                if (!checkContinue()) {
                    return false;
                }
            }

            ArrayList<BaseItem> items = new ArrayList<BaseItem>();
            ArrayList<PatternHolder> patterns = new ArrayList<PatternHolder>();
            if (!BasesStorage.getInstance().readItems(items, patterns)) {
                return false;
            }

            // Items whose path does not exist on disk are skipped silently.
            for(BaseItem item: items) {
                if (!checkContinue()) {
                    return false;
                }

                String path = item.baseName;
                File file = new File(path);
                if (file.exists()) {
                    switch (item.itemType) {
                        case Folder:
                            // When the item has no paths list, null is passed through as the
                            // exclusions.
                            String[] pathsToExclude = null;
                            if (item.paths != null) {
                                pathsToExclude = item.paths.toArray(new String[item.paths.size()]);
                            }
                            scanner.scanFolder(item.baseName, 98304,
                                2, eventListener, pathsToExclude,
                                false);
                            break;
                        case File:
                            scanner.scanFile(item.baseName, 98304,
                                2, eventListener, false);
                            break;
                        default:
                            final String message = "Unsupported path type: " + item.itemType.toString();
                            throw new IllegalStateException(message);
                    }
                    // The listener sets this flag during the call above, so the scan ends at the
                    // first item that reports a threat.
                    if (eventListener.threatFound) {
                        return true;
                    }
                }
            }

            if (!checkContinue()) {
                return false;
            }

            List<ApplicationInfo> matchedInstalledApplications = ThreadedScanTask.getMatchingApplications(NorsaViaImpl.getInstance().getContext(), patterns);
            for (ApplicationInfo applicationInfo : matchedInstalledApplications) {
                if (!checkContinue()) {
                    return false;
                }

                scanner.scanInstalledApplication(applicationInfo, 2,
                    eventListener, null, false,
                    98304);

                if (eventListener.threatFound) {
                    return true;
                }
            }
            return false;
        } catch (ScannerRuntimeException e) {
            if (!isIgnorableError(e)) {
                throw e;
            }
            return false;
        }
    }

    @Override
    public final void onResume() {
        if (scanner != null) {
            scanner.resumeScan();
        }
    }

    @Override
    protected final void onStop() {
        if (scanner != null) {
            scanner.stopScan();
        }
    }
}
