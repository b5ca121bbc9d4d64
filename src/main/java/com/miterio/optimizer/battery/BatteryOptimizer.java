package com.miterio.optimizer.battery;

import com.miterio.optimizer.OptimizerResultListener;

/**
 * Interface representing the battery optimizer functions
 */
public interface BatteryOptimizer {

    /**
     * Starts the battery monitor service
     */
    void startService();

    /**
     * Stops the battery monitor service
     */
    void stopService();

    /**
     * Returns {@link HardwareManager} instance
     */
    HardwareManager getHardwareManager();

    /**
     * Returns {@link BatteryMonitor} instance
     */
    BatteryMonitor getBatteryMonitor();

    /**
     * Returns {@link NetworkConnectivityManager} which provides methods for network feature controls
     */
    NetworkConnectivityManager getNetworkConnectivityManager();

    /**
     * Returns {@link DisplayManager} which provides methods for display feature controls
     */
    DisplayManager getDisplayManager();

    /**
     * The result comes back through the listener rather than as a return value.
     */
    void getAllDangerousApps(OptimizerResultListener<DangerousAppsResult> listener);

}
