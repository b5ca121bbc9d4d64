/*
 * Builds the display, hardware, connectivity and battery-monitor helpers once from the Config and
 * hands out those same instances through getters. It runs the dangerous-apps scan as a background
 * task on the shared optimizer executor. It also starts and stops the battery monitor service;
 * stopService reuses the intent created by startService, so it relies on startService having been
 * called on this same instance first.
 */
package com.miterio.optimizer.battery;

import android.content.Intent;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerExecutor;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.batterymonitor.services.BatteryMonitorServiceApi19;

class AndroidBatteryOptimizer extends AbstractBatteryOptimizer {

    private final DisplayManager mDisplayManager;
    private final HardwareManager mHardwareManager;
    private final NetworkConnectivityManager mConnectivityManager;
    private final BatteryMonitor mBatteryMonitor;
    private Intent mBatteryServiceIntent;
    private Config config;

    /**
     * Creates the display, hardware, connectivity and battery managers
     *
     * @param config which will be used to create the managers
     */
    AndroidBatteryOptimizer(Config config) {
        super(config);
        this.config = config;
        // All four helpers are made at construction, so each getter returns the same object on
        // every call.
        mDisplayManager = new DisplayManager(config);
        mHardwareManager = new HardwareManager(config);
        mConnectivityManager = new NetworkConnectivityManager(config);
        mBatteryMonitor = new BatteryMonitor(config.getApplication());
    }

    @Override
    public HardwareManager getHardwareManager() {
        return mHardwareManager;
    }

    @Override
    public DisplayManager getDisplayManager() {
        return mDisplayManager;
    }

    @Override
    public NetworkConnectivityManager getNetworkConnectivityManager() {
        return mConnectivityManager;
    }

    @Override
    public BatteryMonitor getBatteryMonitor() {
        return mBatteryMonitor;
    }

    @Override
    public void getAllDangerousApps(OptimizerResultListener<DangerousAppsResult> optimizerResultListener) {
        // Each call builds and starts a new task; results reach the listener only through the
        // ApplicationInformationManagerTask callbacks.
        new CompletableTask.Builder<DangerousAppsResult>()
                .execute(new ApplicationInformationManagerTask(getConfig(), optimizerResultListener))
                .executor(OptimizerExecutor.getInstance().executorService())
                .build()
                .start();
    }

    @Override
    public void startService() {
        // The intent is kept in a field so stopService can target the same service.
        mBatteryServiceIntent = new Intent(this.config.getApplication().getApplicationContext(), BatteryMonitorServiceApi19.class);
        this.config.getApplication().getApplicationContext().
                startService(mBatteryServiceIntent);
    }

    @Override
    public void stopService() {
        this.config.getApplication().getApplicationContext().stopService(mBatteryServiceIntent);
    }

}
