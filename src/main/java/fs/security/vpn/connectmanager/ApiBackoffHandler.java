package fs.security.vpn.connectmanager;

import fs.security.backoffmanager.BackoffHandlerService;
import fs.security.backoffmanager.IBackoffHandlerResponseCallback;

import java.util.Observable;

/**
 * {@link ApiBackoffHandler}
 * <p>Handles the backoff retry of the API failure using {@link BackoffHandlerService} <p/>
 *
 */
public class ApiBackoffHandler extends Observable {

    /**
     * One instance shared by all callers, created on the first getInstance call.
     */
    private static ApiBackoffHandler mObserver = null;
    private BackoffHandlerService mBackoffHandlerService;
    private boolean mIsMaxRetriesAchieved;
    private boolean mIsRetrying;
    private boolean mIsCanceled;
    private double mTime;

    static ApiBackoffHandler getInstance() {

        if (mObserver == null) {
            mObserver = new ApiBackoffHandler();
        }
        return mObserver;
    }

    /**
     * Used to initialise the backoff retry values
     */
    void init() {
        // Resets the flags but keeps any existing backoff service, so a running retry schedule
        // carries on.
        mIsMaxRetriesAchieved = false;
        mIsRetrying = false;
        mIsCanceled = false;
        mTime = 0;
    }

    /**
     * De-initialise the backoff retry values and drops the backoff retry Service
     */
    void deinit() {
        mIsRetrying = false;
        mIsMaxRetriesAchieved = false;
        mIsCanceled = false;
        // Dropping the service makes the next executeBackoffHandler build a fresh one.
        mBackoffHandlerService = null;
        mTime = 0;
    }

    /**
     * Starts the backoff service to handle the retries on API failure
     *
     * @see {@link #mBackoffResponseCallback}
     */
    void executeBackoffHandler() {
        // The service is reused across calls and only started when idle, so repeated failures
        // don't start overlapping timers.
        if (mBackoffHandlerService == null) {
            mBackoffHandlerService = new BackoffHandlerService(mBackoffResponseCallback);
        }

        if (!mBackoffHandlerService.isExecuting()) {
            mBackoffHandlerService.execute();
        }
    }

    /**
     * Stops the backoff service
     */
    private void cancelBackOffHandler() {
        if (mBackoffHandlerService != null && mBackoffHandlerService.isExecuting()) {
            mBackoffHandlerService.stop();
        }
    }

    boolean isMaxRetriesAchieved() {
        return mIsMaxRetriesAchieved;
    }

    boolean isRetrying() {
        return mIsRetrying;
    }

    boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * Cancels the ongoing backoff retry
     */
    public void cancel() {
        cancelBackOffHandler();
        // The flag is set after stopping, so observers see a stopped service along with the
        // cancel.
        mIsCanceled = true;
        // Observable.notifyObservers does nothing unless setChanged is called first.
        setChanged();
        notifyObservers();
    }

    /**
     * Forces the ongoing backoff retry to execute the API if one is in progress
     */
    public void retryNow() {
        // Ends the wait early and reports retrying, so observers run the API call now.
        cancelBackOffHandler();
        mIsRetrying = true;
        setChanged();
        notifyObservers();
    }

    public double getRemainingTime() {
        return mTime;
    }

    /**
     * {@link #mBackoffResponseCallback} notifies when the back off retry starts and ends by updating the
     * {@link #mIsRetrying} and sending the {@link #mTime} remaining for the back-off retry
     *
     * @see IBackoffHandlerResponseCallback
     */
    private final IBackoffHandlerResponseCallback mBackoffResponseCallback = new IBackoffHandlerResponseCallback() {
        @Override
        public void timeInterval(double time) {
            // A tick of the wait: stores the remaining time and clears retrying because the wait
            // is still running.
            mTime = time;
            mIsRetrying = false;
            setChanged();
            notifyObservers();
        }

        @Override
        public void onFinish() {
            // The wait has ended; observers should run the API call.
            mIsRetrying = true;
            setChanged();
            notifyObservers();
        }

        @Override
        public void maxRetriesAchieved() {
            // The service is dropped so a later executeBackoffHandler builds a new one instead of
            // reusing this one.
            mBackoffHandlerService = null;
            mIsMaxRetriesAchieved = true;
            setChanged();
            notifyObservers();
        }
    };

}
