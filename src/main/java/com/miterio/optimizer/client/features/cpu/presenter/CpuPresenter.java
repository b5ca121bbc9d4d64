/*
 * Connects the CPU screen's view contract to a CpuInteractor built on the supplied CpuCooler. View
 * requests (load running apps, refresh selected apps) are passed to the interactor, and the
 * interactor's start, completion, refresh and error callbacks are forwarded to the view. It also
 * turns ApplicationInformation entries into selectable RamEaterApplication rows, dropping any that
 * Utils.isGame flags or that the package manager cannot resolve. Detaching the view also tears
 * down the cooler.
 */
package com.miterio.optimizer.client.features.cpu.presenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.client.features.cpu.contract.CpuContract;
import com.miterio.optimizer.client.features.cpu.interactor.CpuInteractor;
import com.miterio.optimizer.client.features.ram.RamEaterApplication;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.cpu.CpuCooler;
import com.miterio.optimizer.cpu.CpuCoolerResult;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.InternalLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yml.com.baselibrary.BasePresenter;

public final class CpuPresenter extends BasePresenter<CpuContract.View, CpuCoolerResult> implements CpuContract.Presenter {

    private static final String TAG = CpuPresenter.class.getSimpleName();
    private final CpuInteractor interactor;
    /**
     * Holds the same cooler instance given to the interactor, so that unsubscribeView can call
     * onDestroy on it.
     */
    private final CpuCooler mCpuCooler;

    public CpuPresenter(CpuCooler cpuCooler) {
        mCpuCooler = cpuCooler;
        interactor = new CpuInteractor(cpuCooler);
    }

    @Override
    public void subscribeInteractor() {
        // Registers this presenter as the interactor's listener through the base class; the
        // callback methods below only fire after this call.
        subscribeInteractor(interactor, this);
    }

    @Override
    public void getAllRunningApplications() {
        Logger.d("CPU","getttingall cpu presenter");
        interactor.getAllCpuConsumers();
    }

    @Override
    public void refreshCpu(List<ApplicationInformation> informationList) {
        interactor.refreshCpu(informationList);
    }

    @Override
    public void onNetworkError(Throwable error) {

    }

    @Override
    public void onError(Throwable error) {
        // Only the throwable's message reaches the view, so the stack trace and type are lost
        // here.
        getViewContract().onGetCpuUsageError(error.getMessage());
    }

    @Override
    public void onGetAllRunningApplicationsStarted() {
        getViewContract().onGetCpuUsageStart();
    }

    @Override
    public void onGetAllRunningApplicationsCompleted(CpuCoolerResult result) {
        getViewContract().onGetCpuUsageComplete(result);
    }

    @Override
    public void onRefreshStarted() {
        getViewContract().onCpuRefreshStarted();
    }

    @Override
    public void onRefreshFinished(CpuCoolerResult result) {
        getViewContract().onCpuRefreshFinished(result);
    }

    @Override
    public void unsubscribeView(CpuContract.View view) {
        super.unsubscribeView(view);
        // The cooler is destroyed after the base class unsubscribes the view, so each view detach
        // ends the cooler's work.
        mCpuCooler.onDestroy();
    }

    /**
     * Keeps each entry whose package resolves and is not flagged by Utils.isGame, and marks it
     * selected by default. For example, with three entries where one is flagged and one is no
     * longer installed, the result holds one selected row.
     */
    public List<RamEaterApplication> getParsedRamEaterObject(List<ApplicationInformation> informationList
            , Config config) {
        List<RamEaterApplication> arrayList = new ArrayList<>();
        ApplicationInfo applicationInfo;
        // The OBB directories are read once, outside the loop, and reused for every isGame check.
        File[] externalObbDirs =
                config.getApplication().getApplicationContext().getObbDirs();
        for (ApplicationInformation information : informationList) {
            try {
                applicationInfo = config.getApplication().getPackageManager().
                        getApplicationInfo(information.getPkg(), PackageManager.GET_META_DATA);

                if (Utils.isGame(applicationInfo, externalObbDirs, config) == false) {
                    RamEaterApplication ramEaterApplication = new RamEaterApplication();
                    ramEaterApplication.setApplicationInformation(information);
                    ramEaterApplication.setSelected(true);
                    arrayList.add(ramEaterApplication);
                }
            } catch (PackageManager.NameNotFoundException ex) {
                // An unresolvable package is logged and skipped, so one missing app does not stop
                // the rest of the list.
                InternalLogger.error(TAG, ex.getMessage());
            }
        }
        return arrayList;
    }

}
