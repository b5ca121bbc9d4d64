/*
 * Runs the game-boost progress animation, then swaps in a completion animation when a completed
 * state arrives. onViewCreated binds the views and sizes the animation area from the screen
 * height. onActivityCreated then loads the progress animation into the Lottie view built there, so
 * these two lifecycle steps must keep their order. State broadcasts reach onReceiveStateChange,
 * which passes them to the inherited completion and failure handlers.
 */
package com.miterio.optimizer.client.animation;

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
import com.airbnb.lottie.LottieDrawable;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.Logger;

/**
 * @class GameBoostAnimationFragment
 * Fragment to show animation while boosting the device for games
 */
public class GameBoostAnimationFragment extends AnimationFragment {
    public static final String TAG = "GameBoostAnimationFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_animation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndInstances(view);
    }

    @Override
    protected void setupViewListeners() {

    }

    @Override
    protected void initViewsAndInstances(View view) {
        // Both Lottie views are built in code, not found in the layout, and must exist before
        // initAnimation and showCleanCompleteAnimation touch them.
        mAnimationViewCleaning = new LottieAnimationView(getActivity());
        mAnimationViewCleaningCompleted = new LottieAnimationView(getActivity());

        mTextCleanUp = view.findViewById(R.id.text_clean_up);
        mLayoutAnimationArea = view.findViewById(R.id.fl_animation_area);
        // This cast only works while the animation area's parent in the layout is a
        // RelativeLayout; any other parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutAnimationArea.getLayoutParams();
        int convertHeight = AndroidUtils.getDeviceSize(getActivity()).getHeight();
        // On a 1920 px screen, topMargin is 1920 / 4 = 480 and height is 480 * 1.5 = 720, so the
        // area spans 25% to 62.5% of the height.
        layoutParams.topMargin = convertHeight / 4;
        layoutParams.height = Double.valueOf((convertHeight / 4.0) * 1.5).intValue();

        mLayoutAnimationArea.setLayoutParams(layoutParams);
        mTextCleanUp.setText(getString(R.string.boosting_your_device));
    }

    @Override
    public void onReceiveStateChange(Intent stateChange) {
        // A null action, or any action other than completed or failed, matches neither branch and
        // is ignored.
        String reason = stateChange.getAction();
        if (TextUtils.equals(reason, AnimationConstant.Actions.ACTION_COMPLETED)) {
            handleCleanTaskCompletion(stateChange);
        } else if (TextUtils.equals(reason, AnimationConstant.Actions.ACTION_FAILED)) {
            handleCleaningTaskFailed(stateChange);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "OnActivity created");
        initAnimation();
    }

    private void initAnimation() {
        mAnimationViewCleaning.setAnimation(getString(R.string.game_boost_progress_json));
        // Plays the progress loop at 90% of normal speed; the other boost fragments keep the
        // default speed.
        mAnimationViewCleaning.setSpeed(0.9f);
        mAnimationViewCleaning.setImageAssetsFolder(getString(R.string.game_boost_assets));
        // Uses the same shared integer resource for the minimum repeat count as the other
        // animation fragments here.
        setMinimumAnimationRepeatCount(getResources().getInteger(R.integer.animation_default_repeat_count));
        startCleaningAnimation();
    }

    @Override
    protected void showCleanCompleteAnimation() {
        mTextCleanUp.setVisibility(View.GONE);
        // Stops the progress loop and hides the status text before the completion animation is
        // loaded and started.
        mAnimationViewCleaning.cancelAnimation();
        mAnimationViewCleaningCompleted.setImageAssetsFolder(getString(R.string.game_boost_assets));
        mAnimationViewCleaningCompleted.setAnimation(getString(R.string.game_boost_completion_json));
        mAnimationViewCleaningCompleted.setRepeatMode(LottieDrawable.RESTART);
        startCleanCompletionAnimation();
    }
}
