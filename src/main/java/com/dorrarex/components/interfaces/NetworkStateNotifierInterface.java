package com.dorrarex.components.interfaces;

/**
 * Reports the current NetworkState and lets listeners subscribe to its changes.
 */
public interface NetworkStateNotifierInterface {

    void addListener(NetworkStateListener networkStateListener);

    void removeListener(NetworkStateListener networkStateListener);

    NetworkState getNetworkState();

    /**
     * Disconnected, ConnectedWIFI and ConnectedMobile are the only states a listener can receive;
     * the engine takes them by their index.
     */
    enum NetworkState {
        Disconnected,
        ConnectedWIFI,
        ConnectedMobile;

        public int getNativeIndex() {
            return ordinal();
        }
    }

}
