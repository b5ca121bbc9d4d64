/*
 * Guards the app lock selection screen. initViews creates a LockValidationPresenter, subscribes
 * this activity and asks it to validate, and the presenter answers through onLockTypeNone,
 * onLockTypePin or onLockTypePattern. With no lock, AppLockUnLockSelectionActivity opens at once.
 * With a PIN or pattern, the matching confirm fragment is added; it reports success as code 616
 * through onActivityCallback, which leads to the same screen.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.content.Intent;
import android.os.Bundle;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.features.applock.contract.LockValidationContract;
import com.miterio.optimizer.client.features.applock.presenter.LockValidationPresenter;
import com.miterio.optimizer.client.utils.AppConstants;

/**
 * Asks for the current PIN or pattern before showing the app lock selection screen.
 */
public class LockValidationActivity extends AbstractActivity implements LockValidationContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_validation);
    }

    @Override
    protected void initViews() {
        lockValidationPresenter = new LockValidationPresenter(getApplicationContext());
        lockValidationPresenter.subscribeView(this);
        // After recreation the fragment manager restores the confirm fragment, so validating again
        // would stack a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.lock_validation_fragment) == null) {
            lockValidationPresenter.validate();
        }
    }

    @Override
    protected void setupViewListeners() {

    }

    @Override
    public void onActivityCallback(int activityCode, Object object) {
        switch (activityCode) {
            // lock confirmed
            case 616:
                finishAndShowAppsScreen();
                break;
        }
    }

    private void finishAndShowAppsScreen() {
        Intent intent = new Intent(LockValidationActivity.this, AppLockUnLockSelectionActivity.class);
        startActivity(intent);
        // Finishing removes this prompt from the back stack, so pressing back from the selection
        // screen does not return to it.
        finish();
    }

    @Override
    public void onLockTypeNone() {
        finishAndShowAppsScreen();
    }

    @Override
    public void onLockTypePin() {
        // Uses add rather than replace; the check in initViews keeps a second fragment from being
        // added.
        getSupportFragmentManager().beginTransaction().add(R.id.lock_validation_fragment, PinConfirmFragment.newInstance(AppConstants.AppLock.UNLOCK_CONFIRM_PIN))
                .commit();
    }

    @Override
    public void onLockTypePattern() {
        getSupportFragmentManager().beginTransaction().add(R.id.lock_validation_fragment, PatternConfirmFragment.newInstance(AppConstants.AppLock.UNLOCK_CONFIRM_PATTERN))
                .commit();
    }

    private LockValidationPresenter lockValidationPresenter;

    @Override
    public void onAnimationComplete() {

    }

    @Override
    protected void onDestroy() {
        // Guarded so no unsubscribe is attempted when the presenter no longer holds this view.
        if (lockValidationPresenter.wasSubscribed(this)) {
            lockValidationPresenter.unsubscribeView(this);
        }
        super.onDestroy();
    }
}
