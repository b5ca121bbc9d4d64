/*
 * Reads Wi-Fi data from Android's WifiManager and ConnectivityManager and packs it into plain
 * holder objects. The scan helpers first find the connected access point in the scan list, by
 * BSSID normally or by SSID when the BSSID is all zeros. They then build either a list of up to
 * ten of the strongest other networks or a single entry for the connected one. The address helpers
 * turn DhcpInfo's packed ints into byte arrays, take a missing netmask from the interface prefix
 * length, and read IPv6 data from the wlan0 interface. SecurityException and socket failures are
 * caught and become null or zeroed values.
 */
package norsavia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.shared.SdkUtils;
import com.norsavia.shared.SdkUtils.DeviceType;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

final class WifiDataProviderImpl implements WifiDataProvider {
    private static final byte[] ZERO_IPV4;
    /**
     * SignalLevelComparator holds no state, so one shared instance serves every sort.
     */
    private static final Comparator<ScanResult> SIGNAL_COMPARATOR = new SignalLevelComparator((byte) 0);
    private final ConnectivityManager connectivityManager;
    private final Context context;
    private final DeviceType deviceType;
    private final String localId;
    private final WifiManager wifiManager;

    static {
        WifiDataProviderImpl.class.getSimpleName();
        ZERO_IPV4 = new byte[]{0, 0, 0, 0};
    }

    WifiDataProviderImpl(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.deviceType = SdkUtils.getDeviceType(context);
        // The local id is the product version, read once from the NorsaViaBase singleton, so that
        // singleton must be available before this object is built.
        this.localId = NorsaViaBase.getInstance().getProductVersion();
    }

