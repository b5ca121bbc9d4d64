/*
 * Base for fragments that loop a cleaning animation while a background task runs, then play a
 * completion animation and report to the host activity. Task state arrives as local broadcasts,
 * registered in onActivityCreated and removed in onDestroy, and is passed to the subclass's
 * onReceiveStateChange, which can use the handlers here. isCleanAnimationCompleted acts as a
 * handshake between task completion and the end of the loop: the first of the two only sets it,
 * and the second moves on to finishing. handleAnimationCompletion tells the activity and
 * broadcasts ANIMATION_COMPLETED.
 */
package com.miterio.optimizer.client.animation;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.base.DialogClickListener;
import com.miterio.optimizer.client.support.dialogs.AppInformationDialog;
import com.miterio.optimizer.client.utils.Logger;

import yml.com.baselibrary.BaseFragment;

public abstract class AnimationFragment extends BaseFragment {

    public final static String TAG = "AnimationFragment";

    /**
     * The loop can stop on a repeat only once mAnimationRepeatCount is above this, so with 2 it
     * needs at least three repeats.
     */
    protected int mMinimumAnimationRepeatCount = 2;

    protected TextView mTextCleanUp;

    protected FrameLayout mLayoutAnimationArea;

    protected LottieAnimationView mAnimationViewCleaning;

    protected LottieAnimationView mAnimationViewCleaningCompleted;

    /**
     * Message from the completed-task broadcast, passed to the activity by notifyTaskCompleted.
     */
    protected String mTaskCompletionMessage;

    protected boolean isCleanAnimationCompleted;

    /**
     * Counts every repeat since the loop started and is never reset here.
     */
    protected int mAnimationRepeatCount;

