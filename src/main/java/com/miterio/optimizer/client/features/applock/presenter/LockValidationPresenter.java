/*
 * Tells the view which lock type is configured so it can show the matching screen for none, PIN or
 * pattern. For the three known values exactly one callback fires per validate call, and a stored
 * value outside them fires none.
 */
package com.miterio.optimizer.client.features.applock.presenter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.miterio.optimizer.client.features.applock.contract.LockValidationContract;
import com.miterio.optimizer.client.utils.Utils;

import java.lang.ref.WeakReference;

import yml.com.baselibrary.BasePresenter;

public class LockValidationPresenter extends BasePresenter<LockValidationContract.View, Boolean>
        implements LockValidationContract.Presenter {

    private LockTypeProvider lockTypeProvider;
    private Context mContext;

    public LockValidationPresenter(@NonNull Context context) {
        lockTypeProvider = new LockTypeProvider(context);
        mContext = context;
    }

    @Override
    public void validate() {
        // getCurrentLockType makes the same permission check and already returns LOCK_TYPE_NONE
        // without permission, so both paths reach onLockTypeNone in that case.
        if(Utils.isUsagePermissionGranted(new WeakReference<Context>(mContext), Build.VERSION_CODES.LOLLIPOP)){
            int lockType = lockTypeProvider.getCurrentLockType();
            if (lockType == LockTypeProvider.LOCK_TYPE_NONE) {
                getViewContract().onLockTypeNone();
            }
            if (lockType == LockTypeProvider.LOCK_TYPE_PIN) {
                getViewContract().onLockTypePin();
            }
            if (lockType == LockTypeProvider.LOCK_TYPE_PATTERN) {
                getViewContract().onLockTypePattern();
            }
        }else getViewContract().onLockTypeNone();
    }

    @Override
    public void onError(Throwable error) {

    }

    /**
     * This presenter has no interactor, so there is nothing to subscribe.
     */
    @Override
    public void subscribeInteractor() {

    }

    @Override
    public void onNetworkError(Throwable error) {

    }
}
