package norsavia.core;

import android.app.Activity;

/**
 * Registered only while battery saver is on. Each resume or stop publishes the state and queues a
 * recheck 500 ms later.
 */
final class PowerSaveActivityCallbacks extends ActivityLifecycleAdapter {
	private PowerSaveNetworkNotifier owner;

	private PowerSaveActivityCallbacks(PowerSaveNetworkNotifier powerSaveNetworkNotifier) {
		super((byte) 0);
		this.owner = powerSaveNetworkNotifier;
	}

	PowerSaveActivityCallbacks(PowerSaveNetworkNotifier powerSaveNetworkNotifier, byte unused) {
		this(powerSaveNetworkNotifier);
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		PowerSaveNetworkNotifier.requestUpdate(this.owner, true);
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		PowerSaveNetworkNotifier.requestUpdate(this.owner, true);
	}
}
