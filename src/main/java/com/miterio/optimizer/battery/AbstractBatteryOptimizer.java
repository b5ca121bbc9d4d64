/*
 * Base for battery optimizers that keeps the Config given at construction and exposes it through a
 * getter subclasses cannot override.
 */
package com.miterio.optimizer.battery;

import com.miterio.optimizer.Config;

abstract class AbstractBatteryOptimizer implements BatteryOptimizer{

    private final Config mConfig;

    public AbstractBatteryOptimizer(Config config) {
        mConfig = config;
    }

    public final Config getConfig() {
        return mConfig;
    }
}
