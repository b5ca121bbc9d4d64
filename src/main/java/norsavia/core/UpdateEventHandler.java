package norsavia.core;

import android.content.Context;

import com.norsavia.impl.NetworkStateNotifier;
import com.norsavia.updater.UpdateEventListener;
import com.evvania.ksn.locator.ServiceLocator;

final class UpdateEventHandler implements UpdateEventListener {
  final UpdateScheduler owner;
  final Context context;
  final UpdateCallback callback;

  public UpdateEventHandler(UpdateScheduler updateScheduler, Context applicationContext,
      UpdateCallback updateCallback) {
    owner = updateScheduler;
    context = applicationContext;
    callback = updateCallback;
  }

  @Override
  public final boolean onUpdateEvent(int objectId, int resultCode) {
    if (objectId == 4) {
      LicenseSettingsStore store = LicenseSettingsStore.getInstance();
      if (resultCode != 5) {
        if (callback != null) {
          callback.onFinished();
        }
      }
      switch (resultCode) {
        case 0:
        case 1: {
          store.clearUpdatePending();
          store.save();
          break;
        }
        case 5: {
          // Retry the update once the network is available.
          owner.notifier = NetworkStateNotifier.create(context,
              ServiceLocator.getInstance().nativeHandle);
          owner.notifier.addListener(new NetworkStateHandler(this));
          break;
        }
        default:
          break;
      }
    }
    return false;
  }
}
