/*
 * When the supplicant reports COMPLETED, reads the current Wi-Fi state from the tracker's own
 * wifiSource and feeds it back to the tracker on the daemon's executor.
 */
package norsavia.core;

final class SupplicantCompletedTask implements Runnable {
    private WifiStateReceiver receiver;

    SupplicantCompletedTask(WifiStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        WifiStatisticsTracker tracker = this.receiver.daemon.connectionMonitor;
        tracker.onNetworkStateChanged(tracker.wifiSource.getWifiState());
    }
}
