/*
 * Handles two-step pattern setup. The first drawn pattern is held in a PatternComparator, the
 * second is compared with it, and a match is handed to the interactor for saving. When the
 * interactor reports the save, onPatternSave clears the comparator and signals success. A mismatch
 * or a comparison exception signals failure instead.
 */
package com.miterio.optimizer.client.features.applock.presenter;

import android.content.Context;

import com.andrognito.patternlockview.Dot;
import com.andrognito.patternlockview.PatternComparator;
import com.miterio.optimizer.client.features.applock.contract.AppLockPatternContract;
import com.miterio.optimizer.client.features.applock.interactor.AppLockPatternInteractor;
import com.miterio.optimizer.client.utils.Logger;

import java.util.List;

import yml.com.baselibrary.BasePresenter;

/**
 * Presenter for validating Pattern to Save
 */

public class PatternLockPresenter
        extends BasePresenter<AppLockPatternContract.View, Boolean>
        implements AppLockPatternContract.Presenter {

    private final static String TAG = "PatternLockPresenter";
    private final AppLockPatternInteractor mInteractor;
    /**
     * Holds the pending pattern pair between setPattern and setConfirmPattern, and is cleared only
     * after a successful save.
     */
    private PatternComparator mPatternComparator;

    public PatternLockPresenter(Context context) {
        mInteractor = new AppLockPatternInteractor(context);
        mPatternComparator = new PatternComparator();
    }

    @Override
    public void setPattern(List<Dot> pattern) {
        mPatternComparator.setPattern(pattern);
    }

    @Override
    public void setConfirmPattern(List<Dot> pattern) {

        mPatternComparator.setConfirmPattern(pattern);

        try {
            // When the pair is not comparable, the view gets no callback at all.
            if (mPatternComparator.isComparable()) {
                // The confirm pattern is the one converted for saving. After a successful compare
                // it matches the first pattern.
                if (mPatternComparator.compare())
                    mInteractor.savePattern(mPatternComparator.getPatternToSave(pattern));
                else
                    getViewContract().onFailure();
            }
        } catch (PatternComparator.InvalidComparisionException e) {
            //Fail Gracefully.
            getViewContract().onFailure();
            // The failure is reported to the view before logging, so the user sees it even if the
            // message is null.
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onPatternSave() {
        /**
         * Flush data
         */
        mPatternComparator.clear();
        // Clearing before notifying means a new setup starts with an empty comparator.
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
