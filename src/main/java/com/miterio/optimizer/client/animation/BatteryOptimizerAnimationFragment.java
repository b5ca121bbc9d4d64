/*
 * Runs the battery-optimizer animation screen: a looping progress animation plays with a status
 * line that steps through optimisation messages, and a completion animation follows it.
 * onViewCreated finds the views, sizes the animation area and sets the title. onActivityCreated
 * then loads the progress animation and starts it through this class's own startCleaningAnimation.
 * While the animation loops, each repeat is counted, and the progress phase closes once
 * isCleanAnimationCompleted is true and more than the minimum number of repeats have played. A
 * completed broadcast gets a battery-optimized message added before it reaches the inherited
 * completion handler.
 */
package com.miterio.optimizer.client.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;

public class BatteryOptimizerAnimationFragment extends AnimationFragment {
    public static final String TAG = "BatteryOptimizerAnimationFragment";
    /**
     * This second text line shows the current status message during the progress animation and is
     * hidden when that animation ends.
     */
    private TextView mTextProgressCleanUp;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Setting layout for animation area
        return inflater.inflate(R.layout.fragment_animation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndInstances(view);
    }

    @Override
    protected void initViewsAndInstances(View view) {
        mAnimationViewCleaning = new LottieAnimationView(getActivity());
        mAnimationViewCleaningCompleted = new LottieAnimationView(getActivity());
        mTextCleanUp = view.findViewById(R.id.text_clean_up);
        mTextProgressCleanUp = view.findViewById(R.id.text_progress_cleaning);
        mLayoutAnimationArea = view.findViewById(R.id.fl_animation_area);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutAnimationArea.getLayoutParams();
        int height = AndroidUtils.getDeviceSize(getActivity()).getHeight();
        layoutParams.topMargin = height / 4;
        // For a screen 2000 pixels high, the area starts 500 pixels down and is 750 pixels tall;
        // the cast above requires a RelativeLayout parent.
        layoutParams.height = (int) (((double) ((double) height / 4.0) * 1.5));
        mLayoutAnimationArea.setLayoutParams(layoutParams);
        mTextCleanUp.setText(getString(R.string.battery_optimizing));
    }

    @Override
    public void onReceiveStateChange(Intent intent) {
        String eventStatus = intent.getAction();
        if (TextUtils.equals(eventStatus, AnimationConstant.Actions.ACTION_COMPLETED)) {
            // The intent is changed in place: a "message" extra with the battery-optimized text is
            // put on it before the inherited handler receives it.
            intent.putExtra("message", getString(R.string.optimizer_battery_optimized));
            handleCleanTaskCompletion(intent);
        } else if (TextUtils.equals(eventStatus, AnimationConstant.Actions.ACTION_FAILED)) {
            handleCleaningTaskFailed(intent);
        }
    }

    @Override
    protected void setupViewListeners() {
        //empty
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "OnActivity created");
        initAnimation();
    }

    /*
        Initialize animation and its settings
     */
    private void initAnimation() {
        mAnimationViewCleaning.setAnimation(getString(R.string.battery_optimizer_progress_json));
        mAnimationViewCleaning.setSpeed(0.9f);
        mAnimationViewCleaning.setImageAssetsFolder(getString(R.string.battery_optimizer_assets));
        setMinimumAnimationRepeatCount(getResources().getInteger(R.integer.animation_default_repeat_count));
        startCleaningAnimation();
    }

    @Override
    protected void startCleaningAnimation() {
        mAnimationViewCleaning.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mTextProgressCleanUp.setVisibility(View.VISIBLE);
                Logger.d(TAG, "onAnimationStart");
                // The status array is optional; if it is missing or empty, the progress text is
                // made visible but no status messages are cycled.
                if (getArguments() != null && getArguments().getIntArray(AppConstants.STATUS_ARRAY) != null) {
                    int[] statusArray = getArguments().getIntArray(AppConstants.STATUS_ARRAY);
                    if (statusArray.length > 0) {
                        startCleanTextAnimation(statusArray);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.d(TAG, "onAnimationEnd :" + isCleanAnimationCompleted);
                mTextProgressCleanUp.setVisibility(View.GONE);
                // The first end only sets isCleanAnimationCompleted; the progress phase is closed
                // here only if the flag was already true when the animation ended.
                if (isCleanAnimationCompleted) {
                    handleCleanAnimationEnd();
                } else {
                    isCleanAnimationCompleted = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.d(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                mAnimationRepeatCount++;
                Logger.d(TAG, "AnimationRepeatValue:" + mAnimationRepeatCount + ",isCompleted:" + isCleanAnimationCompleted);
                // The counter rises on every repeat whether or not the flag is set; with a minimum
                // of 2, repeats 1 and 2 never close the phase, and the first repeat from 3 on that
                // finds the flag true does.
                if (isCleanAnimationCompleted && (mAnimationRepeatCount > mMinimumAnimationRepeatCount)) {
                    handleCleanAnimationEnd();
                }
            }
        });
        // With 1000 repeats the animation can loop for up to 1001 cycles while the repeat check
        // waits for the flag and the minimum count.
        mAnimationViewCleaning.setRepeatCount(1000);
        mLayoutAnimationArea.addView(mAnimationViewCleaning);
        mAnimationViewCleaning.playAnimation();
    }

    /**
     * Steps the status line once per second through the status array; an entry of 0 shows the
     * string at the same index of the battery_opt_status resource array, and any other value is
     * skipped.
     */
    private void startCleanTextAnimation(final int[] statusArray) {
        // The index is kept in a one-element array because the anonymous listener can capture only
        // effectively final locals, yet it must advance the index.
        final int[] count = {0};
        final String[] statusArrayStrings = getResources().getStringArray(R.array.battery_opt_status);
        // An alpha animation from 1.0 to 1.0 changes nothing on screen; it works as a one-second
        // timer whose repeats drive the text changes.
        AlphaAnimation textAnimation = new AlphaAnimation(1.0f, 1.0f);
        textAnimation.setDuration(1000);
        // With the repeat count equal to the array length, onAnimationRepeat fires once per entry,
        // so count ends at the last index; for {0, 1, 0}, repeat one shows string 0, repeat two
        // only advances, and repeat three shows string 2.
        textAnimation.setRepeatCount(statusArray.length);
        textAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The resource array must have an entry at every index that holds 0, because a 0
                // at index i reads string i.
                if (statusArray[count[0]] == 0) {
                    mTextProgressCleanUp.setVisibility(View.VISIBLE);
                    mTextProgressCleanUp.setText(statusArrayStrings[count[0]++]);
                } else {
                    count[0]++;
                }
            }
        });
        mTextProgressCleanUp.startAnimation(textAnimation);
    }

    @Override
    protected void showCleanCompleteAnimation() {
        mTextCleanUp.setVisibility(View.GONE);
        // The looping progress animation is stopped before the completion view is set up and
        // played through the inherited startCleanCompletionAnimation.
        mAnimationViewCleaning.cancelAnimation();
        mAnimationViewCleaningCompleted.setImageAssetsFolder(getString(R.string.battery_optimizer_assets));
        mAnimationViewCleaningCompleted.setAnimation(getString(R.string.battery_optimizer_completion_json));
        mAnimationViewCleaningCompleted.setRepeatMode(ValueAnimator.RESTART);
        startCleanCompletionAnimation();
    }
}
