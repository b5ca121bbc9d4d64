/*
 * Runs the owner's single-scanner self check on a thread of its own. It leaves the result, or any
 * exception that is not ignorable, in fields that the owner reads after join. A compromised result
 * stops the multithreaded scan.
 */
package norsavia.core;

import com.norsavia.antivirus.CompromisedResult;
import com.norsavia.antivirus.impl.ScannerRuntimeException;

final class SelfScanThread extends Thread {
    Exception error;
    CompromisedResult result;

    private ThreadedScanTask owner;

    SelfScanThread(final ThreadedScanTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            if (!owner.checkContinue()) {
                return;
            }

            result = owner.scanner.scanSelf(null);
            if (result.isCompromised()) {
                owner.stopMultiScan();
            } else {
                // The return value is unused; the call only blocks here while the task is paused.
                owner.checkContinue();
            }
        } catch (ScannerRuntimeException e) {
            if (!ScanTask.isIgnorableError(e)) {
                error = e;
            }
        } catch (Exception e) {
            error = e;
        }
    }
}