    protected BroadcastReceiver mStateBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AnimationFragment.this.onReceiveStateChange(intent);
        }
    };

    public abstract void onReceiveStateChange(Intent data);

    /**
     * Listens for the four task actions but not ANIMATION_COMPLETED, which this class sends
     * itself.
     */
    public void registerStateListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AnimationConstant.Actions.ACTION_STARTED);
        intentFilter.addAction(AnimationConstant.Actions.ACTION_COMPLETED);
        intentFilter.addAction(AnimationConstant.Actions.ACTION_FAILED);
        intentFilter.addAction(AnimationConstant.Actions.ACTION_CLEAR_ANIMATION);

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mStateBroadCastReceiver,
                intentFilter);
    }

    protected void setMinimumAnimationRepeatCount(int count) {
        mMinimumAnimationRepeatCount = count;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerStateListener();
    }

    @Override
    public void onDestroy() {
        unregisterStateListener();
        super.onDestroy();
    }

    public void unregisterStateListener() {
        if (mStateBroadCastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(mStateBroadCastReceiver);
        }
    }

    protected void showTaskFailedMessage(String title, String message) {
        final AppInformationDialog informationDialog = new AppInformationDialog(getActivity(), title,
                message, getString(R.string.okay));
        informationDialog.setCancelable(false);
        informationDialog.setDialogActionListener(new DialogClickListener() {
            @Override
            public void onActionSelected(int type) {
                // Only action type 0 is handled: it dismisses the dialog and finishes the host
                // activity.
                if (type == 0) {
                    informationDialog.dismiss();

                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });

        // The dialog is shown only while the fragment is attached and its activity is not
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            informationDialog.show();
        }
    }

    protected void onTaskFailed() {
        if (getActivity() instanceof OnTaskListener) {
            ((OnTaskListener) getActivity()).onTaskError();
        }
    }

    protected void onTaskCompleted(String message) {
        if (getActivity() instanceof OnTaskListener) {
            ((OnTaskListener) getActivity()).onTaskCompleted(message);
        }
    }

    /**
     * Logs the message, then reports the same onTaskError as onTaskFailed.
     */
    protected void onTaskErorr(String message) {
        Logger.d(TAG, "OnTaskError:" + message);
        if (getActivity() instanceof OnTaskListener) {
            ((OnTaskListener) getActivity()).onTaskError();
        }
    }

    protected void handleAnimationCompletion() {
        // The activity is told that the animation is done, then that the task is done with the
        // stored message, which in AnimationActivity opens the result screen. The broadcast is
        // sent only if the fragment is still attached.
        notifyAnimationCompleted();
        notifyTaskCompleted();

        if (getActivity() != null) {
            Intent stopServicesIntent = new Intent(AnimationConstant.Actions.ANIMATION_COMPLETED);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(stopServicesIntent);
        }
    }

    protected void notifyAnimationCompleted() {
        if (getActivity() instanceof AbstractActivity) {
            AbstractActivity abstractActivity = (AbstractActivity) getActivity();
            abstractActivity.onAnimationComplete();
        }
    }

    protected void notifyTaskCompleted() {
        if (getActivity() instanceof OnTaskListener) {
            OnTaskListener animationListener = (OnTaskListener) getActivity();
            animationListener.onTaskCompleted(mTaskCompletionMessage);
        }
    }

    protected void handleCleaningTaskFailed(Intent data) {
        String message = data.getStringExtra(AnimationConstant.MESSAGE);
        // -1 is logged when the task name extra is missing.
        int taskName = data.getIntExtra(AnimationConstant.TASK_NAME, -1);
        Logger.d(TAG, "TaskName:" + taskName + ",Message:" + message);
        cancelCleanAnimation();
        showTaskFailedMessage(getString(R.string.text_error), message);
    }

    /**
     * If the loop has already ended, this reports at once without the completion animation.
     * Otherwise it sets the flag, and the loop listener finishes on its next end or on a repeat
     * past the minimum.
     */
    protected void handleCleanTaskCompletion(Intent data) {
        mTaskCompletionMessage = data.getStringExtra(AnimationConstant.MESSAGE);

        if (isCleanAnimationCompleted) {
            handleAnimationCompletion();
        }
        // Set in both cases, so a second completion broadcast goes straight to
        // handleAnimationCompletion.
        isCleanAnimationCompleted = true;
        Logger.d(TAG, "Cleaning Task completed");
    }

    protected void cancelCleanAnimation() {
        mAnimationViewCleaning.cancelAnimation();
        mAnimationViewCleaning.setVisibility(View.GONE);
    }

    protected void startCleaningAnimation() {
        mAnimationViewCleaning.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.d(TAG, "onAnimationEnd :" + isCleanAnimationCompleted);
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
                mAnimationRepeatCount += 1;
                Logger.d(TAG, "AnimationRepeatValue:" + mAnimationRepeatCount + ","
                        + "isCompleted:" + isCleanAnimationCompleted);
                // Example: with a minimum of 2 and the task finishing during the first repeat, the
                // loop stops at the third repeat, when the count reaches 3.
                if (isCleanAnimationCompleted
                        && (mAnimationRepeatCount > mMinimumAnimationRepeatCount)) {
                    handleCleanAnimationEnd();
                }
            }
        });
        mAnimationViewCleaning.setRepeatCount(AnimationConstant.ANIMATION_MAX_REPEAT_COUNT);
        // The view is added here, so it must not already have a parent when this runs.
        mLayoutAnimationArea.addView(mAnimationViewCleaning);
        mAnimationViewCleaning.playAnimation();
    }

    /**
     * Hook reached from handleCleanAnimationEnd, and startCleanCompletionAnimation below is the
     * shared way to play it.
     */
    protected abstract void showCleanCompleteAnimation();

    protected void startCleanCompletionAnimation() {
        mAnimationViewCleaningCompleted.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The loop view is hidden only when the completion animation actually starts, so
                // the area is never left empty in between.
                mAnimationViewCleaning.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the completion animation is the normal path to reporting the task.
                handleAnimationCompletion();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mLayoutAnimationArea.addView(mAnimationViewCleaningCompleted);
        mAnimationViewCleaningCompleted.playAnimation();
    }

    protected void handleCleanAnimationEnd() {
        // Clearing the flag means a later loop callback or completion broadcast only sets it again
        // instead of finishing a second time.
        isCleanAnimationCompleted = false;
        mAnimationViewCleaning.cancelAnimation();
        showCleanCompleteAnimation();
    }
}
