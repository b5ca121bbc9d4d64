/*
 * Runs the junk-cleaning animation screen: a progress animation plays in an area placed and sized
 * from the screen height, and a completion animation then takes its place. onViewCreated finds the
 * views, creates both Lottie views and sizes the area. onActivityCreated then loads the progress
 * animation, sets the deleting title and starts the animation through the inherited
 * startCleaningAnimation. Completed and failed broadcast actions go to the inherited handlers, and
 * showCleanCompleteAnimation swaps in the completion animation.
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

public class CleanJunkAnimationFragment extends AnimationFragment {

    public static final String TAG = "CleanJunkAnimationFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Setting layout for animation area
        return inflater.inflate(R.layout.fragment_animation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Initialising views and instances
        initViewsAndInstances(view);
    }

    @Override
    protected void initViewsAndInstances(View view) {
        mAnimationViewCleaning = new LottieAnimationView(getActivity());
        // Both Lottie views are created in code with the activity as context, not found in the
        // inflated layout.
        mAnimationViewCleaningCompleted = new LottieAnimationView(getActivity());
        mTextCleanUp = view.findViewById(R.id.text_clean_up);
        mLayoutAnimationArea = view.findViewById(R.id.fl_animation_area);
        // The cast requires the animation area to sit in a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutAnimationArea.getLayoutParams();
        int height = AndroidUtils.getDeviceSize(getActivity()).getHeight();
        // For a 1600-pixel-high screen, the top margin is 400 and the area is 600 pixels tall.
        layoutParams.topMargin = height / 4;
        layoutParams.height = (int) (((double) ((double) height / 4.0) * 1.5));
        mLayoutAnimationArea.setLayoutParams(layoutParams);
    }


    @Override
    public void onReceiveStateChange(Intent intent) {
        String eventStatus = intent.getAction();
        // The intent is passed on unchanged, without a "message" extra; other actions, including a
        // null one, are ignored.
        if (TextUtils.equals(eventStatus, AnimationConstant.Actions.ACTION_COMPLETED)) {
            handleCleanTaskCompletion(intent);
        } else if (TextUtils.equals(eventStatus, AnimationConstant.Actions.ACTION_FAILED)) {
            handleCleaningTaskFailed(intent);
        }
    }

    @Override
    protected void setupViewListeners() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAnimation();
    }

    /*
        Initialize animation and its settings
     */
    private void initAnimation() {
        // No speed is set, so the progress animation plays at the view's default speed; the title
        // is set here, after the views exist.
        mAnimationViewCleaning.setAnimation(getString(R.string.clean_junk_progress_json));
        mAnimationViewCleaning.setImageAssetsFolder(getString(R.string.clean_junk_asset_path));
        mTextCleanUp.setText(getString(R.string.deleting_junk_files));
        // The minimum repeat count comes from an integer resource and is stored before the
        // progress animation is started.
        setMinimumAnimationRepeatCount(getResources().getInteger(R.integer.animation_default_repeat_count));
        startCleaningAnimation();
    }


    @Override
    protected void showCleanCompleteAnimation() {
        // The title is hidden and the progress animation is stopped before the completion view is
        // configured with the same asset folder and played.
        mTextCleanUp.setVisibility(View.GONE);
        mAnimationViewCleaning.cancelAnimation();
        mAnimationViewCleaningCompleted.setImageAssetsFolder(getString(R.string.clean_junk_asset_path));
        mAnimationViewCleaningCompleted.setAnimation(getString(R.string.clean_junk_completion_json));
        mAnimationViewCleaningCompleted.setRepeatMode(ValueAnimator.RESTART);
        startCleanCompletionAnimation();
    }
}
