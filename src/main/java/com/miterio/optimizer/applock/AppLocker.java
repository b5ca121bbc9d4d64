/*
 * Public facade for starting and stopping the lock service, changing and saving locked packages,
 * and choosing the interceptor activity.
 */
package com.miterio.optimizer.applock;

import android.app.Activity;

import java.util.Set;

public interface AppLocker {

    void startServices();

    void stopServices();

    void lockApp(final String pkgName, boolean shouldLock);

    void lockAllApp(final Set<String> pkgNames, boolean shouldLock);

    void save();

    Set<String> getAllLockedApps();

    void setInterceptorActivity(final Class<? extends Activity> activityClass);
}
