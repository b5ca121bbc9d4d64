/*
 * Callback that WifiConnectionListener invokes when an hourly Wi-Fi check is due.
 */
package norsavia.core;

public interface WifiCheckCallback {
    void onEvent();
}
