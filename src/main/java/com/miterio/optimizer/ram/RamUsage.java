/*
 * Wraps a list of ApplicationInformation entries so it can be passed between components as a
 * Parcelable. writeToParcel writes the list with writeList, and CREATOR rebuilds it through the
 * private Parcel constructor into a new ArrayList.
 */
package com.miterio.optimizer.ram;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RamUsage implements Parcelable {

    private List<ApplicationInformation> applicationList;

    RamUsage(List<ApplicationInformation> applicationInformationList) {
        this.applicationList = applicationInformationList;
    }

    public List<ApplicationInformation> getApplicationList() {
        // A null list is reported as the immutable empty list, so callers never see null but
        // cannot add to the result in that case.
        return applicationList == null ? Collections.<ApplicationInformation>emptyList() : applicationList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.applicationList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private RamUsage(Parcel in) {
        this.applicationList = new ArrayList<>();
        // The list is read with ApplicationInformation's class loader so its elements can be
        // unparcelled, matching the single writeList call above.
        in.readList(this.applicationList, ApplicationInformation.class.getClassLoader());
    }

    public static final Parcelable.Creator<RamUsage> CREATOR = new Parcelable.Creator<RamUsage>() {
        @Override
        public RamUsage createFromParcel(Parcel source) {
            return new RamUsage(source);
        }

        @Override
        public RamUsage[] newArray(int size) {
            return new RamUsage[size];
        }
    };
}
