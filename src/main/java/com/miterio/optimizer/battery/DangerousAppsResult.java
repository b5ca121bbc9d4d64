/*
 * Carries either a list of applications or a single application, never both: each package
 * constructor sets one field and leaves the other null. As a Parcelable it writes the list first
 * and the single app second, and the Parcel constructor reads them back in that same order.
 */
package com.miterio.optimizer.battery;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.Result;
import com.miterio.optimizer.ram.ApplicationInformation;

import java.util.List;

public final class DangerousAppsResult implements Result {
    private final List<ApplicationInformation> mApps;
    private final ApplicationInformation mApp;

    DangerousAppsResult(List<ApplicationInformation> apps) {
        mApps = apps;
        mApp = null;
    }

    DangerousAppsResult(ApplicationInformation applicationInformation) {
        mApp = applicationInformation;
        mApps = null;
    }

    public List<ApplicationInformation> getApplications() {
        return mApps;
    }

    public ApplicationInformation getApplication() {
        return mApp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel writes a null marker for a null list or a null parcelable. That way the unused
        // field reads back as null, and the one-of-two shape survives parcelling.
        dest.writeTypedList(this.mApps);
        dest.writeParcelable(this.mApp, flags);
    }

    protected DangerousAppsResult(Parcel in) {
        this.mApps = in.createTypedArrayList(ApplicationInformation.CREATOR);
        this.mApp = in.readParcelable(ApplicationInformation.class.getClassLoader());
    }

    public static final Parcelable.Creator<DangerousAppsResult> CREATOR = new Parcelable.Creator<DangerousAppsResult>() {
        @Override
        public DangerousAppsResult createFromParcel(Parcel source) {
            return new DangerousAppsResult(source);
        }

        @Override
        public DangerousAppsResult[] newArray(int size) {
            return new DangerousAppsResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
