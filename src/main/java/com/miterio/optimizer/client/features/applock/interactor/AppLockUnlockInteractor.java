/*
 * Connects the app-lock selection screen to AppLocker and to the list of installed apps.
 * fetchApplicationInfo takes all installed apps from AppUtil and marks each one locked when its
 * package name is in AppLocker's locked set. Single and bulk lock changes go to AppLocker.
 * AppLocker.save is called by saveSelection and unlockAllApp; setAppLocked and lockAllApp do not
 * call it themselves.
 */
package com.miterio.optimizer.client.features.applock.interactor;

import android.content.Context;

import com.miterio.optimizer.applock.AppLocker;
import com.miterio.optimizer.applock.InstalledAppInfo;
import com.miterio.optimizer.client.features.applock.contract.AppLockUnlockContract;
import com.miterio.optimizer.utils.AppUtil;

import java.util.List;
import java.util.Set;

import yml.com.baselibrary.BaseInteractor;

public class AppLockUnlockInteractor extends BaseInteractor<Object>
        implements AppLockUnlockContract.Interactor {

    private final Context mContext;
    private final AppLocker mAppLocker;

    public AppLockUnlockInteractor(Context context, AppLocker appLocker) {
        mContext = context;
        mAppLocker = appLocker;
    }

    @Override
    public void setAppLocked(String packageName, boolean isLocked) {
        mAppLocker.lockApp(packageName, isLocked);
    }

    @Override
    public void lockAllApp(Set<String> packageNames) {
        mAppLocker.lockAllApp(packageNames, true);
    }

    @Override
    public void unlockAllApp(Set<String> packageNames) {
        // Passing false clears the lock for each given package, and the change is saved at once.
        mAppLocker.lockAllApp(packageNames, false);
        mAppLocker.save();
    }

    @Override
    public List<InstalledAppInfo> fetchApplicationInfo() {
        List<InstalledAppInfo> installedApps = AppUtil.getAllInstalledApps(mContext);
        // The locked set is fetched once before the loop, so each app needs only a set lookup.
        Set<String> allLockedApps = mAppLocker.getAllLockedApps();
        for (InstalledAppInfo installedAppInfo : installedApps) {
            // Overwrites any earlier flag: with locked set {"a.b"}, the app "a.b" becomes locked
            // and every other app unlocked.
            installedAppInfo.setLocked(allLockedApps.contains(installedAppInfo.getPkgName()));
        }
        return installedApps;
    }

    @Override
    public void saveSelection() {
        mAppLocker.save();
    }

    @Override
    public Set<String> getAllLockedApp() {
        return mAppLocker.getAllLockedApps();
    }
}
