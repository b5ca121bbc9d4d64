/*
 * Declares the view, presenter and interactor roles for saving a PIN code lock.
 */
package com.miterio.optimizer.client.features.applock.contract;

import yml.com.baselibrary.BasePresenterContract;
import yml.com.baselibrary.BaseView;

public interface AppLockPinContract {

    interface View extends BaseView {
        void onSuccess();

        void onError();
    }

    interface Presenter extends BasePresenterContract {
        void savePinCode(String pinCode);

        /**
         * Called by the interactor after the PIN secret has been stored.
         */
        void onPinCodeSave();
    }

    interface Interactor {
        void savePinCode(String pinCode);
    }
}
