/*
 * Computes, on its own thread, the total number of items the scan will cover, stores it in the
 * session's result and reports it to the listener. It waits on the target's monitor until
 * ScanWorkerThread sets the shared ready flag, then honours pause and stop through
 * waitWhilePaused.
 */
package norsavia.core;

import com.norsavia.antivirus.easyscanner.EasyMode;
import com.norsavia.antivirus.multithread.ScanTarget;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

final class FilesCountThread extends Thread {

    private ScanTarget target;

    private AtomicBoolean readyFlag;

    private EasyMode mode;

    private EasyScanSession scanner;

    FilesCountThread(EasyScanSession scanner, ScanTarget target,
            AtomicBoolean readyFlag, EasyMode mode) {
        this.scanner = scanner;
        this.target = target;
        this.readyFlag = readyFlag;
        this.mode = mode;
    }

    @Override
    public void run() {
        synchronized (target) {
            // Looping on the flag covers a notify sent before this thread began waiting;
            // interrupts are ignored and the wait goes on.
            while (!readyFlag.get()) {
                try {
                    target.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        // If the scan was stopped, nothing is stored or reported.
        if (scanner.waitWhilePaused()) {
            // Example: 40 apps in Light mode with a Downloads folder of 60 files gives 100; in
            // Basic mode only apps count.
            int filesCount = target.getApplications().size();
            if (mode != EasyMode.Basic) {
                File folder = target.getFolder();
                if (folder != null) {
                    List<String> excludePaths = target.getFoldersToExclude();
                    filesCount +=
                            scanner.multithreadedScanner
                                    .getFilesCount(folder.getPath(),
                                            excludePaths.toArray(new String[excludePaths.size()]));
                }
            }
            scanner.result.filesCount.getAndSet(filesCount);
            if (scanner.listener != null) {
                scanner.listener.onFilesCountCalculated(filesCount);
            }
        }
    }
}
