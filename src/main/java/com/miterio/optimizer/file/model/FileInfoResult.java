/*
 * Wraps a list of FileInfo so a whole scan result can cross a Parcel as one object; the list is
 * written as a typed list and rebuilt through FileInfo.CREATOR.
 */
package com.miterio.optimizer.file.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.Result;

import java.util.List;

public final class FileInfoResult implements Result {

    private List<FileInfo> fileList;

    /**
     * Stores the given list by reference, so later changes to it show through getFileList.
     */
    public FileInfoResult(List<FileInfo> fileList) {
        this.fileList = fileList;
    }

    public List<FileInfo> getFileList() {
        return this.fileList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.fileList);
    }

    /**
     * Leaves fileList null, so getFileList returns null for objects made this way.
     */
    public FileInfoResult() {
    }

    protected FileInfoResult(Parcel in) {
        this.fileList = in.createTypedArrayList(FileInfo.CREATOR);
    }

    public static final Parcelable.Creator<FileInfoResult> CREATOR = new Parcelable.Creator<FileInfoResult>() {
        @Override
        public FileInfoResult createFromParcel(Parcel source) {
            return new FileInfoResult(source);
        }

        @Override
        public FileInfoResult[] newArray(int size) {
            return new FileInfoResult[size];
        }
    };
}
