/*
 * Tracks Wi-Fi connection sessions as StatPackets when the wifi_statistic_enabled preference is
 * on. On a CONNECTED event for a new session, it stamps the previous packet's disconnect time,
 * submits that packet to the reputation gateway and starts a new one. On DISCONNECTED it stamps
 * the disconnect time and saves. The current packet is cached in memory and mirrored as serialized
 * bytes in a settings store, so it survives a restart. A packet with empty capability data gets a
 * ScanResultRetryTask that reads lastBssid and calls savePacket.
 */
package norsavia.core;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.norsavia.wifi.impl.BasePacket;
import com.norsavia.wifi.impl.PacketSenderImpl;
import com.norsavia.wifi.impl.StatPacket;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class WifiStatisticsTracker {

    private final SettingsStore packetStorage;
    private final ReputationGateway packetStore;
    /**
     * Read once in the constructor, so changing the preference later has no effect on this
     * instance.
     */
    private final boolean statisticsEnabled;

    final ScheduledExecutorService scheduler;
    final WifiDataProvider wifiSource;
    private StatPacket currentPacket;
    /**
     * Package-visible so ScanResultRetryTask can compare against it; every savePacket updates it.
     */
    String lastBssid;

    WifiStatisticsTracker(final Context context, final ScheduledExecutorService scheduledExecutorService) {
        this(scheduledExecutorService, LicenseSettingsStore.getInstance(),
                new BufferedReputationGateway(new PacketSenderImpl(), NorsaViaBase.getInstance().getNetworkStateNotifier()),
                new WifiDataProviderImpl(context));
    }

    private WifiStatisticsTracker(@NonNull final ScheduledExecutorService service, @NonNull final SettingsStore settings, @NonNull final ReputationGateway packetSender, @NonNull final WifiDataProvider provider) {
        this.statisticsEnabled = AppPreferences.getInstance().preferences.getBoolean("wifi_statistic_enabled", false);
        this.packetStorage = settings;
        this.wifiSource = provider;
        this.packetStore = packetSender;
        this.scheduler = service;
        final NetworkInfo.State state = this.wifiSource.getWifiState();
        // Handles the current state at once, so a connection that is already up when the tracker
        // is built starts tracking without waiting for the next state change.
        onNetworkStateChanged(state);
    }

    @Nullable
    final StatPacket getCurrentPacket() {
        if (this.currentPacket != null) {
            return this.currentPacket;
        } else {
            // The persisted bytes are read only while nothing is cached in memory.
            final byte[] storedBytes = this.packetStorage.getBytes3();
            if (storedBytes != null) {
                try {
                    this.currentPacket = (StatPacket) Helpers.deserialize(storedBytes);
                } catch (final BasePacket.VersionMismatchException ignored) {
                    // A stored packet in an incompatible format is replaced by a fresh one for the
                    // current connection. If Wi-Fi is not connected, nothing is saved and null is
                    // returned.
                    final List<ScanResult> scanResults = this.wifiSource.getScanResults();
                    final WifiInfo wifiInfo = this.wifiSource.getConnectionInfo();
                    try {
                        final StatPacket newPacket = new StatPacket(this.wifiSource, scanResults, wifiInfo);
                        savePacket(newPacket);
                    } catch (StatPacket.WifiNotConnectedException notConnected) {
                    }
                } catch (final ClassNotFoundException | IOException ignored) {
                }
            }
            return this.currentPacket;
        }
    }

    @WorkerThread
    final void onNetworkStateChanged(final NetworkInfo.State newState) {
        if (!this.statisticsEnabled) {
            return;
        }
        if (newState == NetworkInfo.State.CONNECTED) {
            final List<ScanResult> scanResults = this.wifiSource.getScanResults();
            final WifiInfo wifiInfo = this.wifiSource.getConnectionInfo();
            final WifiScanEntry scanResultBasedInfo = this.wifiSource.getScanResultInfo(scanResults, wifiInfo);
            final String bssid = scanResultBasedInfo.bssid;
            // Empty BSSIDs and the literal all-zero BSSID string are ignored, so no packet is
            // started for them.
            if (!(TextUtils.isEmpty(bssid)) && !(bssid.equals("000000000000"))) {
                final StatPacket currentPacket = getCurrentPacket();
                if (currentPacket != null) {
                    // A repeat connect event for the same BSSID whose packet has no disconnect
                    // time is ignored. If that packet already has a disconnect time, it is
                    // submitted and a new session starts, even when the BSSID matches.
                    final boolean needToSkip = !currentPacket.isDisconnectTimeSet() && currentPacket.hasSameBssid(bssid);
                    if (needToSkip) {
                        return;
                    }
                    currentPacket.updateDisconnectTimeIfNeeded(System.currentTimeMillis());
                    this.packetStore.submitStat(currentPacket);
                }
                try {
                    final StatPacket statPacket = new StatPacket(this.wifiSource, scanResults, wifiInfo);
                    // The retry runs one second later, after savePacket below has set lastBssid to
                    // this packet's BSSID, so the task proceeds unless another connection has
                    // replaced it by then.
                    if (statPacket.checkWifiCapabilitiesEmpty()) {
                        final Runnable resultRetryTask = new ScanResultRetryTask(this, statPacket);
                        scheduler.schedule(resultRetryTask, 1, TimeUnit.SECONDS);
                    }

                    savePacket(statPacket);
                } catch (StatPacket.WifiNotConnectedException ignored) {
                }
            }
        } else if (newState == NetworkInfo.State.DISCONNECTED) {
            final StatPacket currentPacket = getCurrentPacket();
            if (currentPacket != null) {
                // Saved here rather than submitted; submission happens on the next qualifying
                // connect event.
                currentPacket.updateDisconnectTimeIfNeeded(System.currentTimeMillis());
                savePacket(currentPacket);
            }
        }
    }

    /**
     * Sets both the cache and lastBssid before serializing. On IOException the stored bytes and
     * the cache are cleared while lastBssid keeps the new value, and save persists either outcome.
     */
    final void savePacket(final StatPacket packet) {
        this.currentPacket = packet;
        this.lastBssid = this.currentPacket.getBssid();
        try {
            final byte[] bytes = Helpers.serialize(this.currentPacket);
            this.packetStorage.setBytes2(bytes);
        } catch (final IOException ignored) {
            this.packetStorage.setBytes2(null);
            this.currentPacket = null;
        }
        this.packetStorage.save();
    }
}
