/*
 * Computes a wait duration from three values that are fixed when the object is built.
 */
package fs.security.backoffmanager.Strategies;

/**
 * Exponential strategy formula implemented here.
 */

public class ExponentialBackoffStrategy implements IBackoffStrategy {
    private double mRemainingTime;
    private int mPower;
    private int mExponent;
    public ExponentialBackoffStrategy(double i_RemainingTime, int i_Power, int i_exponent) {
        mRemainingTime = i_RemainingTime;
        mPower = i_Power;
        mExponent = i_exponent;
    }
    @Override
    public double getWaitDuration() {
        // The exponent raised to the power, plus the leftover time; for example, exponent 2, power
        // 3 and remaining time 1.5 give 4... no, 2^3 = 8, plus 1.5 gives 9.5.
        return Math.pow(mExponent , mPower) + mRemainingTime;
    }

}
