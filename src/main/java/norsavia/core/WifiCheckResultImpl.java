/*
 * Immutable value object for one Wi-Fi check. The constructor stores the SSID, BSSID, verdict and
 * cloud state as given, and each getter returns one of them unchanged.
 */
package norsavia.core;

import com.norsavia.wifi.CloudState;
import com.norsavia.wifi.Verdict;
import com.norsavia.wifi.WifiCheckResult;

public final class WifiCheckResultImpl implements WifiCheckResult {
    private final String bssid;
    private final CloudState cloudState;
    private final String ssid;
    private final Verdict verdict;

    /**
     * No argument is checked, so null values pass straight through to the getters.
     */
    public WifiCheckResultImpl(String ssid, String bssid, Verdict verdict, CloudState cloudState) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.verdict = verdict;
        this.cloudState = cloudState;
    }

    @Override
    public final CloudState getCloudState() {
        return this.cloudState;
    }

    @Override
    public final String getBssid() {
        return this.bssid;
    }

    @Override
    public final String getSsid() {
        return this.ssid;
    }

    @Override
    public final Verdict getVerdict() {
        return this.verdict;
    }
}
