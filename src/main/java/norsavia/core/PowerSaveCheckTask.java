package norsavia.core;

/**
 * Delayed recheck. It passes false, so it never queues another one.
 */
final class PowerSaveCheckTask implements Runnable {
	private PowerSaveNetworkNotifier owner;

	PowerSaveCheckTask(PowerSaveNetworkNotifier powerSaveNetworkNotifier) {
		this.owner = powerSaveNetworkNotifier;
	}

	@Override
	public final void run() {
		PowerSaveNetworkNotifier.requestUpdate(this.owner, false);
	}
}
