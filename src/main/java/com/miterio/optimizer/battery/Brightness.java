package com.miterio.optimizer.battery;

/**
 * Brightness level with its range.
 */
public final class Brightness {
    private final int mMin;
    private final int mMax;
    private final int mCurrent;

    public Brightness(int min, int max, int current) {
        mMin = min;
        mMax = max;
        mCurrent = current;
    }

    public int getMin() {
        return mMin;
    }

    public int getMax() {
        return mMax;
    }

    public int getCurrent() {
        return mCurrent;
    }
}
