/*
 * Passes messages between the RAM screen's view and its RamInteractor. Requests from the view go
 * to the interactor, and the interactor's callbacks go to the matching view methods. It builds the
 * interactor around the given RamBooster and destroys that booster when the view unsubscribes. It
 * also turns raw ApplicationInformation entries into selectable RamEaterApplication rows.
 */
package com.miterio.optimizer.client.features.ram.presenter;

import com.miterio.optimizer.client.features.ram.RamEaterApplication;
import com.miterio.optimizer.client.features.ram.contract.RamContract;
import com.miterio.optimizer.client.features.ram.interactor.RamInteractor;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.ram.RamBooster;
import com.miterio.optimizer.ram.RamBoosterResult;

import java.util.ArrayList;
import java.util.List;

import yml.com.baselibrary.BasePresenter;

public final class RamPresenter extends BasePresenter<RamContract.View, RamBoosterResult> implements RamContract.Presenter {

    private final RamInteractor interactor;
    private final RamBooster mRamBooster;

    public RamPresenter(RamBooster ramBooster) {
        mRamBooster = ramBooster;
        interactor = new RamInteractor(ramBooster);
    }

    @Override
    public void subscribeInteractor() {
        subscribeInteractor(interactor, this);
    }

    @Override
    public void onError(Throwable throwable) {
        // Failures from both scan and boost end here and are shown as a scan error with only the
        // message text. An exception without a message passes null.
        getViewContract().onGetAllRamUsageError(throwable.getMessage());
    }

    @Override
    public void getAllRunningApplications() {
        Logger.d("RAM","getttingallrams presenter");

        interactor.getAllRam();
    }

    @Override
    public void onGetAllRunningApplicationsStarted() {
        getViewContract().onGetAllRamUsageStart();
    }

    @Override
    public void onGetAllRunningApplicationsCompleted(RamBoosterResult result) {
        getViewContract().onGetAllRamUsageComplete(result);
    }

    @Override
    public void boostRam(List<ApplicationInformation> applicationInformationList) {
        interactor.cleanRam(applicationInformationList);
    }

    @Override
    public void onBoostStarted() {
        getViewContract().onRamBoostStarted();
    }

    @Override
    public void onBoostFinished(RamBoosterResult result) {
        getViewContract().onRamBoostFinished(result);
    }

    @Override
    public void boostRam() {

    }

    @Override
    public void unsubscribeView(RamContract.View view) {
        // The base class drops the view first, then the booster's lifecycle ends with it.
        super.unsubscribeView(view);
        mRamBooster.onDestroy();
    }

    @Override
    public void onNetworkError(Throwable throwable) {

    }

    /**
     * Wraps each entry in a new RamEaterApplication that starts out selected, keeping input order.
     * For example, three entries give three selected rows and an empty list gives an empty list. A
     * null list throws NullPointerException when the loop starts.
     */
    public List<RamEaterApplication> getParsedRamEaterObject(List<ApplicationInformation> applicationInformationList) {
        List<RamEaterApplication> ramEaterApplications = new ArrayList<>();
        for (ApplicationInformation applicationInformation :
                applicationInformationList) {
            RamEaterApplication ramEaterApplication = new RamEaterApplication();
            ramEaterApplication.setApplicationInformation(applicationInformation);
            ramEaterApplication.setSelected(true);
            ramEaterApplications.add(ramEaterApplication);
        }
        return ramEaterApplications;
    }
}
