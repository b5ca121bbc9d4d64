package norsavia.core;

import android.content.Context;

import com.norsavia.AlarmReceiver;
import com.norsavia.SdkSettings;
import com.norsavia.impl.NetworkStateNotifier;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * UpdateScheduler co-operates with the auto-update receiver.
 */
public final class UpdateScheduler {
  final UpdaterTask updater;
  volatile NetworkStateNotifier notifier;

  public UpdateScheduler() {
    this.updater = new UpdaterTask(UpdateEnvironment.getBasesPathProvider());
  }

  public static void scheduleUpdate(Context context) {
    long autoUpdatePeriod = SdkSettings.getInstance().getAutoUpdatePeriodInHours();
    if (autoUpdatePeriod > 0 && AlarmReceiver.isEnabled()) {
      UpdateCoordinator updateController = UpdateCoordinator.getInstance();
      boolean needUpdate = false;
      // Save application context
      synchronized (updateController) {
        if (updateController.contextRef == null) {
          updateController.contextRef = new WeakReference<Context>(context.getApplicationContext());
          needUpdate = updateController.pendingRequest;
        }
      }
      if (needUpdate) {
        updateController.startUpdate(null);
      }
      AlarmReceiver.scheduleAutoUpdate(context, System.currentTimeMillis(),
          TimeUnit.HOURS.toMillis(autoUpdatePeriod));
    }
  }

  // Starts the update unless it isn't pending and the update period hasn't passed yet.
  final boolean runUpdate(Context context, UpdateCallback callback) {
    LicenseSettingsStore licenseSettings = LicenseSettingsStore.getInstance();
    SdkSettings sdkSettings = SdkSettings.getInstance();
    if (!licenseSettings.isUpdatePending()) {
      long lastUpdate = UpdaterTask.getServerTime().getTime();
      long period = TimeUnit.HOURS.toMillis(sdkSettings.getAutoUpdatePeriodInHours());
      if (System.currentTimeMillis() - lastUpdate < period) {
        return false;
      }
    }
    // Updates run on a separate thread
    new Thread(new UpdateRunnable(this, sdkSettings, context, callback)).start();
    return true;
  }

  public static boolean requestUpdate(UpdateCallback callback) {
    UpdateCoordinator updateController = UpdateCoordinator.getInstance();
    return updateController.startUpdate(callback);
  }
}
