/*
 * Checks a user's PIN or pattern against the secrets kept by LockTypeProvider. PIN digits arrive
 * one at a time through addPin and deletePin, which keep mInputCode and mPinIndex in step and
 * update selection and focus on the slot views. onPinEntered compares only once all four slots are
 * filled. A drawn pattern is converted with getPatternToSave, the same conversion used when a
 * pattern is saved, and the result is compared with the stored string.
 */
package com.miterio.optimizer.client.features.applock.presenter;

import android.content.Context;

import com.andrognito.patternlockview.Dot;
import com.andrognito.patternlockview.PatternComparator;
import com.miterio.optimizer.client.features.applock.contract.PinPatternValidatorContract;
import com.miterio.optimizer.client.support.view.PinValidatorView;

import java.util.List;

import yml.com.baselibrary.BasePresenter;

/**
 * Presenter for validating Pattern and Pin security.
 */

public final class PinPatternLockValidatorPresenter
        extends BasePresenter<PinPatternValidatorContract.View, Boolean>
        implements PinPatternValidatorContract.Presenter {

    private static final int MIN_LENGTH = 0;
    private static final int MAX_LENGTH = 4;
    private final Context mContext;
    private StringBuilder mInputCode;
    /**
     * Number of filled slots, from 0 to MAX_LENGTH, which is also the index of the next slot to
     * fill.
     */
    private int mPinIndex = MIN_LENGTH;

    private LockTypeProvider mLockTypeProvider;
    private PatternComparator mPatternComparator;

    public PinPatternLockValidatorPresenter(Context context) {
        mContext = context;
        mInputCode = new StringBuilder(MAX_LENGTH);
        mLockTypeProvider = new LockTypeProvider(mContext);
        mPatternComparator = new PatternComparator();
    }

    @Override
    public void addPin(List<PinValidatorView> pinList, String pin) {

        // Once four digits are in, further taps are ignored and change neither the buffer nor the
        // views.
        if (pinList.size() > MAX_LENGTH || mPinIndex >= MAX_LENGTH)
            return;

        pinList.get(mPinIndex).setSelected();
        mInputCode.append(pin);

        // For example, on the third digit mPinIndex is 2, so slot 3 gets focus. On the fourth
        // digit no slot follows, and only the index moves to 4.
        if (mPinIndex < MAX_LENGTH - 1) // move focus to the next slot
            pinList.get(mPinIndex + 1).focusNext();
        mPinIndex++;
    }

    @Override
    public void deletePin(List<PinValidatorView> pinList) {

        if (pinList.size() > MAX_LENGTH || mPinIndex <= MIN_LENGTH)
            return;

        // Decrementing first makes the index point at the last filled slot.
        mPinIndex--;

        pinList.get(mPinIndex).setDeselected();

        // For example, deleting from four digits gives index 3, where no following slot exists.
        // Deleting from two digits gives index 1, and slot 2 loses focus.
        if (mPinIndex < MAX_LENGTH - 1) // clear focus from the following slot
            pinList.get(mPinIndex + 1).removeFocus();
        if (mPinIndex == MIN_LENGTH) // Ensure to make first one focused. round the circle
            pinList.get(mPinIndex).focusNext();

        // Dropping the last character keeps the buffer length equal to mPinIndex.
        mInputCode.deleteCharAt(mInputCode.length() - 1);
    }

    @Override
    public void onPinEntered() {

        // With fewer than four digits no callback fires. The buffer is not reset here, so a retry
        // must first delete digits.
        if (mPinIndex == MAX_LENGTH) {
            // validate with store value
            if (mInputCode.toString().equals(mLockTypeProvider.getPinSecret()))
                getViewContract().onPinSuccess();
            else
                getViewContract().onPinFailure();

        }
    }

    @Override
    public void validatePattern(List<Dot> patternPassed) {

        // Hash the passed pattern and match it with stored one.
        if (mPatternComparator.getPatternToSave(patternPassed).
                equals(mLockTypeProvider.getPatternSecret()))
            getViewContract().onPatternSuccess();
        else getViewContract().onPatternFailure();

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void subscribeInteractor() {

    }

    @Override
    public void onNetworkError(Throwable error) {

    }
}
