package fs.security.backoffmanager;

/**
 * Callback interface for different Backoff response.
 */

public interface IBackoffHandlerResponseCallback {
    /**
     * @param timeValue
     * Time interval which can be used to check back offs.
     */
    void timeInterval(double timeValue);
    /**
     * When timer is over
     */
    void onFinish();
    /**
     * When Max retries achieved for timer
     */
    void maxRetriesAchieved();
}
