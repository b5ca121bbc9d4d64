/*
 * Declares the roles for the screen that chooses which installed apps are locked. The view shows
 * the app list, a progress state and the lock or validation screens. The presenter handles single
 * and bulk lock changes, saving, and the current lock type. The interactor reads installed apps
 * and the locked set and applies changes.
 */
package com.miterio.optimizer.client.features.applock.contract;

import com.miterio.optimizer.applock.InstalledAppInfo;
import com.miterio.optimizer.client.features.applock.model.BaseAppInfo;

import java.util.List;
import java.util.Set;

import yml.com.baselibrary.BasePresenterContract;
import yml.com.baselibrary.BaseView;

public abstract class AppLockUnlockContract {

    public interface View extends BaseView {
        void populateView(List<BaseAppInfo> appInfos);

        void showProgress(boolean b);

        void resumeLockScreen();

        void showValidationScreen();
    }

    public interface Presenter extends BasePresenterContract {

        boolean isLockEnabled();

        void fetchApplicationInfo();

        void setAppLocked(String packageName, boolean isLocked);

        void lockAllApplication();

        void unlockAllApplication();

        boolean isAllAppLocked();

        void validate(boolean status);

        void saveSelection();

        int getCurrentLockType();
    }

    public interface Interactor {
        void setAppLocked(String packageName, boolean isLocked);

        void lockAllApp(Set<String> packageName);

        void unlockAllApp(Set<String> packageName);

        /**
         * The implementation returns every installed app, each marked locked or unlocked from the
         * stored locked set.
         */
        List<InstalledAppInfo> fetchApplicationInfo();

        void saveSelection();

        Set<String> getAllLockedApp();
    }
}
