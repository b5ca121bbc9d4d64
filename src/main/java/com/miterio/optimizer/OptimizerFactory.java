package com.miterio.optimizer;

import android.app.Application;

/**
 * A factory class to create the SDK(Optimizer) instance.
 */
public final class OptimizerFactory {

    private OptimizerFactory() {
    }

    protected static Optimizer createOptimizer(Application application) {
        // Passing null makes ConfigLoader read the bundled config.json asset.
        Config config = new Config(application, null);
        config.init();
        return new OptimizerImpl(config);
    }
}
