package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows DEVICE_IDLE_MODE_CHANGED for its notifier.
 */
final class DeviceIdleReceiver extends BroadcastReceiver {
    private final DeviceIdleNetworkNotifier notifier;

    DeviceIdleReceiver(DeviceIdleNetworkNotifier notifier, byte unused) {
        this.notifier = notifier;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        DeviceIdleNetworkNotifier.onDeviceIdleModeChanged(this.notifier);
    }
}
