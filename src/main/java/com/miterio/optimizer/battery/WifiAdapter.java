package com.miterio.optimizer.battery;

/**
 * The class {@link WifiAdapter} provides methods which can be used for the wifi connection and
 * hotspot
 */
interface WifiAdapter {

    /**
     * Turn on/off the wifi connection
     *
     * @param on the status of the wifi connection
     */
    void setWifiStatus(boolean on);

    /**
     * Turn on/off the hotspot
     *
     * @param on the status of the hotspot
     */
    void setHotspotStatus(boolean on);

    /**
     * Checks for the hotspot is on
     *
     * @return status of hotspot
     */
    boolean isHotspotOn();
}
