/*
 * Mutable holder for one entry of a result list: a source name, a drawable resource id, an integer
 * type code, and title, description and action texts. Each field is exposed through a getter and a
 * setter that stores the value as given.
 */
package com.miterio.optimizer.client.features.common;

public class ResultOption {
    private String mSourceName;
    private int mOptionImage;
    /**
     * Compared with ResultOptionsAdapter.RESULT_TYPE_AD, and also returned as the RecyclerView
     * view type, so it picks the row layout.
     */
    private int mOptionType;
    private String mOptionTitle;
    private String mOptionDesc;
    private String mOptionAction;

    public String getSourceName() {
        return mSourceName;
    }

    public void setSourceName(String sourceName) {
        mSourceName = sourceName;
    }

    public int getOptionImage() {
        return mOptionImage;
    }

    public void setOptionImage(int optionImage) {
        mOptionImage = optionImage;
    }

    public int getOptionType() {
        return mOptionType;
    }

    public void setOptionType(int optionType) {
        mOptionType = optionType;
    }

    public String getOptionTitle() {
        return mOptionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        mOptionTitle = optionTitle;
    }

    public String getOptionDesc() {
        return mOptionDesc;
    }

    public void setOptionDesc(String optionDesc) {
        mOptionDesc = optionDesc;
    }

    public String getOptionAction() {
        return mOptionAction;
    }

    public void setOptionAction(String optionAction) {
        mOptionAction = optionAction;
    }
}
