/*
 * Value object describing one application by label, package, memory usage, icon resource id and an
 * optional drawable. Instances come from the four-argument constructor, the Builder, fromString,
 * or a Parcel. Equality, hashing and ordering use only the package name, so two entries for the
 * same package with different usage compare equal.
 */
package com.miterio.optimizer.ram;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.miterio.optimizer.Result;

/**
 * This POJO holds the application information. It's immutable but can be parcelled.
 */
@SuppressWarnings("unused")
public final class ApplicationInformation implements Result, Comparable<ApplicationInformation> {

    public static final Parcelable.Creator<ApplicationInformation> CREATOR =
            new Parcelable.Creator<ApplicationInformation>() {
                public ApplicationInformation createFromParcel(Parcel in) {
                    return new ApplicationInformation(in);
                }

                public ApplicationInformation[] newArray(int size) {
                    return new ApplicationInformation[size];
                }
            };
    private final String name;
    //application  name
    private final String pkg;
    //application package name
    private final long usage;
    //application Memory usage
    private final Integer icon;
    //application icon
    private final Drawable drawable;


    /**
     * Leaves the drawable null; only the Builder and the Parcel path can set one.
     */
    public ApplicationInformation(String name, String pkg, long usage, Integer icon) {
        this.name = name;
        this.pkg = pkg;
        this.usage = usage;
        this.icon = icon;
        drawable = null;
    }

    /**
     * Joins the four plain fields as "(name,pkg,usage,icon)", for example
     * "(Maps,com.example.maps,2048,7)"; the drawable is left out.
     */
    public String toSpString() {
        return "(" + name + "," + pkg + "," + usage + "," + icon + ")";
    }


    /**
     * Returns null for null or empty input, or for any input that does not split into exactly four
     * comma-separated tokens, so a name containing a comma is rejected. For
     * "Maps,com.example.maps,2048,7" it yields name Maps, package com.example.maps, usage 2048 and
     * icon 7. split drops trailing empty tokens, so "a,b,1," has three tokens and returns null.
     * Usage is parsed as an int before widening to long, and a non-numeric usage or icon token
     * throws NumberFormatException.
     */
    public static ApplicationInformation fromString(String str) {
        String name, pkg;
        Integer usage;
        Integer icon;

        if (str == null) return null;
        if (str.length() == 0) return null;
        String[] tokens = str.split(",");
        if (tokens.length != 4) return null;

        name = tokens[0];
        pkg = tokens[1];
        usage = Integer.valueOf(tokens[2]);
        icon = Integer.valueOf(tokens[3]);

        return new ApplicationInformation(name, pkg, usage, icon);
    }

    private ApplicationInformation(Builder builder) {
        this.name = builder.name;
        this.pkg = builder.pkg;
        this.usage = builder.usage;
        this.icon = builder.icon;
        this.drawable = builder.drawable;
    }

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public long getUsage() {
        return usage;
    }

    /**
     * Unboxes the stored Integer, so a null icon throws NullPointerException here.
     */
    public int getIcon() {
        return icon;
    }

    public Drawable getDrawable() {
        return drawable;
    }


    public static Builder newBuilder() {
        return new Builder();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(pkg);
        dest.writeValue(usage);
        dest.writeValue(icon);
        dest.writeParcelable(drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null, flags);
    }

    private ApplicationInformation(Parcel parcel) {
        name = parcel.readString();
        pkg = parcel.readString();
        // writeValue stored usage as a boxed Long, so the value read back is unboxed to long.
        usage = (long) parcel.readValue(Long.class.getClassLoader());
        icon = (Integer) parcel.readValue(Integer.class.getClassLoader());
        Bitmap bitmap = parcel.readParcelable(this.getClass().getClassLoader());
        drawable = bitmap != null ? new BitmapDrawable(bitmap) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ApplicationInformation that = (ApplicationInformation) o;

        // Only the package name takes part; hashCode uses the same field so the two stay
        // consistent in hash collections.
        return pkg != null ? pkg.equals(that.pkg) : that.pkg == null;
    }

    @Override
    public int hashCode() {
        return pkg != null ? pkg.hashCode() : 0;
    }

    @Override
    public int compareTo(@NonNull ApplicationInformation o) {
        // Orders lexicographically by package name; a null package on either side throws
        // NullPointerException.
        return pkg.compareTo(o.pkg);
    }


    /**
     * Builder class for {@link ApplicationInformation}
     */
    public static final class Builder {
        /**
         * Unset fields keep their defaults: null name, package and drawable, and zero usage and
         * icon.
         */
        private String name;
        private String pkg;
        private long usage;
        private int icon;
        private Drawable drawable;

        private Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder pkg(String pkg) {
            this.pkg = pkg;
            return this;
        }

        public Builder usage(long usage) {
            this.usage = usage;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder drawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public ApplicationInformation build() {
            return new ApplicationInformation(this);
        }
    }
}
