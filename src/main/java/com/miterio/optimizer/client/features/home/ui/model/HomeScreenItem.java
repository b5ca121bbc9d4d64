/*
 * Holds one home-screen entry: an image id, a title, a description and an integer item type. All
 * are set once in the constructor and only read through getters afterwards, since no setters
 * exist.
 */
package com.miterio.optimizer.client.features.home.ui.model;

public class HomeScreenItem {
    private int mImageId;
    private String mTitle;
    private String mDescription;
    private int mItemType;

    public HomeScreenItem(int imageId, String title, String description, int itemType) {
        mImageId = imageId;
        mTitle = title;
        mDescription = description;
        mItemType = itemType;
    }

    public int getImageId() {
        return mImageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getItemType() {
        return mItemType;
    }
}
