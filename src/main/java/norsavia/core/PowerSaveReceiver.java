package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Follows POWER_SAVE_MODE_CHANGED: the network notifier rechecks its state; the web filter is
 * switched off and on by PowerSaveModeRunnable through a weak reference.
 */
final class PowerSaveReceiver extends BroadcastReceiver {
    private final PowerSaveNetworkNotifier notifier;
    final WeakReference<Object> ownerRef;

    PowerSaveReceiver(PowerSaveNetworkNotifier notifier, byte unused) {
        this.notifier = notifier;
        this.ownerRef = new WeakReference<>(null);
    }

    PowerSaveReceiver(WebFilterControlImpl owner) {
        this.notifier = null;
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.notifier != null) {
            this.notifier.updatePowerSaveState();
        } else {
            SdkFactory.getExecutor().execute(new PowerSaveModeRunnable(this));
        }
    }
}
