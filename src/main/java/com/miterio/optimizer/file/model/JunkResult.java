/*
 * Carries junk scan or delete output: a list of JunkInfo entries, their total size and a single
 * progress entry, built through the nested Builder or rebuilt from a Parcel. It also keeps a
 * separate file list that only addFile fills. That list is not written to the Parcel, so a rebuilt
 * copy starts with it empty.
 */
package com.miterio.optimizer.file.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.Result;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class JunkResult implements Result {

    private final List<JunkInfo> list;
    private final long size;
    private final JunkInfo progressInfo;

    private final List<File> files = new LinkedList<>();

    /**
     * Fields the Builder never set stay null or 0; progress-only results, built with just
     * progressInfo, look like this.
     */
    private JunkResult(Builder builder) {
        list = builder.list;
        size = builder.size;
        progressInfo = builder.progressInfo;
    }

    /**
     * Appends to the internal LinkedList, which getFiles hands out directly, so callers see and
     * can change the same list.
     */
    public void addFile(File file) {
        files.add(file);
    }

    public List<File> getFiles() {
        return files;
    }

    public List<JunkInfo> getList() {
        return list;
    }

    public long getSize() {
        return size;
    }

    public JunkInfo getProgressInfo() {
        return progressInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: typed list, size, then the progress entry through
     * its own Parcelable form.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeLong(this.size);
        dest.writeParcelable(this.progressInfo, flags);
    }

    protected JunkResult(Parcel in) {
        this.list = in.createTypedArrayList(JunkInfo.CREATOR);
        this.size = in.readLong();
        this.progressInfo = in.readParcelable(JunkInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<JunkResult> CREATOR = new Parcelable.Creator<JunkResult>() {
        @Override
        public JunkResult createFromParcel(Parcel source) {
            return new JunkResult(source);
        }

        @Override
        public JunkResult[] newArray(int size) {
            return new JunkResult[size];
        }
    };

    public static final class Builder {
        private List<JunkInfo> list;
        private long size;
        private JunkInfo progressInfo;

        public JunkResult.Builder list(List<JunkInfo> list) {
            this.list = list;
            return this;
        }

        public JunkResult.Builder size(long size) {
            this.size = size;
            return this;
        }

        public JunkResult.Builder progressInfo(JunkInfo progressInfo) {
            this.progressInfo = progressInfo;
            return this;
        }

        public JunkResult build() {
            return new JunkResult(this);
        }
    }
}
