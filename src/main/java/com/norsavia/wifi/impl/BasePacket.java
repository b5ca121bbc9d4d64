/*
 * Captures one snapshot of Wi-Fi state as five flat arrays that are serialized and sent in one
 * request. The constructor takes scan entries from the WifiDataProvider and puts the connection
 * entry first. It fills twelve byte slots with the DHCP and IPv6 addresses, six strings per entry
 * after one leading string, and three ints per entry after twelve shared int slots.
 * updateScanResultBasedWifiInfo can later fill in capabilities that were empty in the snapshot.
 * writeExternal and readExternal store the same arrays, in the same order, after a format number.
 */
package com.norsavia.wifi.impl;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import norsavia.core.NetworkAddressInfo;
import norsavia.core.WifiDataProvider;
import norsavia.core.WifiScanEntry;

public abstract class BasePacket implements Externalizable {

    private static final long serialVersionUID = 1L;
    /**
     * Used as both SSID and capabilities of the single placeholder entry built when the provider
     * returns no scan list; its capabilities are not empty, so that entry is never looked up
     * again.
     */
    static final String FAKE_DESCRIPTOR_CAPTION = " no permission ";

    /**
     * Counts calls to updateScanResultBasedWifiInfo that had a non-empty list; it is transient and
     * not written by writeExternal, so a packet read back starts again at zero.
     */
    private volatile transient int updateTriesCount;

    private byte[][] mByteDataFields;
    private String[] mStringFields;
    int[] mIntFields;
    long[] mLongFields;
    boolean[] mBoolFields;

    public BasePacket() {}

    BasePacket(WifiDataProvider wifiDataProvider) {
        this (wifiDataProvider, wifiDataProvider.getScanResults(), wifiDataProvider.getConnectionInfo());
    }

    BasePacket(WifiDataProvider wifiDataProvider, List<ScanResult> scanResults, WifiInfo connectionInfo) {
        List<WifiScanEntry> entries = wifiDataProvider.getScanResultList(scanResults, connectionInfo);
        // A null list is replaced by a list with one placeholder entry, so the layout always has
        // at least one scan entry after the connection entry.
        if (entries == null) {
            entries = new ArrayList<WifiScanEntry>();
            WifiScanEntry entry = new WifiScanEntry();
            entry.ssid = FAKE_DESCRIPTOR_CAPTION;
            entry.capabilities = FAKE_DESCRIPTOR_CAPTION;
            entry.bssid = "";
            entries.add(entry);
        }
        // The connection entry goes to index 0, which is why getSsid and getBssid read string
        // slots 1 and 2; the list from the provider is changed in place.
        entries.add(0, wifiDataProvider.getScanResultInfo(scanResults, connectionInfo));
        final int size = entries.size();
        // Strings: one leading slot, then six per entry. Ints: twelve connection slots, then three per entry.
        mByteDataFields = new byte[12][];
        // Example: a connection entry plus two scan entries gives size 3, so 19 strings and 21
        // ints.
        mStringFields = new String[1 + 6 * size];
        mIntFields = new int[12 + 3 * size];
        mLongFields = new long[2];
        mBoolFields = new boolean[3];


        final NetworkAddressInfo dhcpInfo = wifiDataProvider.getDhcpInfo();
        // Slots 0 to 5 hold the DHCP addresses and slots 6 to 11 the same fields for IPv6, stored
        // as the same array references.
        mByteDataFields[0] = dhcpInfo.ipAddress;
        mByteDataFields[1] = dhcpInfo.netmask;
        mByteDataFields[2] = dhcpInfo.gateway;
        mByteDataFields[3] = dhcpInfo.serverAddress;
        mByteDataFields[4] = dhcpInfo.dns1;
        mByteDataFields[5] = dhcpInfo.dns2;

        final NetworkAddressInfo ipv6Info = wifiDataProvider.getIpv6Info();
        mByteDataFields[6]  = ipv6Info.ipAddress;
        mByteDataFields[7]  = ipv6Info.netmask;
        mByteDataFields[8]  = ipv6Info.gateway;
        mByteDataFields[9]  = ipv6Info.serverAddress;
        mByteDataFields[10] = ipv6Info.dns1;
        mByteDataFields[11] = ipv6Info.dns2;

        mStringFields[0] = "";

        // Keeps only hex digits in lower case, so an id like "AB:cd-12" becomes "abcd12"; it
        // prefixes entry slots 2 to 4.
        final String localId = wifiDataProvider
            .getLocalId()
            .replaceAll("[^\\da-fA-F]", "")
            .toLowerCase(Locale.US);


        for (int i = 0; i < entries.size(); i++) {
            final WifiScanEntry entry = entries.get(i);
            int scanIntOffset = 12 + 3 * i;
            // Per-entry ints: the first two slots are always zero here, and the third is the
            // signal level on a 0..100 scale.
            mIntFields[scanIntOffset + 0] = 0;
            mIntFields[scanIntOffset + 1] = 0;
            mIntFields[scanIntOffset + 2] = normalizeSignalLevel(entry.level);

            // Removes one double quote at the start and one at the end, so an SSID given with
            // surrounding quotes is stored without them; null becomes an empty string.
            final String ssid = entry.ssid == null ? "" : entry.ssid.replaceAll("(^\")|(\"$)", "");
            final String bssid = stripNonHex(entry.bssid);
            int offset = 6 * i + 1;
            mStringFields[offset + 0] = ssid;
            mStringFields[offset + 1] = bssid;
            mStringFields[offset + 2] = localId + ssid;
            mStringFields[offset + 3] = localId + bssid;
            mStringFields[offset + 4] = localId + ssid + bssid;
            mStringFields[offset + 5] = entry.capabilities;
        }
    }

