package com.norsavia.antivirus.multithread;

import android.content.Context;

import com.dorrarex.components.utils.annotations.PublicAPI;

import norsavia.core.ThreadCountCalculator;

/**
 * Static-only helper; the private constructor stops instances from being made.
 */
@PublicAPI
public final class MultithreadedScannerHelper {
    private MultithreadedScannerHelper() {
    }

    /**
     * Returns optimal ThreadsCount for current device
     *
     * @param context The application context
     * @return optimal threads count
     */
    public static int getOptimalThreadsCount(final Context context) {
        // Delegates to ThreadCountCalculator, so the result depends on the device the context
        // belongs to.
        return ThreadCountCalculator.calculateThreadCount(context);
    }
}
