/*
 * Hands a PIN entered by the user to its interactor for storage and reports completion back to the
 * view. subscribeInteractor registers this presenter with the interactor through the base class,
 * and onPinCodeSave then forwards success to the view.
 */
package com.miterio.optimizer.client.features.applock.presenter;

import android.content.Context;

import com.miterio.optimizer.client.features.applock.contract.AppLockPinContract;
import com.miterio.optimizer.client.features.applock.interactor.AppLockPinInteractor;

import yml.com.baselibrary.BasePresenter;

/**
 * Presenter for saving the app lock PIN
 */

public class AppLockPinPresenter
        extends BasePresenter<AppLockPinContract.View, Boolean>
        implements AppLockPinContract.Presenter {

    private final AppLockPinInteractor mInteractor;


    public AppLockPinPresenter(Context context) {
        mInteractor = new AppLockPinInteractor(context);
    }

    @Override
    public void savePinCode(String inputCode) {
        mInteractor.savePinCode(inputCode);
    }

    @Override
    public void onPinCodeSave() {
        // The view contract is used without a null check, so a view must be attached before this
        // callback arrives.
        getViewContract().onSuccess();
    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void subscribeInteractor() {
        subscribeInteractor(mInteractor, this);
    }

    @Override
    public void onNetworkError(Throwable error) {

    }

}
