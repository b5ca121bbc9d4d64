/*
 * Declares the three MVP roles of the CPU cooler feature. The view reacts to start, completion,
 * refresh and error events. The presenter starts scanning and refreshing, and it also receives
 * callbacks from the interactor. The interactor does the work and reports back through those
 * presenter callbacks.
 */
package com.miterio.optimizer.client.features.cpu.contract;

import com.miterio.optimizer.cpu.CpuCoolerResult;
import com.miterio.optimizer.ram.ApplicationInformation;

import java.util.List;

import yml.com.baselibrary.BasePresenterContract;
import yml.com.baselibrary.BaseView;

/**
 * MVP contract definitions of CPU used apps related operations.
 */
public interface CpuContract {

    interface View extends BaseView {
        void onGetCpuUsageStart();

        void onGetCpuUsageComplete(CpuCoolerResult result);

        void onCpuRefreshStarted();

        void onCpuRefreshFinished(CpuCoolerResult result);

        void onGetCpuUsageError(String errorMessage);
    }

    interface Presenter extends BasePresenterContract {
        void getAllRunningApplications();

        /**
         * Takes the applications the user selected; the interactor passes this list unchanged to
         * the core refresh.
         */
        void refreshCpu(List<ApplicationInformation> applicationInformationList);

        void onGetAllRunningApplicationsStarted();

        void onGetAllRunningApplicationsCompleted(CpuCoolerResult cpuCoolerResult);

        void onRefreshStarted();

        void onRefreshFinished(CpuCoolerResult cpuCoolerResult);
    }

    interface Interactor {
        void getAllCpuConsumers();

        void refreshCpu(List<ApplicationInformation> applicationInformationList);
    }
}
