/*
 * Lock-type validation contract: the presenter's validate leads the view to one of three
 * callbacks, for no lock, a pattern lock or a PIN lock.
 */
package com.miterio.optimizer.client.features.applock.contract;

import yml.com.baselibrary.BasePresenterContract;

public interface LockValidationContract {

    interface View {
        void onLockTypeNone();

        void onLockTypePattern();

        void onLockTypePin();
    }

    interface Presenter extends BasePresenterContract {
        void validate();
    }
}
