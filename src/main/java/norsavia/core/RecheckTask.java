package norsavia.core;

/**
 * Runs refreshBlockState off the thread that received the package event.
 */
final class RecheckTask implements Runnable {
    private WebFilterEngine filter;

    RecheckTask(WebFilterEngine filter) {
        this.filter = filter;
    }

    @Override
    public final void run() {
        this.filter.refreshBlockState();
    }
}
