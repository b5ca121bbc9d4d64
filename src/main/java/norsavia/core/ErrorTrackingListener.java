package norsavia.core;

/**
 * Forwards each call to the delegate and keeps the last status. onDone resets it to 0; a status of
 * -2 stops the proxy methods from starting the interceptor.
 */
public final class ErrorTrackingListener implements Listener {
    private final Listener delegate;
    int lastStatus = 0;

    public ErrorTrackingListener(Listener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onDone() {
        this.lastStatus = 0;
        this.delegate.onDone();
    }

    @Override
    public final void onStatus(int status) {
        this.lastStatus = status;
        this.delegate.onStatus(status);
    }
}
