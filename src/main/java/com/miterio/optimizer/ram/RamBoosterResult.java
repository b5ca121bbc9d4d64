/*
 * Parcelable wrapper carrying a single RamUsage from the boosters' tasks to their listeners.
 */
package com.miterio.optimizer.ram;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.Result;

/**
 * This class holds the result of data retrieved from {@link RamBooster}
 */
public final class RamBoosterResult implements Result {
    /**
     * Not checked for null; writeParcelable and readParcelable carry a null through a parcel
     * unchanged.
     */
    private RamUsage ramUsage;

    public RamBoosterResult(RamUsage ramUsage) {
        this.ramUsage = ramUsage;
    }

    public RamUsage getRamUsage() {
        return ramUsage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The RamUsage is written as a nested Parcelable, and the Parcel constructor reads it back
        // with RamUsage's class loader.
        dest.writeParcelable(ramUsage, flags);
    }

    private RamBoosterResult(Parcel in) {
        ramUsage = in.readParcelable(RamUsage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RamBoosterResult> CREATOR = new Parcelable.Creator<RamBoosterResult>() {
        @Override
        public RamBoosterResult createFromParcel(Parcel in) {
            return new RamBoosterResult(in);
        }

        @Override
        public RamBoosterResult[] newArray(int size) {
            return new RamBoosterResult[size];
        }
    };
}
