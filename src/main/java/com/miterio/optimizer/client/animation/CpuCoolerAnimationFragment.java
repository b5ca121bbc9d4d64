/*
 * Runs the CPU-cooling animation screen: a progress animation plays in an area placed a third of
 * the way down, and a completion animation then takes its place. The views are created and sized
 * and the cooling title is set in onViewCreated. The animation is loaded and started in
 * onActivityCreated, which runs afterwards, so the views already exist by then. Completed and
 * failed broadcast actions are passed to the inherited handlers without changes.
 * showCleanCompleteAnimation stops the progress animation and starts the completion one through
 * the inherited startCleanCompletionAnimation.
 */
package com.miterio.optimizer.client.animation;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.Logger;

public class CpuCoolerAnimationFragment extends AnimationFragment {
    /**
     * Initialize views using view object and setup initial UI
     *
     * @param view object
     */
    @Override
    protected void initViewsAndInstances(View view) {
        // Both Lottie views are built in code with the activity as context; they are not part of
        // the inflated layout.
        mAnimationViewCleaning = new LottieAnimationView(getActivity());
        mAnimationViewCleaningCompleted = new LottieAnimationView(getActivity());
        mTextCleanUp = view.findViewById(R.id.text_clean_up);
        mLayoutAnimationArea = view.findViewById(R.id.fl_animation_area);
        // The cast requires the animation area to sit in a RelativeLayout; any other parent throws
        // ClassCastException at this line.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutAnimationArea.getLayoutParams();
        int height = AndroidUtils.getDeviceSize(getActivity()).getHeight();
        // For a 2400-pixel-high screen, the top margin is 800 and the area is 600 pixels tall; the
        // 1.0 factor leaves the quarter-height unchanged.
        layoutParams.topMargin = height / 3;
        layoutParams.height = (int) (((double) ((double) height / 4.0) * 1.0));
        mLayoutAnimationArea.setLayoutParams(layoutParams);
        // The title is set during view setup, so it is already in place when the progress
        // animation starts.
        mTextCleanUp.setText(getString(R.string.cooling_your_device));
    }

    /**
     * Initialize the animation view layout and return view object
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return layout object
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        return inflater.inflate(R.layout.fragment_animation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndInstances(view);
    }

    /**
     * Used to receive broadcasted events, get the intent
     * and handle completion or failure accordingly.
     *
     * @param intent represent Intent object, that contains broadcasted values
     */
    @Override
    public void onReceiveStateChange(Intent intent) {
        String eventStatus = intent.getAction();
        // The intent is passed on unchanged, with no "message" extra; any other action, including
        // a null one, is ignored.
        if(TextUtils.equals(eventStatus, AnimationConstant.Actions.ACTION_COMPLETED)){
            handleCleanTaskCompletion(intent);
        } else if(TextUtils.equals(eventStatus, AnimationConstant.Actions.ACTION_FAILED)){
            handleCleaningTaskFailed(intent);
        }
    }

    /**
     * Setup click listeners
     */
    @Override
    protected void setupViewListeners() {
        //empty
    }

    /**
     * Initialize the animation once the activity is created.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "OnActivity created");
        initAnimation();
    }

    /**
     * Initialize animation and its settings
     */
    private void initAnimation() {
        mAnimationViewCleaning.setAnimation(getString(R.string.cpu_cooler_progress_json));
        // The progress animation plays at 90% of normal speed.
        mAnimationViewCleaning.setSpeed(0.9f);
        mAnimationViewCleaning.setImageAssetsFolder(getString(R.string.cpu_cooler_assets));
        // The minimum repeat count comes from an integer resource and is stored before
        // startCleaningAnimation runs.
        setMinimumAnimationRepeatCount(getResources().getInteger(R.integer.animation_default_repeat_count));
        startCleaningAnimation();
    }

    @Override
    protected void showCleanCompleteAnimation() {
        // The title is hidden and the progress animation is stopped before the completion view is
        // configured.
        mTextCleanUp.setVisibility(View.GONE);
        mAnimationViewCleaning.cancelAnimation();
        // The completion animation reads images from the same asset folder as the progress
        // animation and restarts from the beginning on any repeat.
        mAnimationViewCleaningCompleted.setImageAssetsFolder(getString(R.string.cpu_cooler_assets));
        mAnimationViewCleaningCompleted.setAnimation(getString(R.string.cpu_cooler_completion_json));
        mAnimationViewCleaningCompleted.setRepeatMode(ValueAnimator.RESTART);
        startCleanCompletionAnimation();
    }
}
