package com.norsavia.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.SdkStateByHand;
import com.norsavia.shared.SdkUtils;
import com.norsavia.wifi.impl.PacketSenderImpl;
import com.norsavia.wifi.impl.ReputationRequestPacket;
import com.norsavia.wifi.impl.ReputationRequestResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import norsavia.core.NetworkAddressInfo;
import norsavia.core.WifiDaemon;
import norsavia.core.WifiDataProvider;
import norsavia.core.WifiScanEntry;
import norsavia.core.WifiSecurityConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Wi-Fi reputation, behind the licence check: the packet sender the reputation checker uses sends the
 * connected network's packet to the reputation cloud (the stub server) and reads its verdict: an open network comes
 * back unsecure, a WPA2 one secure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiReputationCloudTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        StubServer.start();
        // the engine handle the SDK's start creates
        ServiceLocator.createInstance();
    }

    private static ReputationRequestResult check(String capabilities) throws Exception {
        return new PacketSenderImpl().sendReputationRequest(new ReputationRequestPacket(new Network(capabilities)));
    }

    @Test
    public void openNetworkIsUnsecureProtectedOneSecure() throws Exception {
        ReputationRequestResult open = check("[ESS]");
        assertEquals(2, open.security);
        assertEquals(1, open.category);
        ReputationRequestResult protectedOne = check("[WPA2-PSK-CCMP][ESS]");
        assertEquals(1, protectedOne.security);
        assertEquals(2, protectedOne.category);
        assertTrue(!protectedOne.isSilent());
    }

    @Test
    public void aDeviceWithoutWifiIsReportedNotConnected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        WifiDaemon daemon = SdkStateByHand.behind(WifiDaemon.class, "contextRef", new WeakReference<>(context));

        // as the daemon answers a newly registered listener
        List<NetworkInfo.State> states = new ArrayList<>();
        daemon.reportCurrentState((state, info) -> states.add(state));

        assertEquals(1, states.size());
        assertTrue(states.get(0) != NetworkInfo.State.CONNECTED);
    }

    /** The connected network, as the device reports it. */
    private static final class Network implements WifiDataProvider {
        private final String capabilities;

        Network(String capabilities) {
            this.capabilities = capabilities;
        }

        @Override public WifiInfo getConnectionInfo() { return null; }
        @Override public WifiSecurityConfig getConfiguredSecurity() { return null; }
        @Override public NetworkAddressInfo getDhcpInfo() { return new NetworkAddressInfo(); }
        @Override public SdkUtils.DeviceType getDeviceType() { return SdkUtils.DeviceType.Phone; }
        @Override public String getLocalId() { return "02:00:00:00:00:00"; }
        @Override public NetworkInfo.State getWifiState() { return NetworkInfo.State.CONNECTED; }
        @Override public boolean isDeviceCharging() { return false; }
        @Override public List<ScanResult> getScanResults() { return new ArrayList<>(); }
        @Override public List<WifiScanEntry> getScanResultList(List<ScanResult> list, WifiInfo info) { return null; }
        @Override public NetworkAddressInfo getIpv6Info() { return new NetworkAddressInfo(); }

        @Override
        public WifiScanEntry getScanResultInfo(List<ScanResult> list, WifiInfo info) {
            WifiScanEntry entry = new WifiScanEntry();
            entry.ssid = "\"cafe\"";
            entry.bssid = "00:1A:2B:3C:4D:5E";
            entry.capabilities = capabilities;
            entry.level = -60;
            return entry;
        }
    }
}
