/*
 * Holds a snapshot of the device's network state. NetworkConnectivityManager builds it from live
 * system services, and the Parcel constructor rebuilds it on the receiving side through the
 * Parcelable contract. Every field is fixed at construction except the data-connected flag, which
 * package code fills in afterwards through its setter. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, including that trailing flag, or every later
 * field would be read from the wrong bytes.
 */
package com.miterio.optimizer.battery;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.Result;

public final class ConnectionStats implements Result {
    private final boolean isConnected;
    private final boolean isWiFi;
    private final int type;
    private final String networkClass;
    private final boolean hotspotEnabled;
    private final String wifiName;
    /**
     * Not final and not a constructor argument, so it stays false until setDataConnected is
     * called. It is parcelled last so it still survives the round trip.
     */
    private boolean isDataConnected;

    ConnectionStats(boolean isConnected, boolean isWiFi, int type, String networkClass, boolean hotspotEnabled,
                    String wifiName) {
        this.isConnected = isConnected;
        this.isWiFi = isWiFi;
        this.type = type;
        this.networkClass = networkClass;
        this.hotspotEnabled = hotspotEnabled;
        this.wifiName = wifiName;
    }

    void setDataConnected(boolean dataConnected) {
        isDataConnected = dataConnected;
    }

    public boolean isDataConnected() {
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

    /**
     * Wi-Fi overrides the stored class. Even if networkClass holds a cellular label such as "LTE",
     * a Wi-Fi connection reports the Wi-Fi label here.
     */
    public String getNetworkClass() {
        if (isWiFi) {
            return NetworkUtils.N_WIFI;
        }
        return networkClass;
    }

    public boolean isHotspotEnabled() {
        return hotspotEnabled;
    }

    public String getWifiName() {
        return wifiName;
    }

    @Override
    public String toString() {
        return "ConnectionStats{"
                + "isConnected=" + isConnected
                + ", isWiFi=" + isWiFi
                + ", type=" + type
                + ", networkClass='" + networkClass + '\''
                + ", hotspotEnabled=" + hotspotEnabled
                + ", wifiName='" + wifiName + '\''
                + ", isDataConnected=" + isDataConnected
                + '}';
    }


    public static final Parcelable.Creator<ConnectionStats> CREATOR = new Parcelable.Creator<ConnectionStats>() {
        @Override
        public ConnectionStats createFromParcel(Parcel in) {
            return new ConnectionStats(in);
        }

        @Override
        public ConnectionStats[] newArray(int size) {
            return new ConnectionStats[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as single bytes, 1 for true and 0 for false. The order of these writes
        // is the contract the Parcel constructor depends on.
        dest.writeByte((byte) (this.isConnected ? 1 : 0));
        dest.writeByte((byte) (this.isWiFi ? 1 : 0));
        dest.writeInt(this.type);
        dest.writeString(this.networkClass);
        dest.writeByte((byte) (this.hotspotEnabled ? 1 : 0));
        dest.writeString(this.wifiName);
        dest.writeByte((byte) (isDataConnected ? 1 : 0));
    }

    /**
     * Reads in the same order as writeToParcel. Any byte other than 0 counts as true.
     */
    ConnectionStats(Parcel in) {
        this.isConnected = in.readByte() != 0;
        this.isWiFi = in.readByte() != 0;
        this.type = in.readInt();
        this.networkClass = in.readString();
        this.hotspotEnabled = in.readByte() != 0;
        this.wifiName = in.readString();
        this.isDataConnected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