    /**
     * The ramp rises by 2 per dBm, and both ends lie on the ramp itself, -100 giving 0 and -50
     * giving 100.
     */
    private static int normalizeSignalLevel(int p) {
        // Maps dBm to 0..100. For example, -101 gives 0, -70 gives 60, and -49 gives 100.
        return p < -100 ? 0 : (p > -50 ? 100 : ((p + 100) * 2));
    }

    private static String stripNonHex(final String s) {
        return s.replaceAll("[^\\da-fA-F]", "").toLowerCase(Locale.US);
    }

    /**
     * Derives the entry count from the string array length and returns true at the first empty
     * capabilities slot; a 19-string packet checks slots 6, 12 and 18.
     */
    public boolean checkWifiCapabilitiesEmpty() {
        final int cnt = (mStringFields.length - 1) / 6;
        for (int i = 0; i < cnt; i++) {
            if (mStringFields[1 + i * 6 + 5].isEmpty())
                return true;
        }
        return false;
    }

    boolean[] getBooleanData() {
        return mBoolFields;
    }

    // The first entry describes the current connection.
    public String getBssid() {
        return mStringFields[2];
    }

    byte[][] getByteData() {
        return mByteDataFields;
    }

    int[] getIntData() {
        return mIntFields;
    }

    long[] getLongData() {
        return mLongFields;
    }

    public String getSsid() {
        return mStringFields[1];
    }

    String[] getStringData() {
        return mStringFields;
    }

    public int getUpdateTriesCount() {
        return updateTriesCount;
    }

    /**
     * The argument is reduced the same way as stored BSSIDs, so "AA:BB:CC:DD:EE:FF" matches a
     * stored "aabbccddeeff".
     */
    public boolean hasSameBssid(final String previousBssid) {
        return getBssid().equals(stripNonHex(previousBssid));
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any format number other than 2 fails before anything else is read, with an exception
        // that is an IOException.
        final int serialVersion = in.readInt();
        if (serialVersion != 2) {
            throw new VersionMismatchException(this, "Failed to deserialize packet: unknown version: " + serialVersion);
        }

        mByteDataFields = (byte[][])in.readObject();
        mStringFields = (String[])in.readObject();
        mIntFields = (int[])in.readObject();
        mLongFields = (long[])in.readObject();
        mBoolFields = (boolean[])in.readObject();
    }


    /**
     * @return true only if the scan results are not empty and every entry without capabilities
     *         was found in them with non-empty capabilities
     */
    public boolean updateScanResultBasedWifiInfo(List<ScanResult> scanResults) {
        boolean success = false;

        // A null or empty list leaves the packet and the try count untouched and returns false.
        if (scanResults != null && !scanResults.isEmpty()) {
            success = true;
            final int cnt = (mStringFields.length - 1) / 6;
            for (int i = 0; i < cnt; i++) {
                final int offset = 1 + i * 6;
                final int capabiltiesOffset = offset  + 5;
                final int levelOffset = 12 + 3 * i + 2;
                // Only entries still missing capabilities are looked up, matched by BSSID after
                // both sides are reduced to lower-case hex digits.
                if (mStringFields[capabiltiesOffset].isEmpty()) {
                    final String bssid = mStringFields[offset + 1];
                    boolean found = false;
                    for (ScanResult result : scanResults) {
                        if (TextUtils.equals(stripNonHex(result.BSSID), bssid)){
                            found = true;
                            // A match with empty capabilities marks failure, but the loop still
                            // fills the other entries.
                            if (TextUtils.isEmpty(result.capabilities)) {
                                success = false;
                            } else {
                                // Also replaces the stored signal level with the reading from the
                                // same scan result.
                                mStringFields[capabiltiesOffset] = result.capabilities;
                                mIntFields[levelOffset] = normalizeSignalLevel(result.level);
                            }
                            break;
                        }
                    }
                    if (!found) {
                        success = false;
                    }
                }
            }
            // Counted once per call with a non-empty list, whether the update succeeded or not.
            updateTriesCount++;
        }
        return success;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '\n';
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException {
        out.writeInt(2);
        out.writeObject(mByteDataFields);
        out.writeObject(mStringFields);
        out.writeObject(mIntFields);
        out.writeObject(mLongFields);
        out.writeObject(mBoolFields);
    }

    /** Thrown when a stored packet was written by another format version. */
    public static final class VersionMismatchException extends IOException {
        VersionMismatchException(BasePacket packet, String message) {
            super(message);
        }
    }
}
