/*
 * Declares the view, presenter and interactor roles for setting a pattern lock: the interactor
 * stores the pattern as a string and then reports back.
 */
package com.miterio.optimizer.client.features.applock.contract;

import com.andrognito.patternlockview.Dot;

import java.util.List;

import yml.com.baselibrary.BasePresenterContract;
import yml.com.baselibrary.BaseView;

public interface AppLockPatternContract {

    interface View extends BaseView {
        void onSuccess();

        void onFailure();
    }

    interface Presenter extends BasePresenterContract {
        void setPattern(List<Dot> pattern);

        void setConfirmPattern(List<Dot> pattern);

        /**
         * Called by the interactor after the pattern secret has been stored.
         */
        void onPatternSave();
    }

    interface Interactor {
        void savePattern(String pattern);
    }
}
