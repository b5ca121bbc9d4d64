package fs.security.backoffmanager.Strategies;

/**
 * Base Stragey class.
 * Right now implemented exponential handler.
 */

public interface IBackoffStrategy {
    /** A method to be used for getting the backoff wait duration
     * @return the waiting duration for this back off
     */
    double getWaitDuration();

}
