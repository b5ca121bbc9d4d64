package com.miterio.optimizer.battery;

/**
 * Volume level with its range.
 */
public final class Volume {
    private final int mMin;
    private final int mMax;
    private final int mCurrent;

    public Volume(int min, int max, int current) {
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
