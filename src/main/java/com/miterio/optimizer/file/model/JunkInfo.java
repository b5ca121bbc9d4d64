/*
 * Describes one junk entry by name, size in bytes, package name, path, optional child entries and
 * a system-cache flag. Entries are made through the nested Builder or rebuilt from a Parcel via
 * CREATOR, and the built object has no setters. equals and hashCode use the same four fields,
 * while compareTo gives a size ordering for sorting.
 */
package com.miterio.optimizer.file.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储和垃圾相关的信息.
 */
public final class JunkInfo implements Comparable<JunkInfo>, Parcelable {
    /**
     * 名字.
     */
    private String mName;
    /**
     * 大小.
     */
    private long mSize;
    /**
     * 包名.
     */
    private String mPackageName;
    /**
     * 路径.
     */
    private String mPath;
    /**
     * 子节点列表
     */
    private List<JunkInfo> mChildren;
    /**
     * 是否是系统缓存.
     */
    private boolean mIsSystemCache;

    /**
     * Copies each Builder field as is: fields never set stay null, 0 or false, and the children
     * list is the Builder's own reference, not a copy.
     */
    JunkInfo(Builder builder) {
        this.mName = builder.name;
        this.mSize = builder.size;
        this.mPackageName = builder.packageName;
        this.mPath = builder.path;
        this.mChildren = builder.children;
        this.mIsSystemCache = builder.isSystemCache;
    }

    /**
     * 获取名字.
     * @return 名字
     */
    public String getName() {
        return mName;
    }

    /**
     * 获取缓存占用字节数.
     * @return 字节
     */
    public long getSize() {
        return mSize;
    }

    /**
     * 如果是应用缓存，获取包名.
     * @return 包名
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * 获取路径.
     * @return 路径
     */
    public String getPath() {
        return mPath;
    }

    /**
     * 展开的子项.
     * @return 子列表，可能为null
     */
    public List<JunkInfo> getChildren() {
        return mChildren;
    }

    /**
     * 是否是系统缓存.
     * @return true：是；false：不是
     */
    public boolean isSystemCache() {
        return mIsSystemCache;
    }

    /**
     * Compares size, name, package name and path, with TextUtils.equals treating two nulls as
     * equal; children and the system-cache flag are ignored, so entries that differ only there are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JunkInfo junkInfo = (JunkInfo) o;

        return mSize == junkInfo.mSize
                && TextUtils.equals(mName, junkInfo.mName)
                && TextUtils.equals(mPackageName, junkInfo.mPackageName)
                && TextUtils.equals(mPath, junkInfo.mPath);

    }

    /**
     * Combines the same four fields as equals with the multiply-by-31 scheme; the long size is
     * folded into an int by XOR with its upper 32 bits, so a size of 5 contributes 5.
     */
    @Override
    public int hashCode() {
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (int) (mSize ^ (mSize >>> 32));
        result = 31 * result + (mPackageName != null ? mPackageName.hashCode() : 0);
        result = 31 * result + (mPath != null ? mPath.hashCode() : 0);
        return result;
    }

    /**
     * Checked in this order: an entry whose own name is exactly the empty string compares greater,
     * then one facing an empty-named entry compares smaller, then ascending size; a null name is
     * not caught by these tests and falls through to the size test, so sizes 3 and 7 give -1.
     */
    @Override
    public int compareTo(@NonNull JunkInfo junkInfo) {
        if (TextUtils.equals(mName, "")) {
            return 1;
        }
        if (TextUtils.equals(junkInfo.mName, "")) {
            return -1;
        }
        if (mSize > junkInfo.mSize) {
            return 1;
        } else if (mSize < junkInfo.mSize) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads: name, size, package name, path,
     * children, then the flag as a byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeLong(this.mSize);
        dest.writeString(this.mPackageName);
        dest.writeString(this.mPath);
        dest.writeList(this.mChildren);
        dest.writeByte(this.mIsSystemCache ? (byte) 1 : (byte) 0);
    }

    protected JunkInfo(Parcel in) {
        this.mName = in.readString();
        this.mSize = in.readLong();
        this.mPackageName = in.readString();
        this.mPath = in.readString();
        // A fresh list is always created before readList fills it, so getChildren on a rebuilt
        // entry does not return null.
        this.mChildren = new ArrayList<>();
        in.readList(this.mChildren, JunkInfo.class.getClassLoader());
        this.mIsSystemCache = in.readByte() != 0;
    }

    public static final Parcelable.Creator<JunkInfo> CREATOR = new Parcelable.Creator<JunkInfo>() {
        @Override
        public JunkInfo createFromParcel(Parcel source) {
            return new JunkInfo(source);
        }

        @Override
        public JunkInfo[] newArray(int size) {
            return new JunkInfo[size];
        }
    };

    /**
     * 存储JunkInfo的构造器.
     */
    public static final class Builder {
        /**
         * 名字.
         */
        private String name;
        /**
         * 大小.
         */
        private long size;
        /**
         * 包名.
         */
        private String packageName;
        /**
         * 路径.
         */
        private String path;
        /**
         * 子节点列表
         */
        private List<JunkInfo> children;
        /**
         * 是否是系统缓存.
         */
        private boolean isSystemCache;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setChildren(List<JunkInfo> children) {
            this.children = children;
            return this;
        }

        public Builder setIsSystemCache(boolean isSystemCache) {
            this.isSystemCache = isSystemCache;
            return this;
        }

        /**
         * Each call makes a new JunkInfo from the current Builder values, so one Builder can
         * produce several entries that share the same children list.
         */
        public JunkInfo build() {
            return new JunkInfo(this);
        }
    }
}
