package com.norsavia.shared;

/**
 * InternetConnectionReceiver holds implementations only weakly, so callers must keep their own
 * reference.
 */
public interface NetworkChangeListener {
    void onConnectionTypeChanged(int newConnectionType);
}
