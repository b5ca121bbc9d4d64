/*
 * Heads one category in the list and holds a display name, a preformatted size string, an id, the
 * category's junk items and an expanded flag. Selection and size queries walk two levels: each
 * item either counts as a whole when selected or contributes only its selected children.
 */
package com.miterio.optimizer.client.features.fileoptimizer.ui;

import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceItemBase;
import com.miterio.optimizer.file.model.JunkInfo;

import java.util.ArrayList;
import java.util.List;

public class JunkInfoItemTitle extends GetMoreSpaceItemBase {

    private String titleName;
    private String size;
    private int id;
    private List<JunkInfoItem> childFiles;
    private boolean isExpanded;

    public String getTitleName() { return titleName; }
    public void setTitleName(String pTitleName) { this.titleName = pTitleName; }

    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public List<JunkInfoItem> getChildFiles() {
        return childFiles;
    }

    /**
     * Counts the visible rows below the title: a collapsed item is one row, and an expanded item
     * is itself plus its children. Item A expanded with 3 children and item B collapsed give 4 + 1
     * = 5.
     */
    public int getExpandedChildCount(){
        int count = 0;
        for(JunkInfoItem junkInfoItem : childFiles){
            if (junkInfoItem.isExpanded()) {
                count += (junkInfoItem.getChildFiles().size() + 1);
            } else {
                count++;
            }
        }
        return count;
    }


    public void setChildFiles(List<JunkInfoItem> childFiles) {
        this.childFiles = childFiles;
    }

    public boolean isGroupChecked() {

        // Starts true, so a title with no items reports checked; otherwise the result becomes
        // false at the first item whose children are not all selected.
        isSelected = true;

        if (childFiles != null && !childFiles.isEmpty()) {

            for (JunkInfoItem child : childFiles) {
                if (child.isGroupChecked()) {
                    isSelected = true;
                } else {
                    isSelected = false;
                    break;
                }
            }
        }

        return isSelected;
    }


    /**
     * Adds each item's own entry size, not its children's sizes.
     */
    public long getGroupSize() {

        long groupSize = 0;

        if (childFiles != null && !childFiles.isEmpty()) {
            for (JunkInfoItem child : childFiles) {
                if(child != null && child.getJunkInfo() != null) {
                    groupSize += child.getJunkInfo().getSize();
                }
            }
        }

        return groupSize;
    }

    public long getGroupSelectedFileSize() {

        long selectedGroupSize = 0;

        if (childFiles != null && !childFiles.isEmpty()) {
            for (JunkInfoItem child : childFiles) {
                // A selected item counts its own entry size; an unselected one adds only the sizes
                // of its selected children.
                if (child.isSelected()) {
                    selectedGroupSize += child.getJunkInfo().getSize();
                } else {
                    selectedGroupSize += child.getGroupSelectedFileSize();
                }
            }
        }

        return selectedGroupSize;
    }

    /**
     * Checks or clears every item, and through JunkInfoItem.setSelected every child of each item.
     */
    public void setGroupChecked(boolean groupChecked) {

        this.isSelected = groupChecked;

        if (childFiles != null && !childFiles.isEmpty()) {
            for (JunkInfoItem child : childFiles) {
                child.setSelected(groupChecked);
            }
        }

    }

    public List<JunkInfo> getSelectedChildFiles() {

        List<JunkInfo> ignoreInfoBeans = new ArrayList<>();

        if (childFiles != null && !childFiles.isEmpty()) {

            for (JunkInfoItem child : childFiles) {
                // Follows the same two-level rule as the size sum: a selected item contributes its
                // own info, otherwise its selected children's infos.
                if (child.isSelected()) {
                    ignoreInfoBeans.add(child.getJunkInfo());
                }else{
                    ignoreInfoBeans.addAll(child.getSelectedChildFiles());
                }
            }
        }

        return ignoreInfoBeans;
    }

    /**
     * Returns the size of the first item that is system cache and fully checked, or 0 if none
     * qualifies; only that first item's size is returned.
     */
    public long getSelectedSystemCacheSize() {

        long groupSize = 0;

        for (JunkInfoItem child : childFiles) {
            if(child.getJunkInfo().isSystemCache() && child.isGroupChecked()) {
                groupSize = child.getJunkInfo().getSize();
                break;
            }
        }
        return groupSize;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

}
