/*
 * Holds one text row: a title fixed at construction and a type code, returned by getType and
 * changeable with setType.
 */
package com.miterio.optimizer.client.features.batterysaver.model;

import com.miterio.optimizer.client.features.batterysaver.BatterySaverRecyclerViewItem;

public final class BatterySaverTextViewItem implements BatterySaverRecyclerViewItem {

    private String mTitle;
    private int mType;

    public BatterySaverTextViewItem(String mTitle, int mType) {
        this.mTitle = mTitle;
        this.mType = mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }
}
