/*
 * Callback that receives a NetworkState value from a notifier's change reports.
 */
package com.dorrarex.components.interfaces;

public interface NetworkStateListener {

    void onNetworkStateChanged(NetworkStateNotifierInterface.NetworkState networkState);

}
