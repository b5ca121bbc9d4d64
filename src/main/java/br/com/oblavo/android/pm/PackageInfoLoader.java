/*
 * Lists installed packages that have a launch intent, with each package's requested permissions,
 * their granted state, and one overall protection level. Before scanning packages, testPermissions
 * refills a static list with every permission in every permission group; that list is shared by
 * all instances and is exposed through getDefaultPermissionsGroup. For each application, requested
 * permissions are resolved to AppPermissionInfo objects and reduced to one level by
 * getProtectionLevel. deliverResult caches the newest list and forwards it only while the loader
 * is started; starting always forces a reload and stopping cancels one.
 */
package br.com.oblavo.android.pm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.support.v4.content.AsyncTaskLoader;

import br.com.fs.core.utils.Logger;
import br.com.oblavo.ui.apprivacy.model.SystemPackagePermissionInfo;
import br.com.oblavo.ui.models.AppPermissionInfo;
import br.com.oblavo.ui.models.InstalledPackageInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Loader that lists the installed launchable packages with their requested permissions
 */
public final class PackageInfoLoader extends AsyncTaskLoader<List<InstalledPackageInfo>> {

    private static final String LOG_TAG = PackageInfoLoader.class.getSimpleName();

    private List<InstalledPackageInfo> mInstalledPackageInfos;
    /**
     * Static, so every instance shares it; each loadInBackground clears and refills it.
     */
    private static final List<SystemPackagePermissionInfo> defaultPermissionsGroup = new LinkedList<>();

    public PackageInfoLoader(Context context) {
        super(context);
    }

