/*
 * Posted on the main looper, it clears the pending flag and, while listening, starts
 * RescanCheckTask on a new thread so the session calls stay off the main thread.
 */
package norsavia.core;

final class RescanTask implements Runnable {
    final MountScanMonitor monitor;

    RescanTask(MountScanMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        this.monitor.rescanPending = false;
        if(this.monitor.listening.get()) {
            new Thread(new RescanCheckTask(this)).start();
        }
    }
}
