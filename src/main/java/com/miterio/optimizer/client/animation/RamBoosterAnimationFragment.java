/*
 * Shows the RAM-boost progress animation, then a completion animation and the completion message.
 * After a one-second pause it signals that the animation has finished. Setup matches the other
 * animation fragments: views in onViewCreated, animation loading in onActivityCreated. This class
 * also sizes the area by thirds, fixes the text size, and accepts a clear-animation action that
 * finishes the hosting activity. The overridden handleAnimationCompletion sets the delay and order
 * of the final notifications and the local ANIMATION_COMPLETED broadcast.
 */
package com.miterio.optimizer.client.animation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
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
 * @class RamBoosterAnimationFragment
 * Fragment to show animation while boosting RAM
 */
public class RamBoosterAnimationFragment extends AnimationFragment {

    /**
     * Status text size in scaled pixels, so the user's font-size setting still applies.
     */
    private float mTxtSize = 18f;

    @Override
    protected void initViewsAndInstances(View view) {
        mAnimationViewCleaning = new LottieAnimationView(getActivity());
        mAnimationViewCleaningCompleted = new LottieAnimationView(getActivity());

        mTextCleanUp = view.findViewById(R.id.text_clean_up);
        mLayoutAnimationArea = view.findViewById(R.id.fl_animation_area);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutAnimationArea.getLayoutParams();
        int convertHeight = AndroidUtils.getDeviceSize(getActivity()).getHeight();
        // On a 1920 px screen, topMargin is 640 and height is 640 * (4f / 4f) = 640, so the area
        // covers the middle third.
        layoutParams.topMargin = convertHeight / 3;
        layoutParams.height = Double.valueOf((convertHeight / 3.0) * (4f / 4f)).intValue();

        mLayoutAnimationArea.setLayoutParams(layoutParams);
        // Sets the text size before the first text so the "scanning" label never appears at the
        // layout's default size.
        mTextCleanUp.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTxtSize);

        mTextCleanUp.setText(getString(R.string.scanning_ram));

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_animation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndInstances(view);
    }

    @Override
    public void onReceiveStateChange(Intent stateChange) {
        String reason = stateChange.getAction();
        if (TextUtils.equals(reason, AnimationConstant.Actions.ACTION_COMPLETED)) {
            handleCleanTaskCompletion(stateChange);
        } else if (TextUtils.equals(reason, AnimationConstant.Actions.ACTION_FAILED)) {
            handleCleaningTaskFailed(stateChange);
        } else if (TextUtils.equals(reason, AnimationConstant.Actions.ACTION_CLEAR_ANIMATION)) {
            // The activity is null once the fragment is detached; the check avoids a
            // NullPointerException on a late broadcast.
            if (getActivity() == null)
                return;
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No TAG is declared in this class, so the log uses the tag inherited from the superclass
        // chain.
        Logger.d(TAG, "OnActivity created");
        initAnimation();
    }

    private void initAnimation() {
        mAnimationViewCleaning.setAnimation(getString(R.string.ram_booster_progress_json));
        mAnimationViewCleaning.setImageAssetsFolder(getString(R.string.ram_booster_assets));
        setMinimumAnimationRepeatCount(getResources().getInteger(R.integer.animation_default_repeat_count));
        startCleaningAnimation();
    }

    @Override
    protected void showCleanCompleteAnimation() {
        mTextCleanUp.setVisibility(View.GONE);
        mAnimationViewCleaning.cancelAnimation();
        mAnimationViewCleaningCompleted.setImageAssetsFolder(getString(R.string.ram_booster_assets));
        mAnimationViewCleaningCompleted.setAnimation(getString(R.string.ram_booster_completion_json));
        mAnimationViewCleaningCompleted.setRepeatMode(LottieDrawable.RESTART);
        startCleanCompletionAnimation();
    }

    @Override
    protected void handleAnimationCompletion() {
        // mTaskCompletionMessage is inherited, set before this call, and shown in place of the
        // hidden status text.
        mTextCleanUp.setText(mTaskCompletionMessage);
        mTextCleanUp.setVisibility(View.VISIBLE);
        // The runnable is posted on the text view, so it runs on the main thread about 1000 ms
        // after the message appears.
        mTextCleanUp.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Notifies the animation listener first, then the task listener, then other
                // receivers via the local broadcast.
                notifyAnimationCompleted();
                notifyTaskCompleted();
                // getActivity() may return null once the fragment is no longer added
                if (getActivity() != null) {
                    // The broadcast goes through LocalBroadcastManager, so only receivers in this
                    // app process see ANIMATION_COMPLETED.
                    Intent localIntent = new Intent(AnimationConstant.Actions.ANIMATION_COMPLETED);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(localIntent);
                }
            }
        }, 1000);
    }

    @Override
    protected void setupViewListeners() {
    }
}
