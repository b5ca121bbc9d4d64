package fs.security.backoffmanager;

/**
 * This is Backoff Handler class and responsible for storing backoff related data like
 * Current interval, retries etc.
 */

public class BackoffHandler {
    /**
     * Local interval count which is used in Exponential Formula.
     */
    int mCurrentInterval;
    /**
     * Currently retries count to use exponentail formual
     */
    int mCurrentNoOfRetries;
    /**
     * Remaining time.
     */
    double mRemainingTime;

    /**
     * Various constants passed to back off handler service to meet
     * various conditions.
     */
    private static final int MAX_INTERVAL = 5;
    private static final int MIN_INTERVAL = 2;
    private static final int EXPONENTIAL_BACKOFF_EXPONENT = 2;
    private static final int MAX_NO_OF_RETRIES = 5;
    private static final int MAX_TIMEOUT_DURATION = 60;
    private static final long DELAY_FOR_TIMER = 1000;
    static final long SECOND_TO_MILLISECOND = 1000;

    /**
     * Configurable backoff parameters.
     */
    int mMaxInterval;
    /**
     * Cap in seconds, applied after the extra second is added. setMaxDelay writes this field.
     */
    long mMaxTimeout;
    int mMaxRetries;
    /**
     * Turns seconds into the timer duration. Less 500 ms, it also sets the tick interval.
     */
    long mDelayForTimer;
    int mExponent;

    /**
     * Constructor to set above params to default values.
     */
    public BackoffHandler(){
        // With the defaults, retries one to five wait 3, 5, 9, 17 and 33 seconds, all under the
        // 60-second cap. The sixth call reports max retries.
        mCurrentInterval = MIN_INTERVAL;
        mMaxInterval =  MAX_INTERVAL;
        mMaxTimeout = MAX_TIMEOUT_DURATION;
        mMaxRetries = MAX_NO_OF_RETRIES;
        mCurrentNoOfRetries = 0;
        mRemainingTime = 0;
        mDelayForTimer = DELAY_FOR_TIMER;
        mExponent = EXPONENTIAL_BACKOFF_EXPONENT;
    }

    /**
     * Setter Methods
     */
    void setCurrentInterval(int i_CurrentInterval) { mCurrentInterval = i_CurrentInterval; }
    void setCurrentNoOfRetries(int i_CurrentNoOfRetries) { mCurrentNoOfRetries = i_CurrentNoOfRetries; }
    /**
     * Holds the last reported seconds left, which are added to the next wait.
     */
    void setRemainingTime(double i_MRemainingTime) {
        mRemainingTime = i_MRemainingTime;
    }
    public void setMaxInterval( int i_MaxInterval) { mMaxInterval = i_MaxInterval; }
    public void setMaxDelay(long i_MaxDelay) { mMaxTimeout = i_MaxDelay; }
    public void setMaxRetries(int i_MaxRetries) { mMaxRetries = i_MaxRetries; }
    public void setDelayForTimer(long i_DelayForTimer) { mDelayForTimer = i_DelayForTimer; }
    public void setExponentForExponentialBackoff(int i_Exponent){ mExponent = i_Exponent; }


}
