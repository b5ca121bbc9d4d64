/*
 * Holds one app entry, made of an icon id, a name, a checked flag and the app's
 * ApplicationInformation, and lets it travel in a Parcel. The checked flag changes only through
 * setChecked or by being restored from a Parcel.
 */
package com.miterio.optimizer.client.features.batterysaver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.ram.ApplicationInformation;

public final class BatteryDrainingAppsItem implements Parcelable {

    private int mAppIconId;
    private String mAppName;
    /**
     * This is not a constructor argument, so items built with the public constructor start
     * unchecked.
     */
    private boolean isChecked;
    private ApplicationInformation mApplicationInformation;

    public BatteryDrainingAppsItem(int mAppIconId, String mAppName, ApplicationInformation applicationInformation) {
        this.mAppIconId = mAppIconId;
        this.mAppName = mAppName;
        this.mApplicationInformation = applicationInformation;
    }

    public int getAppIconId() {
        return mAppIconId;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ApplicationInformation getApplicationInformation() {
        return mApplicationInformation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mAppIconId);
        dest.writeString(this.mAppName);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mApplicationInformation, flags);
    }

    /**
     * Reads in the same order as writeToParcel, and any non-zero byte restores isChecked as true.
     * The ApplicationInformation class loader is passed so that readParcelable can build that
     * type.
     */
    protected BatteryDrainingAppsItem(Parcel in) {
        this.mAppIconId = in.readInt();
        this.mAppName = in.readString();
        this.isChecked = in.readByte() != 0;
        this.mApplicationInformation = in.readParcelable(ApplicationInformation.class.getClassLoader());
    }

    /**
     * Parcelable requires this; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<BatteryDrainingAppsItem> CREATOR = new Parcelable.Creator<BatteryDrainingAppsItem>() {
        @Override
        public BatteryDrainingAppsItem createFromParcel(Parcel source) {
            return new BatteryDrainingAppsItem(source);
        }

        @Override
        public BatteryDrainingAppsItem[] newArray(int size) {
            return new BatteryDrainingAppsItem[size];
        }
    };
}
