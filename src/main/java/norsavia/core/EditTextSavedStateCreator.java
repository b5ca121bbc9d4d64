/*
 * Rebuilds EditTextSavedState objects from a Parcel for its CREATOR field, passing a dummy byte,
 * and allocates typed arrays of them.
 */
package norsavia.core;

import android.os.Parcel;
import android.os.Parcelable;

final class EditTextSavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new EditTextSavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new EditTextSavedState[size];
    }
}
