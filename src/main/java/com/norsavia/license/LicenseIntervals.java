/*
 * Computes the time of the next license check from an expiry time and a nominal interval,
 * shortening the step as expiry gets closer.
 */
package com.norsavia.license;

import java.util.concurrent.TimeUnit;

public final class LicenseIntervals {

    private static final long FACTOR_LOW = 2L;

    private static final long FACTOR_HIGH = 0xaL;

    private static final long LONG_INTERVAL = TimeUnit.HOURS.toMillis(0x30L);

    private static final long MEDIUM_INTERVAL = TimeUnit.HOURS.toMillis(0x18L);

    private static final long SHORT_INTERVAL = TimeUnit.HOURS.toMillis(0xcL);

    private static final long[] INTERVALS = {MEDIUM_INTERVAL, SHORT_INTERVAL};

    private LicenseIntervals() {
    }

    /**
     * Returns interval if time exceeds it, otherwise the largest of 24h or 12h that time exceeds,
     * otherwise time itself; INTERVALS must stay in descending order for this to pick the largest
     * match.
     */
    private static long pickInterval(long time, long interval) {
        if (time > interval) {
            return interval;
        }

        for (long item : INTERVALS)
            if (time > item)
                return item;

        return time;
    }

    public static long computeNextCheck(long expiryTime, long interval, long currentTime) {
        // delta is measured against the system clock, while the result is offset from currentTime;
        // an expiry already in the past gives 0.
        long delta = expiryTime - System.currentTimeMillis();
        if (delta >= 0L) {
            if (delta < interval) {
                long smallInterval;
                if (delta >= interval / 2L) {
                    smallInterval = LONG_INTERVAL;
                } else if (delta >= interval / 10L) {
                    smallInterval = MEDIUM_INTERVAL;
                } else {
                    smallInterval = SHORT_INTERVAL;
                }

                // Example: with interval 30h and delta 20h, the step is 48h, so pickInterval(30h,
                // 48h) returns 24h and the result is currentTime plus 24h.
                if (interval <= smallInterval) {
                    interval = pickInterval(interval, smallInterval);
                } else {
                    interval = smallInterval;
                }
            }
            return currentTime + interval;
        }
        return 0L;
    }
}
