/*
 * Wraps a top-level JunkInfo as an expandable row with an optional list of child items, and
 * derives group selection and sizes from those children. Setting selection on the item pushes the
 * same state down to every child, while reading the group check recomputes it from the children.
 */
package com.miterio.optimizer.client.features.fileoptimizer.ui;

import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceItemBase;
import com.miterio.optimizer.file.model.JunkInfo;

import java.util.ArrayList;
import java.util.List;

public final class JunkInfoItem extends GetMoreSpaceItemBase {

	private JunkInfo junkInfo;
	/**
	 * Null when the entry had no children; every method below treats null and empty alike.
	 */
	private List<JunkInfoChildItem> childFiles;
	private boolean isExpanded;

	public JunkInfoItem(JunkInfo pJunkInfo) {
		this.junkInfo = pJunkInfo;
	}

	public JunkInfo getJunkInfo() {
		return junkInfo;
	}

	public List<JunkInfoChildItem> getChildFiles() {
		return childFiles;
	}

	public void setChildFiles(List<JunkInfoChildItem> childFiles) {
		this.childFiles = childFiles;
	}

	/**
	 * With children, stores and returns true only if all of them are selected, stopping at the
	 * first unselected one. With no children, it returns the stored flag unchanged. For example,
	 * children that are selected, unselected, selected give false.
	 */
	public boolean isGroupChecked() {

		if (childFiles != null && !childFiles.isEmpty()) {
			for (JunkInfoChildItem child : childFiles) {
				if (!child.isSelected()) {
					isSelected = false;
					break;
				} else {
					isSelected = true;
				}
			}
		}

		return isSelected;
	}


	/**
	 * Sums the child sizes only, not the wrapped entry's own size; null children and null infos
	 * are skipped.
	 */
	public long getGroupSize() {

		long groupSize = 0;

		if (childFiles != null && !childFiles.isEmpty()) {
			for (JunkInfoChildItem child : childFiles) {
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
			for (JunkInfoChildItem child : childFiles) {
				if (child.isSelected())
					selectedGroupSize += child.getJunkInfo().getSize();
			}
		}

		return selectedGroupSize;
	}

	public void setGroupChecked(boolean groupChecked) {

		this.isSelected = groupChecked;

		if (childFiles != null && !childFiles.isEmpty()) {
			for (JunkInfoChildItem child : childFiles) {
				child.setSelected(groupChecked);
			}
		}

	}

	/**
	 * The base state is set first, then setGroupChecked sets it again and copies it to each child.
	 */
	@Override public void setSelected(boolean select) {
		super.setSelected(select);
		setGroupChecked(select);
	}

	/**
	 * Returns a new list of the selected children's infos, empty when none are selected.
	 */
	public List<JunkInfo> getSelectedChildFiles() {

		List<JunkInfo> ignoreInfoBeans = new ArrayList<>();

		if (childFiles != null && !childFiles.isEmpty()) {

			for (JunkInfoChildItem child : childFiles) {
				if (child.isSelected()) {
					ignoreInfoBeans.add(child.getJunkInfo());
				}
			}
		}

		return ignoreInfoBeans;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		JunkInfoItem other = (JunkInfoItem) obj;

		// Listing the features of this class it self in hashCode, equals method.
		if (junkInfo != null) {
			return junkInfo.equals(other.junkInfo);
		}
		else if (other.junkInfo != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {

		if (junkInfo != null) {
			return junkInfo.hashCode();
		} else {
			return 0;
		}

	}
}
