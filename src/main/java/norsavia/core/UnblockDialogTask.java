package norsavia.core;

import com.norsavia.antivirus.AppUninstallingHandler;

/**
 * Runnable wrapper so showUnblockDialog can be posted to another thread.
 */
final class UnblockDialogTask implements Runnable {

    private AppUninstallingHandler handler;

    UnblockDialogTask(AppUninstallingHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.showUnblockDialog();
    }
}
