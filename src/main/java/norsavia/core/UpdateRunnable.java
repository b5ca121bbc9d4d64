package norsavia.core;

import android.content.Context;

import com.norsavia.SdkSettings;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.updater.impl.UpdateComponents;
import com.norsavia.updater.impl.UpdateType;

final class UpdateRunnable implements Runnable {
  private UpdateScheduler owner;
  private SdkSettings settings;
  private Context context;
  private UpdateCallback callback;

  UpdateRunnable(UpdateScheduler updater, SdkSettings sdkSettings, Context appContext,
      UpdateCallback callback) {
    owner = updater;
    settings = sdkSettings;
    context = appContext;
    this.callback = callback;
  }

  @Override
  public final void run() {
    try {
      UpdateComponents components = UpdateComponents.All;
      owner.updater.update(settings.getAutoUpdateUrl(), UpdateType.Auto,
          settings.getAutoUpdateComponentsId(),
          new UpdateEventHandler(owner, context, callback), null);
    } catch (SdkLicenseViolationException e) {
      // Mute exception
    }
  }
}
