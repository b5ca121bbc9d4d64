/*
 * List item that carries one FileInfo as a GetMoreSpaceItemBase row. Equality and hash code come
 * only from that FileInfo, and parceling writes it as a nested parcelable that the protected
 * constructor reads back.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.file.model.FileInfo;

public class GetMoreSpaceItemFile extends GetMoreSpaceItemBase implements Parcelable {

    private FileInfo fileInfo;

    public GetMoreSpaceItemFile(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GetMoreSpaceItemFile that = (GetMoreSpaceItemFile) o;

        // Two items are equal when both FileInfos are null or equal; base-class state is not
        // compared.
        return fileInfo != null ? fileInfo.equals(that.fileInfo) : that.fileInfo == null;

    }

    @Override
    public int hashCode() {
        return fileInfo != null ? fileInfo.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only fileInfo is written, so the read side must read exactly one parcelable.
        dest.writeParcelable(this.fileInfo, flags);
    }

    /**
     * Leaves fileInfo null until setFileInfo is called.
     */
    public GetMoreSpaceItemFile() {
    }

    protected GetMoreSpaceItemFile(Parcel in) {
        // FileInfo's class loader is used to find its creator when unparceling.
        this.fileInfo = in.readParcelable(FileInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetMoreSpaceItemFile> CREATOR = new Parcelable.Creator<GetMoreSpaceItemFile>() {
        @Override
        public GetMoreSpaceItemFile createFromParcel(Parcel source) {
            return new GetMoreSpaceItemFile(source);
        }

        @Override
        public GetMoreSpaceItemFile[] newArray(int size) {
            return new GetMoreSpaceItemFile[size];
        }
    };
}
