package norsavia.core;

/**
 * Runs on the main handler after the delay, then hands the task to the single-thread executor.
 * Queued steps run off the main thread, one at a time, in order.
 */
final class ExecutorPostTask implements Runnable {
    private BrowserUrlMonitor monitor;
    private Runnable task;

    ExecutorPostTask(BrowserUrlMonitor monitor, Runnable task) {
        this.monitor = monitor;
        this.task = task;
    }

    @Override
    public final void run() {
        this.monitor.executor.execute(this.task);
    }
}
