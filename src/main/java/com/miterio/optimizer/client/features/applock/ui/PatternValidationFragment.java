/*
 * Shows the locked app's icon and name, then checks a drawn pattern through
 * PinPatternLockValidatorPresenter. onComplete disables the view and passes the pattern to the
 * presenter. onPatternSuccess and onPatternFailure show CORRECT or WRONG, then after 500 ms clear
 * and re-enable the view; on success they also call the host's onActivityCallback. The shared
 * contract's PIN callbacks do nothing here. The presenter is subscribed when the view is created
 * and unsubscribed in onDestroy.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andrognito.patternlockview.Dot;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.features.applock.contract.PinPatternValidatorContract;
import com.miterio.optimizer.client.features.applock.presenter.PinPatternLockValidatorPresenter;
import com.miterio.optimizer.client.utils.AndroidUtils;

import java.util.List;

import yml.com.baselibrary.BaseFragment;

/**
 * Verify pattern.
 *
 */
public final class PatternValidationFragment extends BaseFragment implements PinPatternValidatorContract.View,
                                                                             PatternLockViewListener {


    private PatternLockView mPatterLockView;

    private PinPatternLockValidatorPresenter mPinValidatorPresenter;

    public PatternValidationFragment() {
        // Required empty public constructor
    }


    @Override
    protected void initViewsAndInstances(View view) {
        mPinValidatorPresenter = new PinPatternLockValidatorPresenter(getContext());
        mPinValidatorPresenter.subscribeView(this);
        mPatterLockView = view.findViewById(R.id.patter_lock_view);
        ImageView imgLockedApp = view.findViewById(R.id.iv_locked_app);
        TextView txtLockedApp = view.findViewById(R.id.tv_locked_app);

        // The package name comes from the Intent.EXTRA_TEXT argument. If there is no context, no
        // arguments or no such entry, or if AndroidUtils returns null, the layout's default icon
        // and label remain.
        if (getContext() != null && getArguments()!= null && getArguments().getString(Intent.EXTRA_TEXT) != null) {
            PackageInfo packageInfo = AndroidUtils.getAndroidAppInfo(getContext(),
                    getArguments().getString(Intent.EXTRA_TEXT));
            if (packageInfo != null) {
                PackageManager packageManager = getContext().getPackageManager();
                // The icon and label are both loaded from the package's ApplicationInfo through
                // the package manager.
                imgLockedApp.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
                txtLockedApp.setText(packageInfo.applicationInfo.loadLabel(packageManager));
            }
        }
    }

    @Override
    protected void setupViewListeners() {
        mPatterLockView.addPatternLockListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_pattern_validation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialize instances and views.
        initViewsAndInstances(view);

        // Set listeners on views.
        setupViewListeners();
    }

    @Override
    public void onDestroy() {
        if (mPinValidatorPresenter.wasSubscribed(this)) {
            mPinValidatorPresenter.unsubscribeView(this);
        }
        super.onDestroy();
    }

    @Override
    public void onProgress(List<Dot> progressPattern) {
        // Not implemented
    }

    /**
     * Touch is turned off before validation and turned back on only by clearAndEnablePattern,
     * which runs 500 ms after onPatternSuccess or onPatternFailure, so one pattern is checked at a
     * time.
     */
    @Override
    public void onComplete(List<Dot> pattern) {
        // Disable touch
        mPatterLockView.setEnabled(false);
        // Trigger validation
        mPinValidatorPresenter.validatePattern(pattern);
    }


    /**
     * This screen validates patterns only, so both PIN results are ignored.
     */
    @Override
    public void onPinSuccess(){
        //Do nothing
    }

    @Override
    public void onPinFailure() {
        //Do nothing
    }

    @Override
    public void onPatternSuccess() {
        // Disable touch
        mPatterLockView.setEnabled(false);
        mPatterLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        // Delay the reset
        mPatterLockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAndEnablePattern();
                // The host must be an AbstractActivity or this cast throws; request code 617 is
                // passed with null data, and nothing is sent if the fragment lost its activity
                // during the delay.
                if (getActivity() != null) {
                        ((AbstractActivity) getActivity()).onActivityCallback(
                                617, null);
                }
            }
        }, 500);

    }

    @Override
    public void onPatternFailure() {
        // Failure shows WRONG for 500 ms, then clears and re-enables the view for another try;
        // nothing else is counted or reported.
        mPatterLockView.setEnabled(false);
        mPatterLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        // Delay the reset
        mPatterLockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAndEnablePattern();
            }
        }, 500);
    }

    /**
     * Clear pattern view and enable.
     */
    private void clearAndEnablePattern() {
        // Both result paths call this, so the view is cleared before touch is re-enabled.
        mPatterLockView.clearPattern();
        mPatterLockView.setEnabled(true);
    }

    @Override
    public void onCleared() {
        // Not implemented
    }

    @Override
    public void onStarted() {
        // Not implemented
    }

}
