package com.miterio.optimizer;

import android.app.Application;

/**
 * Provides the process-wide Optimizer, built once by {@link OptimizerFactory}.
 */
public final class OptimizerProvider {
    private static Optimizer sOptimizer;

    private OptimizerProvider() {
    }

    /**
     * Only the application of the first call is used; later calls return that same instance.
     */
    public static Optimizer getInstance(Application application) {
        synchronized (OptimizerProvider.class) {
            if (sOptimizer == null) {
                sOptimizer = OptimizerFactory.createOptimizer(application);
            }
            return sOptimizer;
        }
    }
}
