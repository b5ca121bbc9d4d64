package com.miterio.optimizer.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.PreferenceUtils;

/**
 * Starts the app locker service when the lock is enabled and then stops itself.
 */

public final class AppLockStarterService extends Service {

    /**
     * Starts the locker only when "lock:enable" is true (default false), then always stops itself
     * after this one check.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // used on pre oreo devices to start the app locker

        boolean isEnabled = PreferenceUtils.getInstance(this).readPreference(PreferenceUtils.Keys.LOCK_ENABLED, false);
        if (isEnabled) {
            AndroidUtils.startAppLockerServer(getApplicationContext());
        }
        stopSelf();
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
