/*
 * Collects a new app-lock pattern in two rounds, a first pattern and then its confirmation, and
 * hands each one to PatternLockPresenter. onComplete moves through the rounds using two list
 * fields: a null mFirstPatternSequence means the first pattern is still awaited, and a null
 * mSecondPatternSequence means a confirmation is awaited. onSuccess and onFailure are the
 * contract's result callbacks. onFailure clears only the second list so the user redraws just the
 * confirmation, while onSuccess notifies an AppLockTypeSelectionActivity host after a delay. The
 * presenter is subscribed in onViewCreated and unsubscribed in onDestroy, and UI events are sent
 * to AnalyticsManager along the way.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andrognito.patternlockview.Dot;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.features.applock.contract.AppLockPatternContract;
import com.miterio.optimizer.client.features.applock.presenter.PatternLockPresenter;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.utils.InternalLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yml.com.baselibrary.BaseFragment;

/**
 * Store selected pattern and verify it for applock.
 *
 */
public final class PatternLockFragment extends BaseFragment implements PatternLockViewListener,
        AppLockPatternContract.View {

    /**
     * Fewest dots accepted for the first pattern only; the confirmation is not length-checked
     * here, so a 3-dot first pattern is rejected but a 3-dot second one is passed to the
     * presenter.
     */
    private static final int PATTERN_MIN_LENGTH = 4;

    private static final String ARGS_PARAM = "args";

    private PatternLockView mPatterLockView;

    private AbstractActivity mActivity;

    private PatternLockPresenter mPresenter;

    /**
     * Copy of the first accepted pattern; once set it is never cleared in this fragment, so every
     * later completion is treated as a confirmation.
     */
    private List<Dot> mFirstPatternSequence;

    /**
     * Copy of the confirmation attempt; onFailure resets it to null so another attempt can be
     * recorded, and after onSuccess it stays set, so onComplete ignores any further pattern.
     */
    private List<Dot> mSecondPatternSequence;

    /**
     * Mode passed through newInstance: -1 if the bundle lacks the key and 0 if there are no
     * arguments at all; only LOCK_RESET_NEW_PASSWORD changes the screen, by swapping the initial
     * status text.
     */
    private int mArgument;

    private TextView mTxtPatternStatus;

    private Toolbar mToolbar;

    private static final String TAG = "PatternLockFragment";

    public PatternLockFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A {@link PatternLockFragment} instance.
     */
    public static PatternLockFragment newInstance(int argument) {
        // The mode is kept in the arguments bundle rather than a field so it is available again
        // when the system re-creates the fragment through its empty constructor.
        PatternLockFragment fragment = new PatternLockFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_PARAM, argument);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pattern_lock, container, false);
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null for any other host, which is why the toolbar back handler checks it
        // before use.
        if (context instanceof AbstractActivity) {
            mActivity = (AbstractActivity) context;
        }
    }

    @Override
    protected void initViewsAndInstances(View view) {
        // Subscribing registers this fragment as the presenter's view; onDestroy undoes it only if
        // the subscription is still in place.
        mPresenter = new PatternLockPresenter(getContext());
        mPresenter.subscribeView(this);
        mPatterLockView = view.findViewById(R.id.patter_lock_view);
        mTxtPatternStatus = view.findViewById(R.id.txt_pattern_status);
        mToolbar = view.findViewById(R.id.toolbar_pattern_lock);
        if (getArguments() != null) {
            mArgument = getArguments().getInt(ARGS_PARAM, -1);
        }

        if (mArgument == AppConstants.AppLock.LOCK_RESET_NEW_PASSWORD) {
            mTxtPatternStatus.setText(getString(R.string.pattern_new_setting_title));
        }
    }

    /**
     * Sends one analytics event under the app-lock event name, with a single-entry map whose key
     * is eventName and whose value is eventParameter; nothing is sent while the fragment has no
     * activity.
     */
    private void logUIEvents(String eventName, Object eventParameter){
        if (getActivity() != null) {
            Map<String, Object> patternMap = new HashMap<>();
            patternMap.put(eventName,eventParameter);
            AnalyticsManager.getInstance(getActivity()
                    .getApplication()).sendLogEvent(getString(R.string.event_name_optimizer_applock), patternMap);
        }
    }

    @Override
    protected void setupViewListeners() {
        mPatterLockView.addPatternLockListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logUIEvents(getString(R.string.key_optimizer_applock_set_pattern_back_arrow_click),true);
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        // Logged during listener setup, so one page-view event is sent per created view.
        logUIEvents(getString(R.string.key_optimizer_applock_set_pattern_page_view), true);
    }

    @Override
    public void onProgress(List<Dot> progressPattern) {
        // Starting a new pattern clears any red error colour and restores the prompt for the
        // current round; once both rounds are recorded, the text is left as it is.
        clearErrorColor();
        if (mFirstPatternSequence == null) {
            mTxtPatternStatus.setText(getString(R.string.applock_pattern_unlock_title));
        } else if (mSecondPatternSequence == null) {
            mTxtPatternStatus.setText(getString(R.string.pattern_confirm_your_unlock_pattern));
        }
    }

    /**
     * Clear error color
     */
    private void clearErrorColor() {
        if (getContext() != null) {
            mTxtPatternStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_4a4));
        }
    }

    /**
     * Set error color
     */
    private void setErrorColor() {
        if (getContext() != null) {
            mTxtPatternStatus.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.error_message_color));
        }
        logUIEvents(getString(R.string.key_optimizer_applock_set_pattern_error_page_view), true);

    }

    /**
     * Called when the user lifts the finger. A first try of 3 dots shows the length error and is
     * cleared after 500 ms, with nothing stored. A 4-dot try is copied, sent through setPattern,
     * and the view is reset for confirmation. The next pattern is copied and sent through
     * setConfirmPattern.
     */
    @Override
    public void onComplete(List<Dot> pattern) {
        // Monitor whether a user has entered initial pattern of at least four dots.

        if (mFirstPatternSequence == null && pattern.size() < PATTERN_MIN_LENGTH) {
            // Set error only for first pattern

            mPatterLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
            mTxtPatternStatus.setText(getString(R.string.applock_pattern_length_error));
            // setErrorColor also logs the error page-view event, so each too-short attempt
            // produces one analytics event.
            setErrorColor();
            // Delay the reset
            mPatterLockView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPatterLockView.clearPattern();
                }
            }, 500);
            return;
        }

        if (mFirstPatternSequence == null) {
            // Copied so that later changes to the list passed in by the view cannot alter the
            // stored pattern.
            mFirstPatternSequence = new ArrayList<>(pattern);
            // Clear error and update the message.
            clearErrorColor();
            mTxtPatternStatus.setText(getString(R.string.applock_secret_pattern_confirm_your_unlock_pattern));
            // Set new pattern and reset.
            mPresenter.setPattern(mFirstPatternSequence);
            disableTouchAndRefresh();
            return;
        }

        // This guard stops a second confirmation from being sent while one is already recorded;
        // after onFailure clears it, the next pattern is accepted.
        if (mSecondPatternSequence == null) {
            mSecondPatternSequence = new ArrayList<>(pattern);

            // Save the second pattern.
            mPresenter.setConfirmPattern(mSecondPatternSequence);
        }
    }

    /**
     * Disable touch, reset and refresh
     */
    private void disableTouchAndRefresh() {
        // Touch stays off for the 500 ms pause, so no new pattern can start before the view is
        // switched to CORRECT mode, cleared and re-enabled.
        mPatterLockView.setEnabled(false);
        // Delay the reset
        mPatterLockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPatterLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                mPatterLockView.clearPattern();
                mPatterLockView.setEnabled(true);
            }
        }, 500);
    }

    @Override
    public void onSuccess() {
        InternalLogger.debug(TAG, "OnSuccess all is well!!");
        // On success, the view shows CORRECT, disableTouchAndRefresh clears it after 500 ms, and
        // the host is notified after 1000 ms, which leaves the success text visible for that
        // second.
        mPatterLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        clearErrorColor();
        mTxtPatternStatus.setText(getString(R.string.pattern_added_successfully));
        disableTouchAndRefresh();

        mPatterLockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback fires only when, after the delay, the fragment still has an
                // activity and that activity is an AppLockTypeSelectionActivity; any other host
                // gets no notice.
                if (getActivity() != null && getActivity() instanceof
                        AppLockTypeSelectionActivity) {
                    ((AppLockTypeSelectionActivity) getActivity()).onActivityCallback(
                            AppNavigation.PATTERN_SUCCESSFULLY_ADDED,
                            getString(R.string.applock_secret_pattern_added_successfully));
                }
            }
        },1000);


    }

    @Override
    public void onFailure() {
        // Reset second pattern to restart with ideal condition
        mSecondPatternSequence = null;

        // Only the confirmation is discarded; the first pattern stays stored, so the next
        // completed pattern is taken as a new confirmation attempt.
        setErrorColor();
        mPatterLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        mTxtPatternStatus.setText(getString(R.string.applock_pattern_does_not_match_error));
        // Delay the reset
        mPatterLockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPatterLockView.clearPattern();
            }
        }, 500);
    }

    @Override
    public void onDetach() {
        // Clearing the reference stops the back handler from calling into an activity the fragment
        // has already left.
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // The presenter is unsubscribed only while it still holds this view, so it is released
        // once.
        if (mPresenter.wasSubscribed(this)) {
            mPresenter.unsubscribeView(this);
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        // Not implemented
    }

    @Override
    public void cancelProgress() {
        // Not implemented
    }

    @Override
    public void networkError() {
        // Not implemented
    }

    @Override
    public void serverError() {
        // Not implemented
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
