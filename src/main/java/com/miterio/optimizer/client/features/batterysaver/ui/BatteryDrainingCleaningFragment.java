/*
 * Runs the battery-draining app cleanup screen. Once attached, it hands the app list from its
 * arguments to the RamBooster, which records the optimization time when it finishes. Meanwhile two
 * runnables animate the screen: one pulses a circular fill up and down on a Handler, and one steps
 * through each app's icon once per second with a scanned counter. The lifecycle order matters:
 * onAttach stores the activity, onCreate takes the RamBooster from it, and onViewCreated binds
 * views and starts both the boost and the animations. After the last icon it reports completion to
 * the activity with a pluralised count.
 */
package com.miterio.optimizer.client.features.batterysaver.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.features.batterysaver.model.BatteryDrainingAppsItem;
import com.miterio.optimizer.client.support.view.CircleFillView;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.ram.RamBooster;
import com.miterio.optimizer.ram.RamBoosterResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yml.com.baselibrary.BaseFragment;

public final class BatteryDrainingCleaningFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the app list and initViewsAndInstances reads it
     * back.
     */
    public static final String ARGUMENT_LIST = "APPS";
    private static final String TAG = "BatteryDrainingCleaningFragment";
    private static final int ICON_ANIMATION_DELAY = 1000;
    /**
     * Created on the thread that builds the fragment; it drives AnimationRunnable and is cleared
     * in onStop.
     */
    private final Handler mHandler = new Handler();
    /**
     * A single instance reposts itself, so its index keeps advancing across runs.
     */
    private final IconAnimator mIconAnimator = new IconAnimator();
    private List<ApplicationInformation> mBatteryUsersApps = new ArrayList<>();
    private AnimationRunnable mAnimationRunnable;
    private TextView mTvApps;
    private TextView mTvHibernating;
    private ImageView mIvClose;
    private ImageView mIvAppIcon;
    private CircleFillView mCircleFill;
    private AbstractActivity mActivity;
    private RamBooster mRamBooster;
    /**
     * Shared counters for AnimationRunnable: it counts mProgressIncrease up, then
     * mProgressDecrease down, and each phase resets the other's counter at its turning point.
     */
    private int mProgressIncrease = 0;
    private int mProgressDecrease = 100;
    /**
     * Milliseconds between fill animation frames.
     */
    private int mDelay = 10;

    public BatteryDrainingCleaningFragment() {
    }

    /**
     * The list is copied into an ArrayList because putParcelableArrayList accepts only that type.
     */
    public static BatteryDrainingCleaningFragment newInstance(List<BatteryDrainingAppsItem> batteryDrainingApps) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARGUMENT_LIST, new ArrayList<>(batteryDrainingApps));
        BatteryDrainingCleaningFragment batteryFragment = new BatteryDrainingCleaningFragment();
        batteryFragment.setArguments(bundle);
        return batteryFragment;
    }

    /**
     * Called from onViewCreated after the layout is inflated, so the findViewById lookups have
     * views to find.
     */
    @Override
    protected void initViewsAndInstances(View view) {
        mTvApps = view.findViewById(R.id.text_draining_apps_number);
        mTvHibernating = view.findViewById(R.id.text_draining_apps);
        mCircleFill = view.findViewById(R.id.circleFillView);
        mIvAppIcon = view.findViewById(R.id.iv_app_icon);
        mIvClose = view.findViewById(R.id.ic_close);

        logUIEvents(getString(R.string.key_optimizer_battery_progress_page_view), true);

        // Without arguments the empty list from the field initializer is kept, and the icon
        // animator finishes at once.
        if (getArguments() != null) {
            mBatteryUsersApps = getArguments().getParcelableArrayList(BatteryDrainingCleaningFragment.ARGUMENT_LIST);
        }
        // mActivity is non-null only if onAttach received an AbstractActivity; otherwise no
        // logging, animation or boost starts.
        if (mActivity != null) {
            logUIEvents(getString(R.string.key_optimizer_battery_confirmation_draining_apps_page_view), mBatteryUsersApps.size());
            animateIcons();
            // mRamBooster is set in onCreate only when the activity and its optimizer exist, so
            // this call relies on both.
            mRamBooster.boost(mBatteryUsersApps, new OptimizerResultListener<RamBoosterResult>() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onStart() {
                    // The fill animation begins when the boost reports that it has started, not
                    // when the view is created.
                    mAnimationRunnable = new AnimationRunnable();
                    mHandler.postDelayed(mAnimationRunnable, mDelay);
                }

                @Override
                public void onComplete(RamBoosterResult ramBoosterResult) {
                    // Stores the time of this optimization once the boost completes.
                    PreferenceUtils.getInstance(mActivity).
                            writePreference(PreferenceUtils.Keys.LAST_BATTERY_OPTIMIZE_TIME, System.currentTimeMillis());
                }

                @Override
                public void onError(Exception exception) {
                    Logger.e("Error removing apps", exception.getMessage());
                }
            });
        }
    }

    /**
     * Sends one key/value pair under the battery event name and sends nothing while the fragment
     * is not attached.
     */
    private void logUIEvents(String key, Object value) {
        if (getActivity() != null) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put(key, value);
            AnalyticsManager.getInstance(getActivity().getApplication()).
                    sendLogEvent(getString(R.string.
                            event_name_optimizer_battery), eventMap);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other hosts leave mActivity null, which turns off the boost, the close action and the
        // icon animation.
        if (context instanceof AbstractActivity) {
            mActivity = (AbstractActivity) context;
        }

    }

    @Override
    protected void setupViewListeners() {

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logUIEvents(getString(R.
                                string.key_optimizer_battery_confirmation_stop_button_click),
                        getString(R.string.value_optimizer_stop));
                // Closing acts as a back press on the host activity.
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after onAttach, so mActivity is already set when the fragment is attached to an
        // AbstractActivity.
        if (mActivity != null && mActivity.getOptimizer() != null) {
            mRamBooster = mActivity.getOptimizer().getRamBooster();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_battery_draining_cleaning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before listeners are attached to them.
        initViewsAndInstances(view);
        setupViewListeners();
    }

    private void animateIcons() {
        mIvAppIcon.post(mIconAnimator);
    }

    @Override
    public void onStop() {

        // Stops the fill animation's pending frame; removing a null runnable before the boost has
        // started does nothing.
        mHandler.removeCallbacks(mAnimationRunnable);
        super.onStop();
    }

    @Override
    public void onDetach() {
        Logger.d(BatteryDrainingCleaningFragment.TAG, "Activity nullified");
        // IconAnimator checks this field, so its next run returns without reposting.
        mActivity = null;
        super.onDetach();
    }

    /**
     * Inner class used for animations
     */

    private final class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            // Rising phase: each frame adds 1 and reposts itself, so the loop runs until onStop
            // removes it.
            if (mProgressIncrease <= 100) {
                mProgressIncrease++;
                mCircleFill.setValue(mProgressIncrease);
                mHandler.postDelayed(mAnimationRunnable, mDelay);
                // When the rise reaches 100, the fall is primed to start from 100.
                if (mProgressIncrease == 100) {
                    mProgressDecrease = 100;
                }
            } else {
                // Falling phase: mProgressIncrease has passed 100, so each frame subtracts 1.
                mProgressDecrease--;

                mCircleFill.setValue(mProgressDecrease);
                mHandler.postDelayed(mAnimationRunnable, mDelay);
                // At 0 the rise restarts from 0 and the fill keeps pulsing.
                if (mProgressDecrease == 0) {
                    mProgressIncrease = 0;
                }
            }
        }
    }

    /**
     * Inner class to show apps and icons that are taken care of by the optimizer
     */
    private class IconAnimator implements Runnable {

        private int index = 0;

        @Override
        public void run() {
            // Stops the chain once the fragment has detached or the activity is finishing, so a
            // posted run does nothing after that.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (mActivity.getResources() == null) {
                return;
            }
            // Each run shows one app and advances index; when index reaches the list size it goes
            // to the completion branch.
            if (index < mBatteryUsersApps.size()) {
                Logger.d(BatteryDrainingCleaningFragment.TAG, "Running with: " + index);
                // Uses index and then increments it, so the counter text below shows the 1-based
                // position.
                mIvAppIcon.setImageDrawable(mBatteryUsersApps.get(index++).getDrawable());
                mTvHibernating.setText(R.string.battery_draining_app_hibernating);

                // With 3 apps, the successive runs show 1, 2 and 3 of 3.
                String value = String.format(getString(R.string.total_apps_scanned
                        ), index, mBatteryUsersApps.size());
                mTvApps.setText(value);

                // Posted on the icon view one second later; the view's removeCallbacks cancels it.
                mIvAppIcon.postDelayed(mIconAnimator, ICON_ANIMATION_DELAY);
            } else {
                // Removes any messages on the fragment's handler that carry this animator as their
                // token, and any pending post of it on the icon view.
                mHandler.removeCallbacksAndMessages(this);
                mIvAppIcon.removeCallbacks(mIconAnimator);
                String text = mActivity.getResources().getQuantityString(R.plurals.
                        hibernate_apps_success, mBatteryUsersApps.size(), mBatteryUsersApps.size());
                // Hands the pluralised success text to the host activity with the
                // finished-optimization navigation code.
                mActivity.onActivityCallback(AppNavigation.FINISH_OPTIMIZED, text);
            }
        }
    }
}
