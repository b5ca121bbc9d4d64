/*
 * Contract for a cancellable API request that reports whether it is still running.
 */
package fs.security.libapiservices;

public interface APIRequest {
    boolean isInProgress();

    void cancel();
}
