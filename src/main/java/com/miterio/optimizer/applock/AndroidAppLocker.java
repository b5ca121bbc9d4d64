/*
 * Implements the app locker by pairing a LockManager, which holds the locked-package set and its
 * file store, with a LockService that the application starts and binds. Lock and unlock calls only
 * edit the manager's in-memory set, and nothing reaches the file until save or lockAllApp runs.
 * Once the service binds, onServiceConnected hands it this same LockManager; on disconnect that
 * reference is cleared and the service stopped. startServices must run before stopServices, which
 * needs the intent it creates.
 */
package com.miterio.optimizer.applock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.applock.services.LockService;
import com.miterio.optimizer.utils.AppUtil;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.Collections;
import java.util.Set;

public final class AndroidAppLocker implements AppLocker, ServiceConnection {
    private static final String TAG = AndroidAppLocker.class.getSimpleName();
    private final Config mConfig;
    private final LockManager mLockManager;
    private Intent mLockServiceIntent;
    private LockService.LockServiceBinder mServiceBinder;

    /**
     * Building the LockManager loads the locked set from its file at once, so lock state is ready
     * before any service starts.
     */
    AndroidAppLocker(final Config config) {
        mConfig = config;
        mLockManager = new LockManager(mConfig);
    }

    @Override
    public void startServices() {
        InternalLogger.warn(TAG, "SDK Starting service...");
        mLockServiceIntent = new Intent(mConfig.getApplication(), LockService.class);
        // From Oreo on, a service started while the app may be in the background has to be started
        // as a foreground service; binding afterwards with BIND_AUTO_CREATE keeps it running and
        // leads to onServiceConnected.
        if (AppUtil.isOreo()) {
            mConfig.getApplication().startForegroundService(mLockServiceIntent);
        } else {
            mConfig.getApplication().startService(mLockServiceIntent);
        }
        mConfig.getApplication().bindService(mLockServiceIntent, this, Context.BIND_AUTO_CREATE);
        InternalLogger.warn(TAG, "service started!");
    }

    @Override
    public void stopServices() {
        try {
            InternalLogger.warn(TAG, "SDK Stopping service...");
            // Any failure from unbinding or stopping, such as unbinding a connection that is not
            // bound, is logged and not rethrown.
            mConfig.getApplication().unbindService(this);
            mConfig.getApplication().stopService(mLockServiceIntent);
            InternalLogger.warn(TAG, "SDK Service stopped!");
        } catch (Exception e) {
            InternalLogger.error(TAG, e);
        }
    }

    @Override
    public void lockApp(final String pkgName, boolean shouldLock) {
        if (shouldLock) {
            mLockManager.lockApp(pkgName);
        } else {
            mLockManager.unlockApp(pkgName);
        }
    }

    @Override
    public void lockAllApp(final Set<String> pkgNames, boolean shouldLock) {
        // Each change stays in memory; the single save after the loop writes the whole set to the
        // file once.
        for (String pkgName : pkgNames) {
            lockApp(pkgName, shouldLock);
        }
        mLockManager.save();
    }

    @Override
    public void save() {
        mLockManager.save();
    }

    @Override
    public Set<String> getAllLockedApps() {
        return Collections.unmodifiableSet(mLockManager.getLockedApps());
    }

    @Override
    public void setInterceptorActivity(Class<? extends Activity> activityClass) {
        mLockManager.setInterceptorActivity(activityClass);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // A binder of any other type is ignored, and the service is then never given a manager.
        if (iBinder instanceof LockService.LockServiceBinder) {
            mServiceBinder = (LockService.LockServiceBinder) iBinder;
            mServiceBinder.getService().setLockManager(mLockManager);
            InternalLogger.debug(TAG, "Service connected");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LockService lockService = mServiceBinder.getService();
        if (lockService != null) {
            lockService.setLockManager(null);
            // On Oreo and later only the foreground state and its notification are dropped;
            // earlier versions stop the service outright.
            if (AppUtil.isOreo()) {
                lockService.stopForeground(true);
            } else {
                lockService.stopSelf();
            }
            InternalLogger.debug(TAG, "Service disconnected");
        }
    }
}
