/*
 * Builds the scan target on a worker thread and then runs the multithreaded scan over it. It lists
 * the installed applications without the host app and picks a folder by mode. It then signals
 * FilesCountThread through the shared ready flag and the target's monitor, and finally starts the
 * scan with the session as listener, unless the session was stopped in the meantime.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.dorrarex.components.io.PathScanner;
import com.norsavia.antivirus.easyscanner.EasyMode;
import com.norsavia.antivirus.multithread.ScanTarget;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.shared.SdkUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class ScanWorkerThread extends Thread {

    private ScanTarget target;

    private EasyMode mode;

    private EasyScanSession scanner;

    private AtomicBoolean readyFlag;

    private int scanFlags;

    ScanWorkerThread(EasyScanSession scanner, ScanTarget target, EasyMode mode,
            AtomicBoolean readyFlag, int scanFlag) {
        this.scanner = scanner;
        this.target = target;
        this.mode = mode;
        this.readyFlag = readyFlag;
        this.scanFlags = scanFlag;
    }

    @Override
    public void run() {
        final Context context = NorsaViaImpl.getInstance().getContext();
        final String sdkmain = context.getPackageName();
        final List<ApplicationInfo> apps = SdkUtils.getInstalledApplications(context, 0);
        // The loop also ends early if the scan is stopped, leaving the rest of the list
        // unfiltered.
        for (Iterator<ApplicationInfo> iterator = apps.iterator();
             iterator.hasNext() && scanner.waitWhilePaused(); ) {
            ApplicationInfo info = iterator.next();
            // The host app's own package is dropped from the list of apps to scan.
            if (sdkmain != null && info.packageName.equals(sdkmain)) {
                iterator.remove();
            }
        }
        target.setApplications(apps);
        // Light and LightPlus scan the public Downloads folder only if it exists; Recommended
        // scans from the root, excluding the paths PathScanner returns; Full scans the whole root;
        // Basic sets no folder, so only apps are scanned.
        switch (mode) {
        case Light:
        case LightPlus:
            File download =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (download != null && download.isDirectory()) {
                target.setFolder(download);
            }
            break;
        case Recommended:
            final File root = new File("/");
            target.setFolder(root);
            target.setFoldersToExclude(
                    PathScanner.scanPaths(
                            NorsaViaImpl.getInstance().getContext(),
                            Environment.isExternalStorageRemovable(),
                            Integer.MAX_VALUE));
            break;
        case Full:
            target.setFolder(new File("/"));
            break;
        default:
            break;
        }
        // The flag is set under the target's monitor, so the counting thread cannot miss the
        // notify between its check and its wait.
        synchronized (target) {
            readyFlag.set(true);
            target.notify();
        }
        // A stop during setup skips the scan; otherwise the session receives the scan callbacks as
        // listener.
        if (scanner.waitWhilePaused()) {
            scanner.multithreadedScanner.scan(target, scanFlags, scanner);
        }
    }

}
