/*
 * Abstracts the Wi-Fi and device facts the SDK needs: connection info, saved security settings,
 * IPv4 DHCP and IPv6 addresses, raw scan results and condensed scan entries, device type, charging
 * state and a local identifier.
 */
package norsavia.core;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.norsavia.shared.SdkUtils.DeviceType;

import java.util.List;

public interface WifiDataProvider {
    WifiInfo getConnectionInfo();

    WifiSecurityConfig getConfiguredSecurity();

    NetworkAddressInfo getDhcpInfo();

    DeviceType getDeviceType();

    String getLocalId();

    NetworkInfo.State getWifiState();

    boolean isDeviceCharging();

    List<ScanResult> getScanResults();

    List<WifiScanEntry> getScanResultList(List<ScanResult> list, WifiInfo wifiInfo);

    WifiScanEntry getScanResultInfo(List<ScanResult> list, WifiInfo wifiInfo);

    NetworkAddressInfo getIpv6Info();
}
