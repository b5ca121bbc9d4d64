/*
 * Describes one installed app for display: whether it is a system app, its package name, label,
 * icon and a mutable locked flag. Instances can be sent through a Parcel and are sorted and
 * compared by label.
 */
package com.miterio.optimizer.applock;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.miterio.optimizer.Result;

public final class InstalledAppInfo implements Result, Comparable<InstalledAppInfo> {
    /**
     * Rebuilds instances through the private Parcel constructor; newArray sizes arrays for typed
     * parcel reads.
     */
    public static final Parcelable.Creator<InstalledAppInfo> CREATOR = new Parcelable.Creator<InstalledAppInfo>() {
        @Override
        public InstalledAppInfo createFromParcel(Parcel source) {
            return new InstalledAppInfo(source);
        }

        @Override
        public InstalledAppInfo[] newArray(int size) {
            return new InstalledAppInfo[size];
        }
    };
    private boolean isSystemApp;
    private String pkgName;
    private String appName;
    private Drawable appIcon;

    private boolean isLocked;

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public InstalledAppInfo(boolean systemApp, String pkgName, String appName,
                            Drawable appIcon) {
        this.isSystemApp = systemApp;
        this.pkgName = pkgName;
        this.appName = appName;
        this.appIcon = appIcon;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the system flag and the label are written, in this order; the Parcel constructor
        // reads them back in the same order, so both must change together.
        dest.writeByte(this.isSystemApp ? (byte) 1 : (byte) 0);
        dest.writeString(this.appName);
    }

    public String getPkgName() {
        return pkgName;
    }

    private InstalledAppInfo(Parcel in) {
        this.isSystemApp = in.readByte() != 0;
        this.appName = in.readString();
        // The icon is not carried in the parcel, so a rebuilt instance has no icon, and its
        // package name and locked flag stay at their defaults.
        this.appIcon = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InstalledAppInfo that = (InstalledAppInfo) o;

        // Equality and hash use only the label, so two packages with the same label count as
        // equal, for example in a HashSet.
        return appName != null ? appName.equals(that.appName) : that.appName == null;

    }

    @Override
    public int hashCode() {
        return appName != null ? appName.hashCode() : 0;
    }

    @Override
    public int compareTo(@NonNull InstalledAppInfo o) {
        // Orders by label with String.compareTo, which is case-sensitive: "Zoo" sorts before
        // "apple".
        return this.appName.compareTo(o.appName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
