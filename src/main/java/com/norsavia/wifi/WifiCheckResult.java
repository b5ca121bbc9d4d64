package com.norsavia.wifi;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Class for getting information about the scan result of the Wi-Fi access point.
 */
@PublicAPI
public interface WifiCheckResult {

    /**
     * Get scan result of the Wi-Fi access point.
     *
     * @return {@link Verdict}
     */
    Verdict getVerdict();

    /**
     * Get the cloud state of the Wi-Fi access point.
     *
     * @return {@link CloudState}
     */
    CloudState getCloudState();

    /**
     * Get the SSID of the identifier of the Wi-Fi access point.
     *
     * @return SSID of the Wi-Fi access point
     */
    String getSsid();

    /**
     * Get the BSSID of the identifier of the Wi-Fi access point.
     *
     * @return BSSID of the Wi-Fi access point
     */
    String getBssid();
}
