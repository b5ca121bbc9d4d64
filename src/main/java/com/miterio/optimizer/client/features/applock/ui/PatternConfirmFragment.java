/*
 * Lets the user draw a pattern, has PinPatternLockValidatorPresenter check it, and then routes the
 * host according to the mode passed to newInstance. The mode and an optional title travel in the
 * fragment arguments and are read in initViewsAndInstances, which also subscribes this view to the
 * presenter. onComplete locks the widget and hands the dots to the presenter, which answers with
 * onPatternSuccess or onPatternFailure. On success the correct state shows for 500 ms before a
 * navigation code chosen by mode is sent. On failure the wrong state shows for 1000 ms and drawing
 * is re-enabled. The contract's PIN callbacks are left empty.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andrognito.patternlockview.Dot;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.miterio.optimizer.client.AbstractInterface;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.features.applock.contract.PinPatternValidatorContract;
import com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider;
import com.miterio.optimizer.client.features.applock.presenter.PinPatternLockValidatorPresenter;
import com.miterio.optimizer.client.utils.AppConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yml.com.baselibrary.BaseFragment;

/**
 * Asks the user to draw the saved pattern and reports the result to the host activity.
 */
public final class PatternConfirmFragment extends BaseFragment implements PinPatternValidatorContract.View, PatternLockViewListener {
    private static final String ARGS_PARAM = "args";
    private static final String TITLE_PARAM = "title";
    private AbstractInterface mActivity;
    private PinPatternLockValidatorPresenter mValidatorPresenter;
    private PatternLockView mPatterLockView;
    /**
     * Mode from the arguments: -1 if the bundle lacks the key, 0 if there are no arguments. Both
     * values fall through to the PIN_LOCK branch after a success.
     */
    private int mArgument;
    private LockTypeProvider mLockTypeProvider;
    private Toolbar mToolbar;

    public PatternConfirmFragment() {
        // Required empty public constructor
    }


    /**
     * Factory method to create new instance of {@link PatternConfirmFragment}
     */
    public static PatternConfirmFragment newInstance(int argument) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PARAM, argument);
        PatternConfirmFragment fragment = new PatternConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This overload adds a title that overrides both the default and the reset heading.
     */
    public static PatternConfirmFragment newInstance(int argument, String title) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PARAM, argument);
        args.putString(TITLE_PARAM, title);
        PatternConfirmFragment fragment = new PatternConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an AbstractInterface leaves mActivity null; success then still resets
        // the widget but sends no navigation.
        if (context instanceof AbstractInterface)
            mActivity = (AbstractInterface) context;
    }

    @Override
    protected void initViewsAndInstances(View view) {
        // Subscribed here and unsubscribed in onDestroyView or onDestroy, whichever first finds
        // the view still subscribed.
        mValidatorPresenter = new PinPatternLockValidatorPresenter(getContext());
        mValidatorPresenter.subscribeView(this);
        mLockTypeProvider = new LockTypeProvider(getContext());
        mPatterLockView = (PatternLockView) view.findViewById(R.id.patter_lock_view);
        if (getArguments() != null)
            mArgument = getArguments().getInt(ARGS_PARAM, -1);
        TextView title = (TextView) view.findViewById(R.id.txt_pattern_status);
        // 3 = confirming the pattern before a reset
        if (mArgument == AppConstants.AppLock.LOCK_RESET) {
            title.setText(getString(R.string.pattern_reset_applock_title_text));
        }
        // Applied after the reset heading, so an explicit title wins, e.g. LOCK_RESET together
        // with a title shows the title.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(TITLE_PARAM, null))) {
            title.setText(getArguments().getString(TITLE_PARAM));
        }
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar_pattern_lock);
        logUIEvents();
    }

    private void logUIEvents() {
        // Logs only when the host is an AbstractInterface; the application itself comes from
        // getActivity().
        if (mActivity != null) {
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put(getString(R.string.key_optimizer_applock_lock_type_pattern_confirm_page_view), true);
            AnalyticsManager.getInstance(getActivity().getApplication()).
                    sendLogEvent(getString(R.string.event_name_optimizer_applock), stringObjectMap);
        }
    }

    @Override
    protected void setupViewListeners() {
        mPatterLockView.addPatternLockListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null)
                    mActivity.onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pattern_confirmation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndInstances(view);
        setupViewListeners();
    }

    @Override
    public void onDestroy() {
        if (mValidatorPresenter.wasSubscribed(this)) {
            mValidatorPresenter.unsubscribeView(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onProgress(List<Dot> progressPattern) {

    }

    @Override
    public void onComplete(List<Dot> pattern) {
        // Disabling stops a second pattern from being drawn while the presenter checks this one.
        // The success and failure handlers re-enable it after their delay.
        mPatterLockView.setEnabled(false);
        mValidatorPresenter.validatePattern(pattern);
    }

    @Override
    public void onCleared() {

    }

    @Override
    public void onPatternSuccess() {
        mPatterLockView.setEnabled(false);
        mPatterLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        // The delay keeps the correct state visible before clearing. mActivity is read again
        // inside the runnable because the fragment may have been detached by then.
        mPatterLockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPatterLockView.clearPattern();
                mPatterLockView.setEnabled(true);
                if (mActivity != null) {
                    // 3 = reset confirm, 4 = deactivate, 7 = validate before opening app lock
                    if (mArgument == AppConstants.AppLock.LOCK_RESET) {
                        mActivity.onActivityCallback(AppNavigation.PATTERN_LOCK, AppConstants.AppLock.LOCK_RESET_NEW_PASSWORD);
                    } else if (mArgument == AppConstants.AppLock.LOCK_DEACTIVATE) {
                        // The provider is updated before the host callback, so the next screen
                        // reads the lock as disabled with no type.
                        mLockTypeProvider.setLockEnabled(false);
                        mLockTypeProvider.setCurrentLockType(-1);
                        mActivity.onActivityCallback(AppNavigation.PIN_PATTERN_DEACTIVATE_SUCCESS, null);
                    } else if (mArgument == AppConstants.AppLock.UNLOCK_CONFIRM_PATTERN) {
                        // Code 616 is the one LockValidationActivity handles to open the selection
                        // screen.
                        mActivity.onActivityCallback(616, null);
                    } else {
                        mActivity.onActivityCallback(AppNavigation.PIN_LOCK, null);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onPatternFailure() {
        // The widget stays disabled for 1000 ms while the wrong state shows, then is cleared for
        // another try; no host callback is made.
        mPatterLockView.setEnabled(false);
        mPatterLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        mPatterLockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPatterLockView.clearPattern();
                mPatterLockView.setEnabled(true);
            }
        }, 1000);
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onPinSuccess() {

    }

    @Override
    public void onPinFailure() {

    }

    @Override
    public void onDestroyView() {
        // Also unsubscribed here so a destroyed view receives no results; the wasSubscribed check
        // keeps onDestroy from unsubscribing a second time.
        if (mValidatorPresenter.wasSubscribed(this)) {
            mValidatorPresenter.unsubscribeView(this);
        }
        super.onDestroyView();
    }

}
