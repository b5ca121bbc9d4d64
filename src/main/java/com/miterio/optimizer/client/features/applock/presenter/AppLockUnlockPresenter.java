/*
 * Builds the list of installed apps for the lock setup screen, grouped into system and user
 * sections under title rows, and locks or unlocks single apps or all of them at once.
 * fetchApplicationInfo fills mAppLockUnlockList, which lockAllApplication and unlockAllApplication
 * then walk, so those two act on the apps from the most recent fetch. Lock type and enabled state
 * come from LockTypeProvider, and validate uses the type to choose between the validation screen
 * and resuming the lock screen. isAllAppLocked compares the interactor's locked set against a
 * fresh fetch rather than the cached list.
 */
package com.miterio.optimizer.client.features.applock.presenter;

import android.content.Context;

import com.miterio.optimizer.applock.AppLocker;
import com.miterio.optimizer.applock.InstalledAppInfo;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.features.applock.contract.AppLockUnlockContract;
import com.miterio.optimizer.client.features.applock.interactor.AppLockUnlockInteractor;
import com.miterio.optimizer.client.features.applock.model.AppInfoTitle;
import com.miterio.optimizer.client.features.applock.model.BaseAppInfo;
import com.miterio.optimizer.client.features.applock.model.FSAppLockUnlockInfo;
import com.miterio.optimizer.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import yml.com.baselibrary.BasePresenter;

/**
 * Presenter for listing installed apps
 */

