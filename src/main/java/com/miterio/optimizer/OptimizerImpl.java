/*
 * Implements the SDK entry point by holding the Config built by the factory and handing it to each
 * module's provider. Every module getter calls its provider's getInstance with that Config and
 * returns the module it yields. This class keeps no module state of its own.
 */
package com.miterio.optimizer;

import com.miterio.optimizer.applock.AppLocker;
import com.miterio.optimizer.applock.AppLockerProvider;
import com.miterio.optimizer.battery.BatteryOptimizer;
import com.miterio.optimizer.battery.BatteryProvider;
import com.miterio.optimizer.cpu.CpuCooler;
import com.miterio.optimizer.cpu.CpuCoolerProvider;
import com.miterio.optimizer.file.FileOptimizer;
import com.miterio.optimizer.file.FileOptimizerProvider;
import com.miterio.optimizer.gamebooster.GameBoostProvider;
import com.miterio.optimizer.gamebooster.GameBooster;
import com.miterio.optimizer.ram.RamBooster;
import com.miterio.optimizer.ram.RamBoosterProvider;

/**
 * Base implementation of Optimizer
 */
final class OptimizerImpl implements Optimizer {

    private final Config mConfig;

    OptimizerImpl(Config config) {
        mConfig = config;
    }

    /**
     * Each getter goes through its provider on every call; whether repeated calls return the same
     * module is up to the provider.
     */
    @Override
    public CpuCooler getCpuCooler() {
        return CpuCoolerProvider.getInstance(mConfig).getCpuCooler();
    }

    @Override
    public FileOptimizer getFileOptimizer() {
        return FileOptimizerProvider.getInstance(mConfig).getFileOptimizer();
    }

    @Override
    public BatteryOptimizer getBatteryOptimizer() {
        return BatteryProvider.getInstance(mConfig).getBatteryOptimizer();
    }

    @Override
    public RamBooster getRamBooster() {
        return RamBoosterProvider.getInstance(mConfig).getRamBooster();
    }

    @Override
    public GameBooster getGameBooster() {
        return GameBoostProvider.getInstance(mConfig).getGameBooster();
    }

    /**
     * This is the same Config passed to every provider, already loaded by init() before this
     * object was constructed.
     */
    @Override
    public Config getConfig() {
        return mConfig;
    }

    @Override
    public AppLocker getAppLocker() {
        return AppLockerProvider.getInstance(mConfig).getAppLocker();
    }

}
