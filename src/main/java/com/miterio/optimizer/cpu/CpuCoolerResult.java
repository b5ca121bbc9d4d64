/*
 * Parcelable holder for the list of applications a cooling step found or acted on. The list can
 * cross Parcel boundaries and is always read back as a non-null list.
 */
package com.miterio.optimizer.cpu;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.Result;
import com.miterio.optimizer.ram.ApplicationInformation;

import java.util.Collections;
import java.util.List;

/**
 * Class representing the Cpu Cooler result.
 *
 * @see Result
 */
public class CpuCoolerResult implements Result {
    private List<ApplicationInformation> applicationList;

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<CpuCoolerResult> CREATOR = new Parcelable.Creator<CpuCoolerResult>() {
        @Override
        public CpuCoolerResult createFromParcel(Parcel source) {
            return new CpuCoolerResult(source);
        }

        @Override
        public CpuCoolerResult[] newArray(int size) {
            return new CpuCoolerResult[size];
        }
    };

    CpuCoolerResult(List<ApplicationInformation> aList) {
        this.applicationList = aList;
    }

    /**
     * Gets application list.
     *
     * @return the application list
     */
    public List<ApplicationInformation> getApplicationList() {
        // A result built from null reads as an empty list, so callers can iterate without a null
        // check. Such a result can come from a cancelled fetch or from a Parcel that held a null
        // list.
        return this.applicationList == null ? Collections.<ApplicationInformation>emptyList() :
                this.applicationList;
    }

    /**
     * Mirrors writeToParcel. A list written with writeTypedList is rebuilt with the
     * ApplicationInformation creator, and a null list written there comes back as null here.
     */
    protected CpuCoolerResult(Parcel in) {
        this.applicationList =
                in.createTypedArrayList(ApplicationInformation.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.applicationList);
    }
}
