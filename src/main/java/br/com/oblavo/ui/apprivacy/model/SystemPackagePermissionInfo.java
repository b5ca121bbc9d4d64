/*
 * Read-only holder for one system permission's title, description, permission id and group id,
 * with a comparator that sorts such records by permission id.
 */
package br.com.oblavo.ui.apprivacy.model;

import java.util.Comparator;

public final class SystemPackagePermissionInfo {
    private String title;
    private String description;
    private String permissionId;
    private String groupId;

    public SystemPackagePermissionInfo(String title, String description, String permissionId,
            String groupId) {
        this.title = title;
        this.description = description;
        this.permissionId = permissionId;
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPermissionId() {
        return permissionId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Compares permission ids after trimming both, so " b" sorts as "b" and comes after "a". The
     * comparison is case-sensitive, so "Z" sorts before "a". A null permissionId throws
     * NullPointerException.
     */
    public static final class PermissionIdComparator implements Comparator<SystemPackagePermissionInfo> {
        @Override
        public int compare(SystemPackagePermissionInfo o1, SystemPackagePermissionInfo o2) {
            return o1.permissionId.trim().compareTo(o2.permissionId.trim());
        }
    }
}
