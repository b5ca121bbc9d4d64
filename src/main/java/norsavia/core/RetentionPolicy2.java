package norsavia.core;

/**
 * When an unsent agreement event is sent again: firstRetryDelay after the first try, then
 * nextRetryDelay between tries, at most retryCount tries.
 */
public final class RetentionPolicy2 {
    public final long firstRetryDelay;
    public final long nextRetryDelay;
    public final int retryCount;

    public RetentionPolicy2(long firstRetryDelay, long nextRetryDelay, int retryCount) {
        this.firstRetryDelay = firstRetryDelay;
        this.nextRetryDelay = nextRetryDelay;
        this.retryCount = retryCount;
    }
}