    @Override
    public List<InstalledPackageInfo> loadInBackground() {
        PackageManager pkgManager = getContext().getPackageManager();
        // Runs first so the shared permission list is current before packages are scanned.
        testPermissions(pkgManager);
        int currentApiVersion = Build.VERSION.SDK_INT;
        // GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept their data,
        // and GET_DISABLED_COMPONENTS includes disabled ones; the launch-intent test below filters
        // these further.
        List<ApplicationInfo> ainfos = pkgManager.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_DISABLED_COMPONENTS | PackageManager.GET_UNINSTALLED_PACKAGES);
        List<InstalledPackageInfo> installedPackageInfoList = new ArrayList<>();
        for (ApplicationInfo ainfo : ainfos) {
            InstalledPackageInfo installedPackageInfo = new InstalledPackageInfo();
            String pkgName = ainfo.packageName;
            // Starts empty, so a package that requests nothing, or whose info cannot be read,
            // still ends with an empty list and a NORMAL level.
            List<AppPermissionInfo> appPermissionInfos = new ArrayList<>();

            installedPackageInfo.setPackageName(pkgName);
            installedPackageInfo.setSystemApp((ainfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

            try {
                PackageInfo packInfo = pkgManager.getPackageInfo(ainfo.packageName, PackageManager.GET_PERMISSIONS);
                // Null when the package requests no permissions; the empty list is then kept.
                String[] permissions = packInfo.requestedPermissions;
                if (permissions != null) {
                    appPermissionInfos = new ArrayList<>();
                    for (int i = 0; i < permissions.length; i++) {
                        // Granted state is tested for this package alone; only PERMISSION_GRANTED
                        // counts as granted.
                        int grantedResult = pkgManager.checkPermission(permissions[i], pkgName);
                        // An unknown permission throws NameNotFoundException and is skipped.
                        // The remaining permissions are still read.
                        try {
                            PermissionInfo pinfo = pkgManager.getPermissionInfo(permissions[i], PackageManager.GET_META_DATA);

                            // The raw protectionLevel, flag bits included, is stored here; the
                            // flag bits are masked off only when the level is reduced.
                            AppPermissionInfo permissionInfo = new AppPermissionInfo(pinfo.name, permissions[i], pinfo.loadDescription(pkgManager), grantedResult == PackageManager.PERMISSION_GRANTED, pinfo.protectionLevel);
                            appPermissionInfos.add(permissionInfo);
                        } catch (PackageManager.NameNotFoundException e) {
                            Logger.error(LOG_TAG, "Unable to read permission", e);
                        }

                    }
                }
                installedPackageInfo.setPermissionInfoList(appPermissionInfos);
                installedPackageInfo.setProtectionLevel(getProtectionLevel(appPermissionInfos));

            } catch (PackageManager.NameNotFoundException e) {
                // The package is not dropped: it continues to the launch-intent test with whatever
                // permissions were collected.
                Logger.error(LOG_TAG, "Unable to read permission", e);
            }

            // Packages with no launch intent are built but not added, so only launchable apps are
            // returned.
            if (pkgManager.getLaunchIntentForPackage(pkgName) != null) {
                //include this in the result
                installedPackageInfo.setIcon(ainfo.loadIcon(pkgManager));
                installedPackageInfo.setLabel(ainfo.loadLabel(pkgManager).toString());
                installedPackageInfo.setPermissionInfoList(appPermissionInfos);
                installedPackageInfo.setProtectionLevel(getProtectionLevel(appPermissionInfos));

                installedPackageInfoList.add(installedPackageInfo);
            }
        }
        return installedPackageInfoList;
    }

    /**
     * Reduces the permissions to one level. SIGNATURE (2) wins and stops the scan, and DANGEROUS
     * (1) beats NORMAL (0). Flag bits are masked off first; any base value of 3 or more resets
     * the result to NORMAL. Examples: [1,0]→1, [0,2,1]→2, [1,3]→0, []→0.
     */
    private int getProtectionLevel(List<AppPermissionInfo> pAppPermissionInfoList) {
        // -1 means no permission has been seen yet. Trace for [1,0]: 1 > -1 sets 1, and 0 is not
        // greater, so the result is 1.
        int protectionLevel = -1;
        for (AppPermissionInfo pinfo : pAppPermissionInfoList) {
            int pLevel = pinfo.getProtectionLevel() & PermissionInfo.PROTECTION_MASK_BASE;
            // The scan continues after this reset, so a later DANGEROUS raises the level again:
            // [3,1] gives 0, then 1.
            if (pLevel >= 3) {
                protectionLevel = PermissionInfo.PROTECTION_NORMAL;
            } else if (pLevel == PermissionInfo.PROTECTION_SIGNATURE) {
                protectionLevel = PermissionInfo.PROTECTION_SIGNATURE;
                break;
            } else {
                if (pLevel > protectionLevel)
                    protectionLevel = pLevel;
            }
        }
        // Reached with an empty list, so a package that requests nothing is NORMAL.
        if (protectionLevel == -1)
            protectionLevel = PermissionInfo.PROTECTION_NORMAL;
        return protectionLevel;

    }

    @Override
    public void deliverResult(List<InstalledPackageInfo> pInstalledPackageInfos) {
        // The release hook is empty, so a reset loader still stores and may forward the list.
        if (isReset()) {
            if (pInstalledPackageInfos != null) {
                onReleaseResources(pInstalledPackageInfos);
            }
        }

        // The new list is stored and delivered before the previous one is released.
        List<InstalledPackageInfo> oldPackageInfos = mInstalledPackageInfos;
        mInstalledPackageInfos = pInstalledPackageInfos;

        if (isStarted()) {
            super.deliverResult(pInstalledPackageInfos);
        }

        if (oldPackageInfos != null) {
            onReleaseResources(oldPackageInfos);
        }
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Reloads on every start rather than reusing the cached list.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // On AsyncTaskLoader, the result of a cancelled load goes to onCanceled, not to
        // deliverResult.
        cancelLoad();
    }

    private void onReleaseResources(List<InstalledPackageInfo> apps) {
        //No resources to release
    }

    private void testPermissions(PackageManager pkgManager) {
        // Cleared first so repeated loads do not pile up duplicate entries.
        defaultPermissionsGroup.clear();
        List<PermissionGroupInfo> pgroups = pkgManager.getAllPermissionGroups(0);

        for (PermissionGroupInfo pgroup : pgroups) {
            // The group label is read once and attached to each permission in that group.
            CharSequence groupName = pgroup.loadLabel(pkgManager);
            try {
                // A failure in one group is logged and the remaining groups are still read;
                // entries added from that group before the failure stay in the list.
                List<PermissionInfo> pinfos = pkgManager.queryPermissionsByGroup(pgroup.name, 0);
                for (PermissionInfo pinfo : pinfos) {
                    CharSequence description = pinfo.loadDescription(pkgManager);
                    // A missing description is stored as null rather than as a string.
                    defaultPermissionsGroup.add(new SystemPackagePermissionInfo(pinfo.loadLabel(pkgManager).toString(), description != null ? description.toString() : null, pinfo.name, groupName.toString()));
                }
            } catch (Exception ex) {
                Logger.error(PackageInfoLoader.class.getSimpleName(), "Error getting logger", ex);
            }
        }
    }

    /**
     * Returns the static list itself, so its contents change whenever any instance loads.
     */
    public List<SystemPackagePermissionInfo> getDefaultPermissionsGroup() {
        return defaultPermissionsGroup;
    }
}
