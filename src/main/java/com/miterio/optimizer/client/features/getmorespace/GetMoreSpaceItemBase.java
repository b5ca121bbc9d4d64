package com.miterio.optimizer.client.features.getmorespace;

/**
 * Base of the rows of the space and junk lists: holds the selection flag.
 */
public class GetMoreSpaceItemBase {
    protected boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
