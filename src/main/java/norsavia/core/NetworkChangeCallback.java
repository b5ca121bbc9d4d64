package norsavia.core;

import android.net.ConnectivityManager;
import android.net.Network;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface.NetworkState;
import com.norsavia.impl.NetworkStateNotifier;

/**
 * Both callbacks ignore the given Network and publish whatever getCurrentNetworkState reports.
 * Losing one of several networks can therefore still publish a connected state.
 */
final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
	private NetworkCallbackNotifier owner;

	private NetworkChangeCallback(NetworkCallbackNotifier networkCallbackNotifier) {
		this.owner = networkCallbackNotifier;
	}

	NetworkChangeCallback(NetworkCallbackNotifier networkCallbackNotifier, byte unused) {
		this(networkCallbackNotifier);
	}

	@Override
	public final void onAvailable(Network network) {
		NetworkState currentNetworkState = NetworkStateNotifier.getCurrentNetworkState(this.owner.context);
		this.owner.updateState(currentNetworkState);
	}

	@Override
	public final void onLost(Network network) {
		NetworkState currentNetworkState = NetworkStateNotifier.getCurrentNetworkState(this.owner.context);
		this.owner.updateState(currentNetworkState);
	}
}
