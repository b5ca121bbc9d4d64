package com.dorrarex.components.interfaces;

/**
 * Reports the current NetworkState and lets listeners subscribe to its changes.
 */
public interface NetworkStateNotifierInterface {

    void addListener(NetworkStateListener networkStateListener);

    void removeListener(NetworkStateListener networkStateListener);

    NetworkState getNetworkState();

    /**
     * FULL, LIMITED and NONE are the only states a listener can receive.
     */
    enum NetworkState {
        FULL,
        LIMITED,
        NONE
    }

}
