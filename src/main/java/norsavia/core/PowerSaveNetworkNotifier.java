package norsavia.core;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface.NetworkState;
import com.norsavia.impl.NetworkStateNotifier;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Network state notifier that, while battery saver is on, also refreshes on activity resume and
 * stop. Each refresh requested with a delay adds one recheck 500 ms later.
 */
public class PowerSaveNetworkNotifier extends NetworkStateNotifier {
    private static final String TAG = PowerSaveNetworkNotifier.class.getSimpleName();

    /**
     * A single thread runs the delayed rechecks, so they never overlap each other.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final Runnable checkTask = new PowerSaveCheckTask(this);
    private final PowerSaveActivityCallbacks activityCallbacks = new PowerSaveActivityCallbacks(this, (byte) 0);
    private final PowerSaveReceiver powerSaveReceiver = new PowerSaveReceiver(this, (byte) 0);

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PowerSaveNetworkNotifier(Context context, long updateInterval) {
        super(context, updateInterval);
        // The receiver is registered before the first check, so a mode change after this point
        // still reaches updatePowerSaveState.
        IntentFilter filter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        this.context.registerReceiver(this.powerSaveReceiver, filter);
        // Applies the current mode at once instead of waiting for the first broadcast.
        this.updatePowerSaveState();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void updatePowerSaveState() {
        PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        boolean powerSaveMode = powerManager.isPowerSaveMode();
        // The cast requires the notifier to be built with the Application context.
        Application application = (Application) this.context;
        if (powerSaveMode) {
            application.registerActivityLifecycleCallbacks(this.activityCallbacks);
        } else {
            application.unregisterActivityLifecycleCallbacks(this.activityCallbacks);
        }
        // Every mode check publishes the current state and queues one recheck 500 ms later.
        this.scheduleUpdate(true);
    }

    // Gives the helper classes of this package access to the private update method.
    static void requestUpdate(PowerSaveNetworkNotifier notifier, boolean delay) {
        notifier.scheduleUpdate(delay);
    }

    /**
     * Synchronized because both the scheduler thread and the callbacks call this.
     */
    private synchronized void scheduleUpdate(boolean delay) {
        NetworkState networkState = getCurrentNetworkState(this.context);
        updateState(networkState);

        if (delay) {
            // The queued task calls back with delay false, so each request yields at most one
            // recheck and never a chain.
            this.scheduler.schedule(this.checkTask, 500L, TimeUnit.MILLISECONDS);
        }

    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Undoes the registration made in the constructor and drops any queued rechecks.
            this.context.unregisterReceiver(this.powerSaveReceiver);
            if (this.scheduler != null) {
                this.scheduler.shutdownNow();
            }
        } finally {
            super.finalize();
        }
    }
}