    /**
     * Used when the BSSID is all zeros; returns the first scan result whose SSID equals the
     * connection's SSID with quotes removed, or null.
     */
    private static ScanResult findBySsid(List<ScanResult> scanResults, WifiInfo connectionInfo) {
        String ssid = getSsid(connectionInfo);
        for (ScanResult scanResult : scanResults) {
            if (TextUtils.equals(scanResult.SSID, ssid)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && scanResult.frequency == connectionInfo.getFrequency()) {
                }
                return scanResult;
            }
        }
        return null;
    }

    /**
     * Compares BSSIDs after stripping colons and quotes, so "AA:BB" and "AABB" match. From
     * Lollipop on, the frequency must also match, so the same BSSID on another frequency is passed
     * over. Returns the first match or null.
     */
    private static ScanResult findByBssid(List<ScanResult> scanResults, WifiInfo connectionInfo) {
        String bssid = getBssid(connectionInfo);
        for (ScanResult scanResult : scanResults) {
            if (StringUtils2.areEqual(normalizeMac(scanResult.BSSID), normalizeMac(bssid)) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || scanResult.frequency == connectionInfo.getFrequency())) {
                return scanResult;
            }
        }
        return null;
    }

    private static String getBssid(WifiInfo connectionInfo) {
        // A null info or a null BSSID becomes an empty string, so callers can compare without null
        // checks.
        return (connectionInfo == null || connectionInfo.getBSSID() == null) ? "" : connectionInfo.getBSSID();
    }

    private static String getSsid(WifiInfo connectionInfo) {
        if (connectionInfo == null) {
            return "";
        }
        String ssid = connectionInfo.getSSID();
        // Removes every double quote, so "\"Home\"" becomes Home and can be compared with
        // ScanResult.SSID.
        return ssid != null ? ssid.replaceAll("\"", "") : "";
    }

    private static String normalizeMac(String mac) {
        // Example: "aa:bb:cc:dd:ee:ff" becomes aabbccddeeff; null or empty input is returned as it
        // is.
        return !TextUtils.isEmpty(mac) ? mac.replaceAll("[:\"']", "") : mac;
    }

    /**
     * DhcpInfo keeps the first octet in the low byte, so bytes are taken from low to high.
     * Example: 0x0100A8C0 gives {0xC0, 0xA8, 0x00, 0x01}, that is 192.168.0.1.
     */
    private static byte[] intToBytes(int protectedIp) {
        byte[] result = new byte[4];
        result[0] = (byte) (protectedIp & 255);
        result[1] = (byte) ((65280 & protectedIp) >> 8);
        result[2] = (byte) ((16711680 & protectedIp) >> 16);
        result[3] = (byte) (((-16777216) & protectedIp) >> 24);
        return result;
    }

    /**
     * Used when DHCP reports a zero netmask. It finds the interface holding the IP, takes its
     * prefix length and sets that many high bits. Example: prefix 24 gives 0xFFFFFF00, returned
     * most significant byte first as {255, 255, 255, 0}, the same network order that intToBytes
     * yields. No matching interface or an IOException gives four zero bytes.
     */
    private static byte[] subnetMaskBytes(DhcpInfo dhcpInfo) {
        try {
            InetAddress address = InetAddress.getByAddress(intToBytes(dhcpInfo.ipAddress));
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
            if (networkInterface != null) {
                for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                    if (interfaceAddress.getAddress().equals(address)) {
                        short prefix = interfaceAddress.getNetworkPrefixLength();
                        int mask = 0;
                        for (int i = 0; i < prefix; i++) {
                            mask |= 1 << (31 - i);
                        }
                        return new byte[]{(byte) ((mask & (-16777216)) >> 24), (byte) ((mask & 16711680) >> 16), (byte) ((mask & 65280) >> 8), (byte) (mask & 255)};
                    }
                }
            }
        } catch (IOException e) {
        }
        // Returns a copy, so callers cannot alter the shared ZERO_IPV4 array.
        return Arrays.copyOf(ZERO_IPV4, 4);
    }

    /**
     * Returns the first IPv6 address listed on wlan0, with no preference between scopes, or null
     * if the interface has no IPv6 address, is absent, or the lookup throws SocketException.
     */
    private static InterfaceAddress findIpv6Interface() {
        InterfaceAddress result = null;
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            if (wlan != null) {
                for (InterfaceAddress interfaceAddress : wlan.getInterfaceAddresses()) {
                    if (interfaceAddress.getAddress() instanceof Inet6Address) {
                        result = interfaceAddress;
                        break;
                    }
                }
            }
        } catch (SocketException e) {
        }
        return result;
    }

    @SuppressLint({"MissingPermission"})
    private List<ScanResult> queryScanResults() {
        try {
            // A null manager and a SecurityException from a missing permission both give null.
            if (this.wifiManager == null) {
                return null;
            }
            return this.wifiManager.getScanResults();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public final NetworkAddressInfo getIpv6Info() {
        // Every field starts as 16 zero bytes, so callers always get full-length IPv6 arrays; only
        // ipAddress and the last two netmask bytes get real values.
        NetworkAddressInfo result = new NetworkAddressInfo();
        result.gateway = new byte[16];
        result.serverAddress = new byte[16];
        result.dns1 = new byte[16];
        result.dns2 = new byte[16];
        result.netmask = new byte[16];
        InterfaceAddress interfaceAddress = findIpv6Interface();
        if (interfaceAddress != null) {
            result.ipAddress = interfaceAddress.getAddress().getAddress();
            // The prefix length is stored big-endian in the last two netmask bytes.
            result.netmask[15] = (byte) (interfaceAddress.getNetworkPrefixLength() & 255);
            // Example: prefix 64 gives netmask[15] = 64 and netmask[14] = 0.
            result.netmask[14] = (byte) ((interfaceAddress.getNetworkPrefixLength() >> 8) & 255);
        } else {
            result.ipAddress = new byte[16];
        }
        return result;
    }

    @Override
    public final String getLocalId() {
        return this.localId;
    }

    @SuppressLint({"NewApi"})
    @Override
    public final WifiSecurityConfig getConfiguredSecurity() {
        // Finds the saved configuration for the current SSID and copies its allowed-set fields.
        // Returns null when the manager, the connection, the SSID or a matching configuration is
        // missing.
        if (this.wifiManager == null) {
            return null;
        }
        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return null;
        }
        String ssid = connectionInfo.getSSID();
        if (ssid == null) {
            return null;
        }
        // A configuration matches if its SSID equals the connection's SSID as returned or wrapped
        // in one more pair of double quotes; the first match wins.
        String ssidInQuotes = "\"" + ssid + "\"";
        WifiConfiguration selectedConfig = null;
        if (this.wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = this.wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null) {
                Iterator<WifiConfiguration> it = configuredNetworks.iterator();
                while (it.hasNext()) {
                    WifiConfiguration candidate = it.next();
                    if (ssid.equals(candidate.SSID) || ssidInQuotes.equals(candidate.SSID)) {
                        selectedConfig = candidate;
                        break;
                    }
                }
            }
        }
        if (selectedConfig == null) {
            return null;
        }
        WifiSecurityConfig result = new WifiSecurityConfig();
        // The BitSets are assigned by reference, so changes through the result reach the
        // WifiConfiguration object.
        result.authAlgorithms = selectedConfig.allowedAuthAlgorithms;
        result.groupCiphers = selectedConfig.allowedGroupCiphers;
        result.keyManagement = selectedConfig.allowedKeyManagement;
        result.pairwiseCiphers = selectedConfig.allowedPairwiseCiphers;
        result.protocols = selectedConfig.allowedProtocols;
        // enterpriseConfig exists from API 18 on; on older versions eapMethod and phase2Method
        // stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result.eapMethod = selectedConfig.enterpriseConfig.getEapMethod();
            result.phase2Method = selectedConfig.enterpriseConfig.getPhase2Method();
        }
        return result;
    }

    @Override
    public final NetworkInfo.State getWifiState() {
        // Missing network info is reported as DISCONNECTED.
        NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null ? networkInfo.getState() : NetworkInfo.State.DISCONNECTED;
    }

    @Override
    public final List<WifiScanEntry> getScanResultList(List<ScanResult> scanResults, WifiInfo connectionInfo) {
        // Null input gives null rather than an empty list.
        if (scanResults == null) {
            return null;
        }
        // The connected access point is located before sorting and is later skipped by identity,
        // so the same ScanResult object must be compared.
        ScanResult connectedPoint = TextUtils.equals(getBssid(connectionInfo), "00:00:00:00:00:00") ? findBySsid(scanResults, connectionInfo) : findByBssid(scanResults, connectionInfo);
        // Sorts the caller's list in place, strongest signal first.
        Collections.sort(scanResults, SIGNAL_COMPARATOR);
        List<WifiScanEntry> result = new ArrayList<>(scanResults.size());
        int i = 0;
        // Example: 15 results with the connected one sorted to index 3 start with limit 10, which
        // rises to 11 at index 3, so indices 0-2 and 4-10 give 10 entries; with only 8 results the
        // limit stays 8 and 7 entries come back.
        int max = Math.min(scanResults.size(), 10);
        while (true) {
            int maxLimit = max;
            if (i >= maxLimit) {
                return result;
            }
            ScanResult scanResult = scanResults.get(i);
            // The connected access point is skipped; the limit grows so that another entry takes its place.
            if (scanResult == connectedPoint) {
                if (scanResults.size() > maxLimit) {
                    max = maxLimit + 1;
                } else {
                    max = maxLimit;
                }
            } else {
                WifiScanEntry entry = new WifiScanEntry();
                entry.ssid = scanResult.SSID;
                entry.bssid = scanResult.BSSID;
                entry.capabilities = scanResult.capabilities;
                entry.level = scanResult.level;
                result.add(entry);
                max = maxLimit;
            }
            i++;
        }
    }

    @Override
    public final boolean isDeviceCharging() {
        return SdkUtils.isDeviceCharging(this.context);
    }

    @Override
    public final List<ScanResult> getScanResults() {
        return queryScanResults();
    }

    @Override
    public final DeviceType getDeviceType() {
        return this.deviceType;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public final WifiInfo getConnectionInfo() {
        return this.wifiManager.getConnectionInfo();
    }

    @Override
    public final WifiScanEntry getScanResultInfo(List<ScanResult> scanResults, WifiInfo connectionInfo) {
        ScanResult connectedPoint;
        WifiScanEntry entry = new WifiScanEntry();
        // An all-zero BSSID selects SSID matching, and in that case a found scan result supplies
        // the real BSSID.
        boolean isSsidMode = TextUtils.equals(getBssid(connectionInfo), "00:00:00:00:00:00");
        boolean hasResults = scanResults != null && !scanResults.isEmpty();
        if (hasResults) {
            connectedPoint = isSsidMode ? findBySsid(scanResults, connectionInfo) : findByBssid(scanResults, connectionInfo);
        } else {
            connectedPoint = null;
        }
        entry.ssid = getSsid(connectionInfo);
        entry.bssid = (!isSsidMode || connectedPoint == null) ? getBssid(connectionInfo) : connectedPoint.BSSID;
        // A null or empty scan list gets the capabilities text " no permission ", and a list
        // without the connected point gets an empty string. The level is -200 whenever no match
        // was found.
        entry.capabilities = hasResults ? connectedPoint == null ? "" : connectedPoint.capabilities : " no permission ";
        entry.level = connectedPoint == null ? -200 : connectedPoint.level;
        return entry;
    }

    @Override
    public final NetworkAddressInfo getDhcpInfo() {
        DhcpInfo dhcpInfo;
        NetworkAddressInfo result = new NetworkAddressInfo();
        // Without a manager or DHCP data every address field stays null.
        if (this.wifiManager != null && (dhcpInfo = this.wifiManager.getDhcpInfo()) != null) {
            result.ipAddress = intToBytes(dhcpInfo.ipAddress);
            // A zero netmask is taken from the interface prefix length instead.
            result.netmask = dhcpInfo.netmask == 0 ? subnetMaskBytes(dhcpInfo) : intToBytes(dhcpInfo.netmask);
            result.gateway = intToBytes(dhcpInfo.gateway);
            result.serverAddress = intToBytes(dhcpInfo.serverAddress);
            result.dns1 = intToBytes(dhcpInfo.dns1);
            result.dns2 = intToBytes(dhcpInfo.dns2);
        }
        return result;
    }
}
