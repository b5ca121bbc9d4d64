package norsavia.core;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface.NetworkState;
import com.norsavia.impl.NetworkStateNotifier;

/**
 * Posted 5 s after leaving idle mode when the state read then was Disconnected. It re-reads the
 * state and publishes it with the same forced update.
 */
final class IdleCheckTask implements Runnable {
	private DeviceIdleNetworkNotifier owner;

	private IdleCheckTask(DeviceIdleNetworkNotifier deviceIdleNetworkNotifier) {
		this.owner = deviceIdleNetworkNotifier;
	}

	IdleCheckTask(DeviceIdleNetworkNotifier deviceIdleNetworkNotifier, byte unused) {
		this(deviceIdleNetworkNotifier);
	}

	@Override
	public final void run() {
		NetworkState currentNetworkState = NetworkStateNotifier.getCurrentNetworkState(this.owner.context);
		this.owner.updateStateForced(currentNetworkState, true);
	}
}
