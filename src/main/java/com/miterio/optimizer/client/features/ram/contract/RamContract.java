/*
 * Declares the three roles of the RAM screen. The View receives progress and results. The
 * Presenter is called both by the view and by the interactor. The Interactor runs the scan of
 * running apps and the cleanup. Requests go from View to Presenter to Interactor, and results come
 * back through the Presenter's on… methods.
 */
package com.miterio.optimizer.client.features.ram.contract;

import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.ram.RamBoosterResult;

import java.util.List;

import yml.com.baselibrary.BasePresenterContract;
import yml.com.baselibrary.BaseView;

public interface RamContract {
    interface Presenter extends BasePresenterContract {
        void getAllRunningApplications();

        void onGetAllRunningApplicationsStarted();

        void onGetAllRunningApplicationsCompleted(RamBoosterResult result);

        void boostRam(List<ApplicationInformation> applicationInformationList);

        void onBoostStarted();

        void onBoostFinished(RamBoosterResult result);

        void boostRam();
    }

    interface View extends BaseView {
        void onGetAllRamUsageStart();

        /**
         * Receives only the error message text, not the exception itself.
         */
        void onGetAllRamUsageError(String throwable);

        void onGetAllRamUsageComplete(RamBoosterResult result);

        void onRamBoostStarted();

        void onRamBoostFinished(RamBoosterResult result);
    }

    interface Interactor {
        void getAllRam();

        void cleanRam(List<ApplicationInformation> applicationInformationList);

        void cleanRam();
    }
}
