/*
 * Mutable snapshot of one network's status: a message, an integer type, Wi-Fi details, the
 * NetworkInfo connection state and a reputation flag. Sorting looks only at the type.
 */
package br.com.oblavo.ui.models;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

public final class NetworkStatusInfo implements Comparable<NetworkStatusInfo> {
    private String messageString;
    /**
     * Boxed and null until setType, and compareTo cannot handle a null here.
     */
    private Integer type;
    private WifiInfo wifiInfo;
    private NetworkInfo.State networkState;
    private boolean wifiReputation;

    public String getMessageString() {
        return messageString;
    }

    public void setMessageString(String messageString) {
        this.messageString = messageString;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public NetworkInfo.State getNetworkState() {
        return networkState;
    }

    public void setNetworkState(NetworkInfo.State networkState) {
        this.networkState = networkState;
    }

    public WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public boolean getWifiReputation() {
        return wifiReputation;
    }

    public void setWifiReputation(boolean wifiReputation) {
        this.wifiReputation = wifiReputation;
    }

    @Override
    public int compareTo(NetworkStatusInfo anotherNetworkStatusInfo) {
        // Compares the other object's type against this one, which reverses natural order so
        // higher types come first. For example, types 1 and 0 put the type-1 entry ahead. A null
        // type on either object throws NullPointerException.
        return anotherNetworkStatusInfo.getType().compareTo(this.type);
    }
}
