/*
 * Holds one battery event: an ID, the broadcast action, and either a boolean status or a
 * ConnectionStats payload. Each constructor fills one of the last two and leaves the other at
 * false or null. As a Parcelable, writeToParcel writes action, status byte, ID and then stats, and
 * the Parcel constructor reads them in that same order, so the two must change together.
 */
package com.miterio.optimizer.battery;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.Result;

public class BatteryEventResult implements Result {


    private final int eventId;
    private final String eventAction; //BroadcastReceiver.action
    private final boolean status; //flag-on/off (device state) or connected/disconnected (wifi/data)
    private final ConnectionStats connectionStats;


    BatteryEventResult(int eventId, boolean deviceState, String eventAction){
        this.eventId = eventId;
        this.eventAction = eventAction;
        this.status = deviceState;
        this.connectionStats = null;
    }

    BatteryEventResult(int eventId, ConnectionStats connectionStats, String eventAction){
        this.eventId = eventId;
        this.eventAction = eventAction;
        this.connectionStats=connectionStats;
        // Stats events always report false status, so getStatus cannot tell them apart from an off
        // or disconnected event.
        this.status = false;
    }


    public String getEventAction() {
        return eventAction;
    }

    public boolean getStatus() {
        return status;
    }

    public int getEventId() {
        return eventId;
    }

    public ConnectionStats getConnectionStats() {
        return connectionStats;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventAction);
        // The boolean is sent as 1 or 0; on reading, any nonzero byte becomes true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeInt(this.eventId);
        // A null ConnectionStats is written as null and read back as null.
        dest.writeParcelable(this.connectionStats, flags);
    }

    protected BatteryEventResult(Parcel in) {
        this.eventAction = in.readString();
        this.status = in.readByte() != 0;
        this.eventId = in.readInt();
        this.connectionStats = in.readParcelable(ConnectionStats.class.getClassLoader());
    }

    public static final Parcelable.Creator<BatteryEventResult> CREATOR = new Parcelable.Creator<BatteryEventResult>() {
        @Override
        public BatteryEventResult createFromParcel(Parcel source) {
            return new BatteryEventResult(source);
        }

        @Override
        public BatteryEventResult[] newArray(int size) {
            return new BatteryEventResult[size];
        }
    };
}
