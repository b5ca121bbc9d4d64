package norsavia.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface.NetworkState;

@RequiresApi(api = Build.VERSION_CODES.M)
public class DeviceIdleNetworkNotifier extends PowerSaveNetworkNotifier {
    private static final String TAG = DeviceIdleNetworkNotifier.class.getSimpleName();

    private final DeviceIdleReceiver deviceIdleReceiver = new DeviceIdleReceiver(this, (byte) 0);
    /**
     * Bound to the main looper, so the idle recheck runs on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final IdleCheckTask idleCheckTask = new IdleCheckTask(this, (byte) 0);

    public DeviceIdleNetworkNotifier(Context context, long updateInterval) {
        super(context, updateInterval);
        // Receives idle mode broadcasts. The static handler ignores entries into idle mode and
        // acts only on exits.
        IntentFilter filter = new IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED");
        this.context.registerReceiver(this.deviceIdleReceiver, filter);
    }

    // Once the device is out of idle mode the state is pushed; if still disconnected it is checked again after 5 s.
    static void onDeviceIdleModeChanged(DeviceIdleNetworkNotifier notifier) {
        if (!((PowerManager) notifier.context.getSystemService(Context.POWER_SERVICE)).isDeviceIdleMode()) {
            NetworkState state = getCurrentNetworkState(notifier.context);
            notifier.updateStateForced(state, true);
            if (state == NetworkState.Disconnected) {
                // Removing before posting keeps at most one pending recheck when several idle
                // changes arrive close together.
                notifier.handler.removeCallbacks(notifier.idleCheckTask);
                notifier.handler.postDelayed(notifier.idleCheckTask, 5000L);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            this.context.unregisterReceiver(this.deviceIdleReceiver);
        } finally {
            super.finalize();
        }
    }
}
