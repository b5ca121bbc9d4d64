/*
 * Delayed follow-up for a Wi-Fi statistics packet whose capability data was missing. It re-reads
 * the scan results and tries to fill the packet in. While that fails and the packet's try count is
 * below 2, it reschedules itself one second later; after that it saves the packet through the
 * tracker.
 */
package norsavia.core;

import android.net.wifi.ScanResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norsavia.wifi.impl.StatPacket;

import java.util.List;
import java.util.concurrent.TimeUnit;

final class ScanResultRetryTask implements Runnable {
    private WifiStatisticsTracker tracker;
    private StatPacket packet;

    ScanResultRetryTask(@NonNull final WifiStatisticsTracker tracker, @NonNull final StatPacket packet) {
        this.tracker = tracker;
        this.packet = packet;
    }

    @Override
    public final void run() {
        // If the tracker has moved to another BSSID in the meantime, the task stops, so an
        // outdated packet never replaces the current one.
        if (TextUtils.equals(this.tracker.lastBssid, this.packet.getBssid())) {
            final List<ScanResult> scanResults = this.tracker.wifiSource.getScanResults();
            final boolean updated = this.packet.updateScanResultBasedWifiInfo(scanResults);
            if (!updated && this.packet.getUpdateTriesCount() < 2) {
                this.tracker.scheduler.schedule(this, 1, TimeUnit.SECONDS);
            } else {
                this.tracker.savePacket(this.packet);
            }
        }
    }
}
