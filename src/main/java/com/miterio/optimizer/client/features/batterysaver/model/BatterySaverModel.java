/*
 * Bundles a connectivity and settings snapshot: connection and Wi-Fi flags, a type, hotspot state,
 * the Wi-Fi name, brightness and volume, all fixed at construction. Only the mobile data flag can
 * change afterwards.
 */
package com.miterio.optimizer.client.features.batterysaver.model;

import com.miterio.optimizer.battery.Brightness;
import com.miterio.optimizer.battery.Volume;

public class BatterySaverModel {

    private final boolean isConnected;
    private final boolean isWiFi;
    private final int type;
    private final boolean hotspotEnabled;
    private final String wifiName;
    private final Brightness brightness;
    private final Volume volume;
    /**
     * The constructor does not set this, so it reads false until setDataConnected runs. That
     * setter is package-private, so only classes in this model package can change it.
     */
    private boolean isDataConnected;

    public BatterySaverModel(boolean isConnected, boolean isWiFi, int type, boolean hotspotEnabled, String wifiName, Brightness brightness, Volume volume) {
        this.isConnected = isConnected;
        this.isWiFi = isWiFi;
        this.type = type;
        this.hotspotEnabled = hotspotEnabled;
        this.wifiName = wifiName;
        this.brightness = brightness;
        this.volume = volume;
    }

    void setDataConnected(boolean dataConnected) {
        isDataConnected = dataConnected;
    }

    /**
     * Returns the field set through setDataConnected, not a live query.
     */
    public boolean isMobileDataEnabled(){
        return isDataConnected;
    }
    
    public boolean isConnected() {
        return isConnected;
    }

    public boolean isWiFi() {
        return isWiFi;
    }

    public int getType() {
        return type;
    }


    public boolean isHotspotEnabled() {
        return hotspotEnabled;
    }

    public String getWifiName() {
        return wifiName;
    }

    public Brightness getBrightness() {
        return brightness;
    }

    public Volume getVolume() {
        return volume;
    }


}
