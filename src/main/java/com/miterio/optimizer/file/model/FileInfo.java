/*
 * Holds one file's data path, name, MIME type, id, music flag, size and modification time as a
 * value passed between components through an Android Parcel. The public constructor fills every
 * field. The Parcel constructor reads the fields back in the same order writeToParcel writes them,
 * so CREATOR can rebuild an equal copy.
 */
package com.miterio.optimizer.file.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.miterio.optimizer.Result;

public final class FileInfo implements Result {
    private String data;
    private String name;
    private String mime;
    private String id;
    private boolean isMusic;
    private long size;
    private long lastModifiedTime;

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public FileInfo(String data, String name, String mime, String id,
                    boolean isMusic, long size, long lastModifiedTime) {
        this.data = data;
        this.name = name;
        this.mime = mime;
        this.id = id;
        this.isMusic = isMusic;
        this.size = size;
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getData() {
        return this.data;
    }

    public String getName() {
        return this.name;
    }

    public String getMime() {
        return this.mime;
    }

    public String getId() {
        return this.id;
    }

    public boolean isMusic() {
        return this.isMusic;
    }

    public long getSize() {
        return this.size;
    }

    /**
     * Equality looks only at data, so two entries with the same data but a different name, size or
     * time are equal; hashCode uses the same single field, which keeps hash-based sets consistent
     * with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileInfo fileInfo = (FileInfo) o;

        return data != null ? data.equals(fileInfo.data) : fileInfo.data == null;
    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, because a Parcel reads values
     * back by position; isMusic is written as a byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
        dest.writeString(this.name);
        dest.writeString(this.mime);
        dest.writeString(this.id);
        dest.writeByte(this.isMusic ? (byte) 1 : (byte) 0);
        dest.writeLong(this.size);
        dest.writeLong(this.lastModifiedTime);
    }

    /**
     * Reached through CREATOR; reading any field out of order would shift every later value.
     */
    protected FileInfo(Parcel in) {
        this.data = in.readString();
        this.name = in.readString();
        this.mime = in.readString();
        this.id = in.readString();
        this.isMusic = in.readByte() != 0;
        this.size = in.readLong();
        this.lastModifiedTime = in.readLong();
    }

    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
