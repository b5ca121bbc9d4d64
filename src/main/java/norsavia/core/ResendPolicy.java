package norsavia.core;

/**
 * When an unsent agreement event is sent again: firstRetryDelay after the first try, then
 * nextRetryDelay between tries, at most retryCount tries.
 */
public final class ResendPolicy {
    public final long firstRetryDelay;
    public final long nextRetryDelay;
    public final int retryCount;

    public ResendPolicy(long firstRetryDelay, long nextRetryDelay, int retryCount) {
        this.firstRetryDelay = firstRetryDelay;
        this.nextRetryDelay = nextRetryDelay;
        this.retryCount = retryCount;
    }
}
