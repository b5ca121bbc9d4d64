/*
 * Handles the device-boot broadcast: it starts the app locker with the application context only
 * when the stored lock-enabled preference is true, and it starts low-battery monitoring on every
 * boot.
 */
package com.miterio.optimizer.client.features.applock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.PreferenceUtils;

public class BootReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Both the context and its application context must be present, because the starters below are
    // given the application context and not the receiver's short-lived context.
    if (context != null && context.getApplicationContext() != null) {
      if (intent != null && TextUtils.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {

        final PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(context);
        final boolean isLockEnabled = preferenceUtils.readPreference(PreferenceUtils.Keys.LOCK_ENABLED, false);
        if (isLockEnabled) {
          AndroidUtils.startAppLockerServer(context.getApplicationContext());
        }

        // This runs whether or not the lock is enabled.
        AndroidUtils.startBatteryLowMonitoring(context.getApplicationContext());
      }
    }
  }
}
