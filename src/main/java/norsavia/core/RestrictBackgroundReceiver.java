package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface.NetworkState;
import com.norsavia.impl.NetworkStateNotifier;

/**
 * Handles both background restriction and Wi-Fi state broadcasts the same way. The intent is
 * ignored and the owner's current state is re-read and published.
 */
final class RestrictBackgroundReceiver extends BroadcastReceiver {
	private NetworkCallbackNotifier owner;

	private RestrictBackgroundReceiver(NetworkCallbackNotifier networkCallbackNotifier) {
		this.owner = networkCallbackNotifier;
	}

	RestrictBackgroundReceiver(NetworkCallbackNotifier networkCallbackNotifier, byte unused) {
		this(networkCallbackNotifier);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		NetworkState currentNetworkState = NetworkStateNotifier.getCurrentNetworkState(this.owner.context);
		this.owner.updateState(currentNetworkState);
	}
}
