/*
 * Plain holder for one scan result's SSID, BSSID, capability string and signal level.
 */
package norsavia.core;

public final class WifiScanEntry {
    public String bssid;
    public String capabilities;
    public int level;
    public String ssid;
}
