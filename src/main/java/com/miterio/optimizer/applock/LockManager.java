/*
 * Sits between the locker and the file store: it builds and loads a FileAppLockStore, passes lock
 * queries and edits to it, and holds the interceptor activity class that getInterceptorActivity
 * returns.
 */
package com.miterio.optimizer.applock;

import android.app.Activity;

import com.miterio.optimizer.Config;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class LockManager {
    private final Config mConfig;
    private final FileAppLockStore mAppStore;
    private Class<? extends Activity> mInterceptorActivityClass;

    LockManager(Config config) {
        mConfig = config;
        mAppStore = new FileAppLockStore(mConfig);
        mAppStore.init();
    }

    public Set<String> getLockedApps() {
        return Collections.unmodifiableSet(mAppStore.getAll());
    }

    /**
     * Returns false if the package was already locked; the change stays in memory until save.
     */
    boolean lockApp(final String pkgName) {
        return mAppStore.addPackage(pkgName);
    }

    boolean unlockApp(final String pkgName) {
        boolean answer = false;
        List<String> mandatoryLocked = mConfig.getDefaultLockedApps();
        // Packages in the config's default list can never be unlocked; the call returns false for
        // them and leaves the set unchanged.
        if (!mandatoryLocked.contains(pkgName)) {
            answer = mAppStore.removePackage(pkgName);
        }
        return answer;
    }

    public boolean isAppLocked(final String packageName) {
        return mAppStore.isLocked(packageName);
    }

    void setInterceptorActivity(final Class<? extends Activity> activityClass) {
        mInterceptorActivityClass = activityClass;
    }

    public Class<? extends Activity> getInterceptorActivity() {
        return mInterceptorActivityClass;
    }

    void save() {
        mAppStore.save();
    }
}
