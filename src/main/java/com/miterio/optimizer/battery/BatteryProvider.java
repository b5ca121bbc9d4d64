/*
 * Lazily creates one process-wide BatteryProvider that wraps an AndroidBatteryOptimizer built from
 * a Config.
 */
package com.miterio.optimizer.battery;

import android.support.annotation.NonNull;

import com.miterio.optimizer.Config;

public final class BatteryProvider {

    private static BatteryProvider sInstance;

    private BatteryOptimizer mBatteryOptimizer;

    private BatteryProvider(@NonNull Config config) {

        mBatteryOptimizer = new AndroidBatteryOptimizer(config);
    }

    public static BatteryProvider getInstance(@NonNull Config config) {
        synchronized (BatteryProvider.class) {
            // Only the first call's config is used; later calls return the existing instance and
            // ignore theirs.
            if (sInstance == null) {
                sInstance = new BatteryProvider(config);
            }
            return sInstance;
        }
    }

    public BatteryOptimizer getBatteryOptimizer() {
        return mBatteryOptimizer;
    }
}
