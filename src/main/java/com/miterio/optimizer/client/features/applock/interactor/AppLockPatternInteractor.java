/*
 * Stores a new pattern secret through its own LockTypeProvider and then tells the attached
 * presenter, through onPatternSave, that saving is finished. The presenter comes from the contract
 * held by BaseInteractor and is cast to the pattern presenter type.
 */
package com.miterio.optimizer.client.features.applock.interactor;

import android.content.Context;

import com.miterio.optimizer.client.features.applock.contract.AppLockPatternContract;
import com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider;

import yml.com.baselibrary.BaseInteractor;

public final class AppLockPatternInteractor extends BaseInteractor<Boolean> implements AppLockPatternContract.Interactor {

    private final LockTypeProvider mLockTypeProvider;

    public AppLockPatternInteractor(Context context) {
        mLockTypeProvider = new LockTypeProvider(context);
    }


    @Override
    public void savePattern(String pattern) {
        mLockTypeProvider.savePatternSecret(pattern);
        // With no presenter attached the callback is skipped, but the secret has already been
        // saved.
        if (getPresenter() != null)
            getPresenter().onPatternSave();
    }

    private AppLockPatternContract.Presenter getPresenter() {
        // Throws ClassCastException if the attached contract is not a pattern presenter.
        return (AppLockPatternContract.Presenter) getPresenterContract();
    }
}
