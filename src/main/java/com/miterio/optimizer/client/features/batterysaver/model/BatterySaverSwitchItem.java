/*
 * Holds one toggle row: a title fixed at construction, an on or off status the caller can change
 * through setStatus, and a type code returned by getType and changed with setType.
 */
package com.miterio.optimizer.client.features.batterysaver.model;

import com.miterio.optimizer.client.features.batterysaver.BatterySaverRecyclerViewItem;

public class BatterySaverSwitchItem implements BatterySaverRecyclerViewItem {

    private String mTitle;
    private boolean mStatus;
    private int mType;

    public BatterySaverSwitchItem(String mTitle, boolean mStatus, int type) {
        this.mTitle = mTitle;
        this.mStatus = mStatus;
        this.mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean getStatus() {
        return mStatus;
    }

    public void setStatus(boolean mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }
    
}