public class AppLockUnlockPresenter
        extends BasePresenter<AppLockUnlockContract.View, Object>
        implements AppLockUnlockContract.Presenter {

    private final AppLockUnlockInteractor mAppLockInteractor;
    private final Set<String> mDefaultApps;
    /**
     * Flat list of system apps followed by user apps from the last fetch. It is empty until
     * fetchApplicationInfo runs, so lock-all or unlock-all before that sends only the default
     * packages.
     */
    private final List<FSAppLockUnlockInfo> mAppLockUnlockList;

    private final LockTypeProvider mLockTypeProvider;
    private final Context mContext;

    public AppLockUnlockPresenter(Context context, AppLocker locker) {

        this.mContext = context;
        mAppLockInteractor = new AppLockUnlockInteractor(context, locker);
        mLockTypeProvider = new LockTypeProvider(context);

        mAppLockUnlockList = new ArrayList<>();

        mDefaultApps = new HashSet<>();
        // Packages always included when locking or unlocking all apps
        mDefaultApps.add("com.google.android.gms");
    }

    @Override
    public void setAppLocked(String pkgName, boolean locked) {
        mAppLockInteractor.setAppLocked(pkgName, locked);
    }

    @Override
    public void fetchApplicationInfo() {

        //TODO: Move this logic to interactor
        getViewContract().showProgress(true);

        List<InstalledAppInfo> installedAppInfoList = mAppLockInteractor.fetchApplicationInfo();
        List<FSAppLockUnlockInfo> userApp = new ArrayList<>();
        List<FSAppLockUnlockInfo> systemApp = new ArrayList<>();
        // Clearing first keeps repeated fetches from duplicating entries in the shared list.
        mAppLockUnlockList.clear();

        // Change type from InstalledApp to FSAppLockUnlockInfo
        for (InstalledAppInfo info : installedAppInfoList) {
            FSAppLockUnlockInfo appLockUnlockInfo = new FSAppLockUnlockInfo(info);
            // The locked flag is copied from the installed info so each row starts with its
            // current lock state.
            appLockUnlockInfo.setLocked(info.isLocked());

            if (info.isSystemApp()) {
                systemApp.add(appLockUnlockInfo);
            } else {
                userApp.add(appLockUnlockInfo);
            }
        }

        // System apps go before user apps, matching the section order built into appList below.
        mAppLockUnlockList.addAll(systemApp);
        mAppLockUnlockList.addAll(userApp);

        List<BaseAppInfo> appList = new ArrayList<>();
        // A section title is added only when its group is non-empty. For example, with no system
        // apps the list starts directly with the installed-apps title.
        if (!CollectionUtils.isEmpty(systemApp)) {
            appList.add(getTitle(mContext.getString(R.string.system_apps)));
            appList.addAll(systemApp);
        }

        if (!CollectionUtils.isEmpty(userApp)) {
            appList.add(getTitle(mContext.getString(R.string.installed_apps)));
            appList.addAll(userApp);
        }

        // Progress is hidden before the list is handed over, so the view never shows both at once.
        getViewContract().showProgress(false);
        getViewContract().populateView(appList);

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void lockAllApplication() {


        // The TreeSet sorts package names and drops duplicates. A default package that is also in
        // the fetched list is therefore sent once.
        Set<String> lockedApp = new TreeSet<>();
        for (FSAppLockUnlockInfo fsAppLockUnlockInfo : mAppLockUnlockList) {
            // Updates the in-memory row models so a redraw shows the new state, while the stored
            // change goes through the interactor.
            fsAppLockUnlockInfo.setLocked(true);
            lockedApp.add(fsAppLockUnlockInfo.getAppInfo().getPkgName());
        }

        lockedApp.addAll(mDefaultApps);
        mAppLockInteractor.lockAllApp(lockedApp);

    }

    @Override
    public void unlockAllApplication() {

        Set<String> unlockedApp = new TreeSet<>();
        for (FSAppLockUnlockInfo fsAppLockUnlockInfo : mAppLockUnlockList) {
            // Mirrors lockAllApplication, but clears each row's flag and passes the set to
            // unlockAllApp.
            fsAppLockUnlockInfo.setLocked(false);
            unlockedApp.add(fsAppLockUnlockInfo.getAppInfo().getPkgName());
        }

        unlockedApp.addAll(mDefaultApps);
        mAppLockInteractor.unlockAllApp(unlockedApp);

    }

    @Override
    public void saveSelection() {
        mAppLockInteractor.saveSelection();
    }

    @Override
    public int getCurrentLockType() {
        return mLockTypeProvider.getCurrentLockType();
    }

    @Override
    public boolean isLockEnabled() {
        return mLockTypeProvider.isLockEnabled();
    }

    private AppInfoTitle getTitle(String title) {
        AppInfoTitle appInfoTitle = new AppInfoTitle();
        appInfoTitle.setName(title);
        return appInfoTitle;
    }

    @Override
    public void subscribeInteractor() {
        subscribeInteractor(mAppLockInteractor, this);
    }

    @Override
    public boolean isAllAppLocked() {

        // A null set is treated as nothing locked, so the method returns false.
        Set<String> allLockedApp = mAppLockInteractor.getAllLockedApp();

        if (allLockedApp != null) {

            List<InstalledAppInfo> installedAppInfoList = mAppLockInteractor.fetchApplicationInfo();
            // Starts false, so an empty installed list gives false. Otherwise the result is true
            // only if every package is in the locked set. For example, with installed {a, b} and
            // locked {a}, the flag is true after a, then false at b, and the loop breaks.
            boolean isAllLocked = false;

            for (InstalledAppInfo installedAppInfo : installedAppInfoList) {

                if (allLockedApp.contains(installedAppInfo.getPkgName())) {
                    isAllLocked = true;
                } else {
                    isAllLocked = false;
                    break;
                }

            }

            return isAllLocked;

        } else {
            return false;
        }
    }

    @Override
    public void validate(boolean upgradeRequested) {
        int lockType = mLockTypeProvider.getCurrentLockType();
        // The validation screen is shown only when an upgrade is requested and a lock type is set.
        // LOCK_TYPE_NONE, which is also returned when usage permission is missing, resumes the
        // lock screen instead.
        if (upgradeRequested && lockType != LockTypeProvider.LOCK_TYPE_NONE) {
            getViewContract().showValidationScreen();
        } else getViewContract().resumeLockScreen();
    }

    @Override
    public void onNetworkError(Throwable error) {

    }
}
