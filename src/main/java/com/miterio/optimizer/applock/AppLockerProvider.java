/*
 * Holds one process-wide AppLocker, created lazily on the first getInstance call.
 */
package com.miterio.optimizer.applock;

import com.miterio.optimizer.Config;

public final class AppLockerProvider {
    private static AppLockerProvider ramBoosterInstance;
    private AppLocker mAppLocker;

    private AppLockerProvider(Config config) {
        mAppLocker = new AndroidAppLocker(config);
    }

    public static AppLockerProvider getInstance(Config config) {
        // Locking on the class makes concurrent first calls build one instance; the config passed
        // on later calls is ignored.
        synchronized (AppLockerProvider.class) {
            if (ramBoosterInstance == null) {
                ramBoosterInstance = new AppLockerProvider(config);
            }
            return ramBoosterInstance;
        }
    }

    public AppLocker getAppLocker() {
        return mAppLocker;
    }
}
