package fs.security.backoffmanager;

import static fs.security.backoffmanager.BackoffHandler.SECOND_TO_MILLISECOND;

import android.os.CountDownTimer;

import fs.security.backoffmanager.Strategies.ExponentialBackoffStrategy;
import fs.security.backoffmanager.Strategies.IBackoffStrategy;

/**
 * Service reponsible for executing back off logic.
 * It make sures that call to back off logic does not break when service is already in execution.
 */

public class BackoffHandlerService {
    /**
     * callback interface to communicate back.
     * Backoff manager passes this interface to communicate Max retries achieved
     * or WaitDuration.
     */
    private IBackoffHandlerResponseCallback mBackOffResponseCallback;
    /**
     * Backoff handler class reponsible for managing local vars.
     */
    private BackoffHandler mBackoffHandler;
    /**
     * Countdown timer for waitduration
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Bookkeeping var
     */
    private boolean mIsExecuting = false;

    /**
     * @param i_BackOffResponseCallback
     * Backoff Manager constructor which takes call and communicate to handler.
     */
    public BackoffHandlerService(IBackoffHandlerResponseCallback i_BackOffResponseCallback) {
        mBackOffResponseCallback = i_BackOffResponseCallback;
        mBackoffHandler = new BackoffHandler();
    }

    /**
     * @param i_BackOffResponseCallback
     * @param i_BackoffHandler
     * Backoff Manager constructor which takes call and communicate to handler.
     * It also passes backoff handler which can be managed by caller.
     */
    public BackoffHandlerService(IBackoffHandlerResponseCallback i_BackOffResponseCallback, BackoffHandler i_BackoffHandler) {
        mBackoffHandler = i_BackoffHandler;
        mBackOffResponseCallback = i_BackOffResponseCallback;
        if(mBackoffHandler == null) {
            mBackoffHandler = new BackoffHandler();
        }
    }

    public boolean isExecuting() {
        return mIsExecuting;
    }


    /**
     * Backoff handler execute which make sure execute function is not called twice.
     */
    public void execute() {

        // A call while a countdown runs is ignored and does not count as a retry.
        if(mIsExecuting) {
            // you are already running
            return;
        }
        // The retry count rises before the limit check. With the default limit of 5, the sixth
        // call reports max retries and starts no timer.
        mIsExecuting = true;
        //increase retries
        mBackoffHandler.setCurrentNoOfRetries(mBackoffHandler.mCurrentNoOfRetries + 1);

        // Check for retries
        if (mBackoffHandler.mCurrentNoOfRetries > mBackoffHandler.mMaxRetries) {
            mIsExecuting = false;
            if (mBackOffResponseCallback != null) {
                mBackOffResponseCallback.maxRetriesAchieved();
            }
        } else {
            //Increase interval up to max interval.
            if (mBackoffHandler.mCurrentInterval < mBackoffHandler.mMaxInterval) {
                mBackoffHandler.setCurrentInterval(mBackoffHandler.mCurrentInterval + 1);
            }

            //Get Exponential Backoff Time
            double backOffTime = getExponentialBackoffTime();
            // One second is always added, and the cap is applied after it, so the wait never
            // exceeds mMaxTimeout seconds.
            backOffTime = backOffTime + 1;
            //Check back off Time with maximum timeunit
            if (backOffTime > mBackoffHandler.mMaxTimeout) {
                backOffTime = mBackoffHandler.mMaxTimeout;
            }
            // Example: the third retry gives 2^3 + 0 + 1 = 9 seconds, times 1000 = 9000 ms.
            double backOffTimeMilliSecond = backOffTime * mBackoffHandler.mDelayForTimer;

            long duration = (long) backOffTimeMilliSecond;
            // Ticks every mDelayForTimer minus 500 ms, which is 500 ms by default.
            mCountDownTimer = new CountDownTimer(duration, mBackoffHandler.mDelayForTimer - 500) {
                @Override
                public void onTick(long leftTimeInMilliSeconds) {
                    // Long division by 1000 keeps only whole seconds, so 8999 ms reports 8.0.
                    double leftTime = leftTimeInMilliSeconds / SECOND_TO_MILLISECOND;
                    mBackoffHandler.setRemainingTime(leftTime);
                    if (mBackOffResponseCallback != null) {
                        mBackOffResponseCallback.timeInterval(leftTime);
                    }
                }

                @Override
                public void onFinish() {
                    // Reporting zero first leaves the stored remaining time at 0, so the next wait
                    // carries nothing over. mIsExecuting is cleared before onFinish, so the
                    // callback may call execute again.
                    onTick(0);
                    mIsExecuting = false;
                    if (mBackOffResponseCallback != null) {
                        mBackOffResponseCallback.onFinish();
                    }
                }
            }.start();
        }
    }

    /**
     * Stopping the execution of timer.
     */
    public void stop(){
        // A stop mid-countdown keeps the last reported remaining time, which is then added to the
        // next wait.
        if (mCountDownTimer != null) {
            mIsExecuting = false;
            mCountDownTimer.cancel();
        }
    }

    /**
     * @return the wait duration computed by the exponential strategy
     */
    private double getExponentialBackoffTime(){
        // The retry count is the power, and the remaining seconds are carried into the result.
        IBackoffStrategy backOffStrategy = new ExponentialBackoffStrategy(mBackoffHandler.mRemainingTime,
                mBackoffHandler.mCurrentNoOfRetries, mBackoffHandler.mExponent);
        return backOffStrategy.getWaitDuration();
    }
}
