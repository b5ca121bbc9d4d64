/*
 * Runs the app-lock animation screen: a progress animation plays in an area sized from the screen
 * height, and a completion animation then takes its place. onViewCreated looks up the views,
 * creates both Lottie views and sizes the area. onActivityCreated runs after that, so the views
 * already exist when it loads the progress animation and starts it. Broadcast intents reach
 * onReceiveStateChange, which passes completed or failed actions to the inherited handlers. When
 * the completion animation ends, the fragment notifies its listeners and sends a local
 * ANIMATION_COMPLETED broadcast.
 */
package com.miterio.optimizer.client.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;

public class AppLockAnimationFragment extends AnimationFragment {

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
        // Both Lottie views are built in code with the activity as context rather than found in
        // the layout; the completion view joins the animation area only when its animation starts.
        mAnimationViewCleaning = new LottieAnimationView(getActivity());
        mAnimationViewCleaningCompleted = new LottieAnimationView(getActivity());
        mTextCleanUp = view.findViewById(R.id.text_clean_up);
        mLayoutAnimationArea = view.findViewById(R.id.fl_animation_area);
        // The cast requires the animation area's parent to be a RelativeLayout; any other parent
        // makes this line throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutAnimationArea.getLayoutParams();
        int height = AndroidUtils.getDeviceSize(getActivity()).getHeight();
        // The area starts a quarter of the way down and is one and a half quarters tall; for a
        // 1920-pixel-high screen the top margin is 480 and the height 720.
        layoutParams.topMargin = height / 4;
        layoutParams.height = (int) (((double) ((double) height / 4.0) * 1.5));
        mLayoutAnimationArea.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            // The title is read again on every resume; if the key is missing, the default makes
            // the title empty.
            String sBigAnimationTitle = getArguments().getString(AppConstants.ANIMATION_TITLE,
                    "");
            mTextCleanUp.setText(sBigAnimationTitle);
        }
    }

    @Override
    public void onReceiveStateChange(Intent intent) {
        String eventStatus = intent.getAction();
        // Only the completed and failed actions are acted on; any other action, including a null
        // one, falls through and is ignored.
        if (TextUtils.equals(eventStatus, AnimationConstant.Actions.ACTION_COMPLETED)) {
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
        mAnimationViewCleaning.setAnimation(getString(R.string.app_lock_progress_json));
        // The progress animation plays at 90% of normal speed.
        mAnimationViewCleaning.setSpeed(0.9f);
        mAnimationViewCleaning.setImageAssetsFolder(getString(R.string.app_lock_assets));
        // The minimum number of progress repeats comes from an integer resource and is stored
        // before the progress animation is started.
        setMinimumAnimationRepeatCount(getResources().getInteger(R.integer.animation_default_repeat_count));
        startCleaningAnimation();
    }


    @Override
    protected void showCleanCompleteAnimation() {
        // The title is hidden and the progress animation is stopped before the completion view is
        // configured and played.
        mTextCleanUp.setVisibility(View.GONE);
        mAnimationViewCleaning.cancelAnimation();
        mAnimationViewCleaningCompleted.setImageAssetsFolder(getString(R.string.app_lock_assets));
        mAnimationViewCleaningCompleted.setAnimation(getString(R.string.app_lock_completion_json));
        mAnimationViewCleaningCompleted.setRepeatMode(ValueAnimator.RESTART);
        startCleanCompletionAnimation();
    }

    @Override
    protected void startCleanCompletionAnimation() {
        // The listener is registered before the view is added and played, so onAnimationStart
        // hides the progress view at the moment the completion view begins.
        mAnimationViewCleaningCompleted.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimationViewCleaning.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the completion animation is where the whole sequence is reported
                // finished, to listeners and by broadcast.
                handleAnimationCompletion();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //Not used in code
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //Not used in code
            }
        });
        mLayoutAnimationArea.addView(mAnimationViewCleaningCompleted);
        mAnimationViewCleaningCompleted.playAnimation();
    }

    /*
     Callback event from animation completion
    */
    @Override
    protected void handleAnimationCompletion() {
        notifyAnimationCompleted();
        notifyTaskCompleted();
        // LocalBroadcastManager needs a context, so the broadcast goes out only while the fragment
        // is attached; after detaching, the two notify calls still run but nothing is broadcast.
        if (getActivity() != null) {
            Intent intent = new Intent(AnimationConstant.Actions.ANIMATION_COMPLETED);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }
}
