/*
 * Holds the state of one seekbar row: icon, title, current and maximum values, an enabled flag and
 * a type code. Equality and hashing use every field except the type, so two rows that differ only
 * in type are equal.
 */
package com.miterio.optimizer.client.features.batterysaver.model;

import android.text.TextUtils;

import com.miterio.optimizer.client.features.batterysaver.BatterySaverRecyclerViewItem;

public final class BatterySaverSeekbarItem implements BatterySaverRecyclerViewItem {

    private int mIconId;
    private String mTitle;
    private int mSeekbarValue;
    /**
     * This is not a constructor argument, so it stays 0 until setMaxValue is called.
     */
    private int maxValue;
    private boolean mIsEnabled;
    private int mType;

    public BatterySaverSeekbarItem(int mIconId, String mTitle, int mSeekbarValue, boolean mIsEnabled, int type) {
        this.mIconId = mIconId;
        this.mTitle = mTitle;
        this.mSeekbarValue = mSeekbarValue;
        this.mIsEnabled = mIsEnabled;
        this.mType = type;
    }

    public int getIconId() {
        return mIconId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getSeekbarValue() {
        return mSeekbarValue;
    }

    public void setSeekbarValue(int mSeekbarValue) {
        this.mSeekbarValue = mSeekbarValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setIsEnabled(boolean mIsEnabled) {
        this.mIsEnabled = mIsEnabled;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BatterySaverSeekbarItem that = (BatterySaverSeekbarItem) o;

        if (mIconId != that.mIconId) return false;
        if (mSeekbarValue != that.mSeekbarValue) return false;
        if (maxValue != that.maxValue) return false;
        if (mIsEnabled != that.mIsEnabled) return false;
        // Null and empty titles count as the same: a row titled null equals one titled "" when the
        // other fields match.
        return TextUtils.isEmpty(mTitle) ? TextUtils.isEmpty(that.mTitle) : mTitle.equals(that.mTitle);

    }

    @Override
    public int hashCode() {
        // Mirrors equals by leaving out the type and hashing null and empty titles alike, so equal
        // items share a hash.
        int result = mIconId;
        // An empty title leaves the icon id unmultiplied
        result = !TextUtils.isEmpty(mTitle) ? 31 * result + mTitle.hashCode() : result;
        result = 31 * result + mSeekbarValue;
        result = 31 * result + maxValue;
        result = 31 * result + (mIsEnabled ? 1 : 0);
        return result;
    }
}
