/*
 * Answers permission queries from a fixed array of requested permission names, serving as the
 * PermissionChecker for a permission mask.
 */
package norsavia.core;

import java.util.Arrays;

final class RequestedPermissionList implements PermissionChecker {
    private String[] permissions;

    RequestedPermissionList(String[] permissions) {
        this.permissions = permissions;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Exact string match; a null array yields false for every query.
        return this.permissions != null && Arrays.asList(this.permissions).contains(permission);
    }
}
