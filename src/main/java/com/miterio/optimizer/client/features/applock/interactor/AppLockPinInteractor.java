/*
 * Stores a new PIN secret through its own LockTypeProvider and then notifies the attached
 * presenter through onPinCodeSave. The presenter is the contract held by BaseInteractor, cast to
 * the PIN presenter type.
 */
package com.miterio.optimizer.client.features.applock.interactor;

import android.content.Context;

import com.miterio.optimizer.client.features.applock.contract.AppLockPinContract;
import com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider;

import yml.com.baselibrary.BaseInteractor;

public final class AppLockPinInteractor extends BaseInteractor<Boolean>
        implements AppLockPinContract.Interactor {

    private final LockTypeProvider mLockTypeProvider;

    public AppLockPinInteractor(Context context) {
        mLockTypeProvider = new LockTypeProvider(context);
    }

    @Override
    public void savePinCode(String pinCode) {
        mLockTypeProvider.savePinSecret(pinCode);
        // Saving happens before the null check, so the secret is stored even when no presenter is
        // attached.
        if (getPresenter() != null) getPresenter().onPinCodeSave();
    }

    private AppLockPinContract.Presenter getPresenter() {
        // Throws ClassCastException if the attached contract is not a PIN presenter.
        return (AppLockPinContract.Presenter) getPresenterContract();
    }

}
