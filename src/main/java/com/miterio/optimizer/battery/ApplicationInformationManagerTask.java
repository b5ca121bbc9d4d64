/*
 * Lists installed non-system apps that request at least one dangerous permission, are not matched
 * by the configured allowed packages, and appear as running according to a recent-application
 * provider chosen by API level. doInBackground does the scan and wraps the list in a
 * DangerousAppsResult. The start, finish, error, progress and cancel callbacks forward to the
 * listener only when one was supplied.
 */
package com.miterio.optimizer.battery;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.pm.Api19RecentApplicationProvider;
import com.miterio.optimizer.pm.Api21RecentApplicationProvider;
import com.miterio.optimizer.pm.Api24RecentApplicationProvider;
import com.miterio.optimizer.pm.PackageManagerUtils;
import com.miterio.optimizer.pm.RecentApplicationProvider;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.AppUtil;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class ApplicationInformationManagerTask implements CompletableTask.TaskAction<DangerousAppsResult> {

    private final Config mConfig;
    private final OptimizerResultListener<DangerousAppsResult> mListener;
    private final Set<String> allowedPackages;

    ApplicationInformationManagerTask(Config config, OptimizerResultListener<DangerousAppsResult> optimizerResultListener) {
        this.mConfig = config;
        // Entries from this set are matched as substrings in shouldSkipPackage, not as whole
        // package names.
        this.allowedPackages = this.mConfig.getAllowedPkgs();
        this.mListener = optimizerResultListener;
    }

    @Override
    public void onStart() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    public DangerousAppsResult doInBackground(CompletableTask<DangerousAppsResult> task) {

        List<ApplicationInformation> applicationInformationList;
        final PackageManager packageManager = mConfig.getApplication().getPackageManager();
        // Every scan waits a fixed 2000 ms before any package work begins.
        AppUtil.sleepCurrentThread(2000);
        // Also includes disabled components and packages that were uninstalled but kept their
        // data.
        int flags = PackageManager.GET_META_DATA | PackageManager.GET_DISABLED_COMPONENTS
                | PackageManager.GET_UNINSTALLED_PACKAGES;
        RecentApplicationProvider recentApplicationProvider;
        // API 24 and above, 21 to 23, and below 21 each get their own provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recentApplicationProvider = new Api24RecentApplicationProvider(mConfig);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            recentApplicationProvider = new Api21RecentApplicationProvider(mConfig);
        } else {
            recentApplicationProvider = new Api19RecentApplicationProvider(mConfig);
        }
        applicationInformationList = getDangerousApps(packageManager, flags, recentApplicationProvider);
        return new DangerousAppsResult(applicationInformationList);
    }

    /**
     * For each installed app: system apps are skipped, then an entry with usage -1 is built and
     * kept only if it requests a dangerous permission, is not skipped by the allow list and is
     * running. Label and icon are loaded before those checks, so that cost applies to every
     * non-system app. A NameNotFoundException drops only that package; the loop goes on.
     */
    private List<ApplicationInformation> getDangerousApps(PackageManager packageManager, int flags, RecentApplicationProvider recentApplicationProvider) {
        final List<ApplicationInformation> usageStatsList = recentApplicationProvider.getRecentAvailableApplications();
        // Sorted in place with ApplicationInformation's natural ordering before the running
        // checks.
        Collections.sort(usageStatsList);
        List<ApplicationInformation> applicationInformationList = new ArrayList<>();
        for (ApplicationInfo packageInfo : packageManager.getInstalledApplications(flags)) {
            final String packageName = packageInfo.packageName;
            // Updated system apps keep FLAG_SYSTEM, so they are excluded as well.
            if (((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) continue;
            try {
                ApplicationInformation application = ApplicationInformation.newBuilder().
                        pkg(packageName).name(packageInfo.loadLabel(packageManager).toString()).usage(-1L).
                        drawable(packageInfo.loadIcon(packageManager)).build();
                // Only emptiness matters here, which is why getDangerousPermissions can stop at
                // the first match.
                if (!getDangerousPermissions(packageManager, packageName).isEmpty()) {
                    if (!shouldSkipPackage(packageName)) {
                        if (PackageManagerUtils.isApplicationRunning(application, usageStatsList)) {
                            applicationInformationList.add(application);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                InternalLogger.error(ApplicationInformationManagerTask.class.getSimpleName(), e);
            }
        }
        return applicationInformationList;
    }

    @Override
    public void onFinish(DangerousAppsResult result) {
        // With no listener the result is computed and then dropped.
        if (mListener != null) mListener.onComplete(result);
    }

    @Override
    public void onError(Exception exception) {
        if (mListener != null) mListener.onError(exception);
    }

    @Override
    public void onProgress(DangerousAppsResult progressData) {
        if (mListener != null) mListener.onUpdate(progressData);
    }

    @Override
    public void onCancel() {
        if (mListener != null) mListener.onCancelled();
    }

    /**
     * Finds the first dangerous permission requested by the package
     *
     * @param packageManager Object to retrieve permissions
     * @param packageName    Package identifier
     * @return List holding the first dangerous permission, or empty if none
     * @throws PackageManager.NameNotFoundException If package_name is not found
     */
    private List<PermissionInfo> getDangerousPermissions(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        List<PermissionInfo> permissionsList = new ArrayList<>();
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        String[] requestedPermissions = packageInfo.requestedPermissions;
        if (requestedPermissions != null) {
            for (String permission : requestedPermissions) {
                try {
                    PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
                    // Masking keeps only the base protection level, so a level with extra flag
                    // bits added to dangerous still counts.
                    if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        permissionsList.add(permissionInfo);
                        return permissionsList;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A requested permission that no installed package defines is logged and
                    // skipped, and checking continues with the next one.
                    InternalLogger.error("NameNotFound", e);
                }
            }
        }
        return permissionsList;
    }

    /**
     * True when any allowed entry occurs anywhere in the name: entry com.example skips
     * com.example.app and also org.com.example.tool. An empty set never skips.
     */
    private boolean shouldSkipPackage(String packageName) {
        boolean skip = false;

        for (String pkg : this.allowedPackages) {
            if (packageName.contains(pkg)) {
                skip = true;
                break;
            }
        }

        return skip;
    }

}
