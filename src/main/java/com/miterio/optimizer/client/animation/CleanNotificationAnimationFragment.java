/*
 * Runs the notification-cleaning animation screen: a progress animation plays in an area set lower
 * and shorter than in the other animation screens, and a completion animation then takes its
 * place. onViewCreated finds the views, creates both Lottie views, sizes the area and sets the
 * title. onActivityCreated then loads the progress animation at reduced speed and starts it
 * through the inherited startCleaningAnimation. A completed broadcast gets a notifications-cleared
 * message added before the inherited completion handler receives it, and failures go to the
 * inherited failure handler.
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

public class CleanNotificationAnimationFragment extends AnimationFragment {

    public static final String TAG = "CleanNotificationAnimationFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Setting layout for Notification screen animation area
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
        // Both Lottie views are created in code with the activity as context, not taken from the
        // inflated layout.
        mAnimationViewCleaningCompleted = new LottieAnimationView(getActivity());
        mTextCleanUp = view.findViewById(R.id.text_clean_up);
        mLayoutAnimationArea = view.findViewById(R.id.fl_animation_area);
        // The cast requires the animation area's parent to be a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutAnimationArea.getLayoutParams();
        int height = AndroidUtils.getDeviceSize(getActivity()).getHeight();
        // The area starts a third of the way down and is a quarter of the screen tall; for an
        // 1800-pixel-high screen, the top margin is 600 and the height 450.
        layoutParams.topMargin = height / 3;
        layoutParams.height = (int) (((double) ((double) height / 4.0) * 1.0));
        mLayoutAnimationArea.setLayoutParams(layoutParams);
        mTextCleanUp.setText(getString(R.string.clean_notifications));
    }

    @Override
    public void onReceiveStateChange(Intent intent) {
        String eventStatus = intent.getAction();
        if (TextUtils.equals(eventStatus, AnimationConstant.Actions.ACTION_COMPLETED)) {
            // The intent is changed in place: a "message" extra with the notifications-cleared
            // text is put on it before the inherited handler receives it.
            intent.putExtra("message", getString(R.string.text_optimizer_notification_clear));
            handleCleanTaskCompletion(intent);
        } else if (TextUtils.equals(eventStatus, AnimationConstant.Actions.ACTION_FAILED)) {
            // Other actions, including a null one, match neither branch and are ignored.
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
        mAnimationViewCleaning.setAnimation(getString(R.string.clean_notification_progress_json));
        // The progress animation plays at 90% of normal speed, and the minimum repeat count below
        // comes from an integer resource.
        mAnimationViewCleaning.setSpeed(0.9f);
        mAnimationViewCleaning.setImageAssetsFolder(getString(R.string.clean_notification_assets));
        setMinimumAnimationRepeatCount(getResources().getInteger(R.integer.animation_default_repeat_count));
        startCleaningAnimation();
    }


    @Override
    protected void showCleanCompleteAnimation() {
        // The title is hidden and the progress animation is stopped before the completion view is
        // configured with the same asset folder and played.
        mTextCleanUp.setVisibility(View.GONE);
        mAnimationViewCleaning.cancelAnimation();
        mAnimationViewCleaningCompleted.setImageAssetsFolder(getString(R.string.clean_notification_assets));
        mAnimationViewCleaningCompleted.setAnimation(getString(R.string.clean_notification_completion_json));
        mAnimationViewCleaningCompleted.setRepeatMode(ValueAnimator.RESTART);
        startCleanCompletionAnimation();
    }
}
