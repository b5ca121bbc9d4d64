/*
 * Parent row of an expandable list: a permission name plus its child items, which getChildItemList
 * hands to the expandable RecyclerView library. The raw list is stored as given, and every row
 * starts collapsed.
 */
package br.com.oblavo.ui.apprivacy.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public class AppPerms implements ParentListItem {
	private List mPermissionList;
	private String mPermissionName;

	public AppPerms(String permissionName, List permissionList) {
		this.mPermissionList = permissionList;
		this.mPermissionName = permissionName;
	}

	public String getPermissionName() {
		return mPermissionName;
	}

	@Override
	public List<?> getChildItemList() {
		return mPermissionList;
	}

	@Override
	public boolean isInitiallyExpanded() {
		return false;
	}
}
