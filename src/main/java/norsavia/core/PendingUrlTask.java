package norsavia.core;

final class PendingUrlTask implements Runnable {
    String url;
    AppFilterRule browserConfig;
    private BrowserUrlWatcher owner;

    PendingUrlTask(BrowserUrlWatcher owner) {
        this.owner = owner;
    }

    /**
     * url and browserConfig are read when the task runs, so values written after posting but
     * before running are the ones reported.
     */
    @Override
    public synchronized final void run() {
        owner.notifier.rememberUrl(url);
        owner.notifier.detect(browserConfig.defaultResult, browserConfig.strictMatch);
    }
}
