package norsavia.core;

import java.util.Arrays;

public final class PackagePermissionChecker implements PermissionChecker {
    private AppPackageInfo packageInfo;

    public PackagePermissionChecker(AppPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Only checks the package's requestedPermissions list. A package with no such list answers
     * false for every permission.
     */
    @Override
    public boolean hasPermission(String permission) {
        return packageInfo.requestedPermissions != null
                && Arrays.asList(packageInfo.requestedPermissions).contains(permission);
    }
}
