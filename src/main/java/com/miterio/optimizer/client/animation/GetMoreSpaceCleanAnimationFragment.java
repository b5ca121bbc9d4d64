/*
 * Shows the storage-cleaning progress animation until a completed or failed state arrives, then
 * plays the completion animation on completion. Views are bound and the animation area sized in
 * onViewCreated. The progress animation and the status text are set later, in onActivityCreated,
 * which relies on the views created in the earlier step. Completion ends in
 * showCleanCompleteAnimation, which swaps the progress loop for the completion animation.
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

/**
 * @class GetMoreSpaceCleanAnimationFragment
 * Fragment to show animation while cleaning to get more space
 */
public class GetMoreSpaceCleanAnimationFragment extends AnimationFragment {
    public static final String TAG = "GetMoreSpaceCleanAnimationFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout shared by all the animation fragments; passing false leaves
        // attaching to the fragment manager.
        return inflater.inflate(R.layout.fragment_animation, container, false);
    }

    @Override
    public void onReceiveStateChange(Intent stateChange) {
        // Unknown or null actions fall through both branches, so no handler runs.
        String reason = stateChange.getAction();
        if (TextUtils.equals(reason, AnimationConstant.Actions.ACTION_COMPLETED)) {
            handleCleanTaskCompletion(stateChange);
        } else if (TextUtils.equals(reason, AnimationConstant.Actions.ACTION_FAILED)) {
            handleCleaningTaskFailed(stateChange);
        }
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
        // The two Lottie views are created here, so initAnimation must not run before
        // onViewCreated.
        mAnimationViewCleaning = new LottieAnimationView(getActivity());
        mAnimationViewCleaningCompleted = new LottieAnimationView(getActivity());

        mTextCleanUp = view.findViewById(R.id.text_clean_up);
        mLayoutAnimationArea = view.findViewById(R.id.fl_animation_area);
        // Throws ClassCastException unless the animation area sits inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutAnimationArea.getLayoutParams();
        int convertHeight = AndroidUtils.getDeviceSize(getActivity()).getHeight();
        // Worked case: a 2000 px tall screen gives topMargin 500 and height 750 (500 * 1.5).
        layoutParams.topMargin = convertHeight / 4;
        layoutParams.height = Double.valueOf((convertHeight / 4.0) * 1.5).intValue();

        mLayoutAnimationArea.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAnimation();
    }

    private void initAnimation() {
        mAnimationViewCleaning.setAnimation(getString(R.string.get_more_space_progress_json));
        mAnimationViewCleaning.setImageAssetsFolder(getString(R.string.get_more_space_assets));
        setMinimumAnimationRepeatCount(getResources().getInteger(R.integer.animation_default_repeat_count));
        // Unlike the game-boost fragment, the status text is set when the animation starts, not
        // when the views are bound.
        mTextCleanUp.setText(getString(R.string.cleaning_your_device));
        startCleaningAnimation();
    }

    @Override
    protected void showCleanCompleteAnimation() {
        mTextCleanUp.setVisibility(View.GONE);
        // Cancelling the progress view first keeps the two animations from playing at once.
        mAnimationViewCleaning.cancelAnimation();
        mAnimationViewCleaningCompleted.setImageAssetsFolder(getString(R.string.get_more_space_assets));
        mAnimationViewCleaningCompleted.setAnimation(getString(R.string.get_more_space_completion_json));
        mAnimationViewCleaningCompleted.setRepeatMode(LottieDrawable.RESTART);
        startCleanCompletionAnimation();
    }
}
