/*
 * Models one collapsible group header in the "get more space" list, owning the child file rows
 * beneath it. Assigning the children sorts them by size, largest first. The group's checked state,
 * total size, selected size and selected files are all computed from the children on each call
 * rather than stored. Checking or unchecking the group pushes the same state to every child.
 */
package com.miterio.optimizer.client.features.getmorespace;

import com.miterio.optimizer.file.model.FileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetMoreSpaceItemTitle extends GetMoreSpaceItemBase {

    private boolean isExpanded;
    private int titleName;
    private String size;
    /**
     * May be null; every group method below treats null and empty the same way, as a group with no
     * files.
     */
    private List<GetMoreSpaceItemFile> childFiles;
    private int id;

    public int getTitleName() {
        return titleName;
    }

    public void setTitleName(int titleName) {
        this.titleName = titleName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<GetMoreSpaceItemFile> getChildFiles() {
        return childFiles;
    }

    /**
     * The list is sorted in place, so the caller's list is reordered too; adding to it afterwards
     * does not re-sort.
     */
    public void setChildFiles(List<GetMoreSpaceItemFile> childFiles) {
        this.childFiles = childFiles;
        sortChildFiles();
    }

    // Largest files first
    private void sortChildFiles() {
        if (null != childFiles) {
            Collections.sort(childFiles, new Comparator<GetMoreSpaceItemFile>() {
                @Override
                public int compare(GetMoreSpaceItemFile f1, GetMoreSpaceItemFile f2) {
                    // Arguments are swapped to get descending order without subtraction overflow,
                    // e.g. sizes 10 and 30 put 30 first.
                    return Long.compare(f2.getFileInfo().getSize(), f1.getFileInfo().getSize());
                }
            });
        }
    }

    /**
     * Returns true only when every child is selected, and also writes the result into the
     * inherited selection flag. A null or empty group reports true.
     */
    public boolean isGroupChecked() {
        isSelected = true;
        if (childFiles != null && !childFiles.isEmpty()) {
            for (GetMoreSpaceItemFile file : childFiles) {
                if (!file.isSelected) {
                    isSelected = false;
                    break;
                }
            }
        }

        return isSelected;
    }

    /**
     * Sums every child's size whether selected or not, e.g. 100 + 250 = 350; 0 when there are no
     * children.
     */
    public long getGroupSize() {
        long size = 0;
        if (childFiles != null && !childFiles.isEmpty()) {
            for (GetMoreSpaceItemFile file : childFiles) {
                size += file.getFileInfo().getSize();
            }
        }

        return size;
    }

    public long getGroupSelectedFileSize() {
        long size = 0;
        if (childFiles != null && !childFiles.isEmpty()) {
            for (GetMoreSpaceItemFile file : childFiles) {
                if(file.isSelected()) {
                    size += file.getFileInfo().getSize();
                }
            }
        }

        return size;
    }

    /**
     * Sets the group flag and every child, so a later isGroupChecked returns the same value.
     */
    public void setGroupChecked(boolean isChecked) {
        this.isSelected = isChecked;
        if (childFiles != null && !childFiles.isEmpty()) {
            for (GetMoreSpaceItemFile file : childFiles) {
                file.setSelected(isChecked);
            }
        }
    }

    /**
     * Always returns a new list, never null, in the sorted child order.
     */
    public List<FileInfo> getSelectedChildFiles() {
        List<FileInfo> selectedChildFiles = new ArrayList<>();
        if (childFiles != null && !childFiles.isEmpty()) {
            for (GetMoreSpaceItemFile file : childFiles) {
                if (file.isSelected()) {
                    selectedChildFiles.add(file.getFileInfo());
                }
            }
        }

        return selectedChildFiles;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
