package com.miterio.optimizer;

import com.miterio.optimizer.applock.AppLocker;
import com.miterio.optimizer.battery.BatteryOptimizer;
import com.miterio.optimizer.cpu.CpuCooler;
import com.miterio.optimizer.file.FileOptimizer;
import com.miterio.optimizer.gamebooster.GameBooster;
import com.miterio.optimizer.ram.RamBooster;

/**
 * Root contract of the SDK using which all
 * the modules can be accessed.
 */
public interface Optimizer {

    /**
     * Entry point to the cpu cooler module
     * @return CpuCooler instance
     */
    CpuCooler getCpuCooler();

    /**
     * Entry point to the file optimizer module
     * @return FileOptimizer instance
     */
    FileOptimizer getFileOptimizer();

    /**
     * Entry point to the battery optimizer module
     * @return BatteryOptimizer instance
     */
    BatteryOptimizer getBatteryOptimizer();

    /**
     * Entry point to the RamBooster
     * @return RamBooster instance
     */
    RamBooster getRamBooster();

    /**
     * Entry point to the GameBooster.
     * @return GameBooster instance
     */
    GameBooster getGameBooster();


    /**
     * Exposes the configuration that every module provider is created with.
     */
    Config getConfig();

    /**
     * Entry point to the AppLocker module
     * @return AppLocker instance
     */
    AppLocker getAppLocker();


}
