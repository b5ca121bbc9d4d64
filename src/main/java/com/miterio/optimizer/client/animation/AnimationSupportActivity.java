/*
 * Gives animated activities a way to hear when an animation has completed. A process-local
 * broadcast receiver is registered in onCreate and removed in onDestroy. Only the
 * ANIMATION_COMPLETED action leads to a call to onAnimationComplete.
 */
package com.miterio.optimizer.client.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.miterio.optimizer.client.AbstractActivity;

public abstract class AnimationSupportActivity extends AbstractActivity {

    /**
     * A single receiver instance is kept so the same object can be unregistered later.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleReceiverAction(intent);
        }
    };

    private void handleReceiverAction(Intent intent) {
        if (TextUtils.equals(intent.getAction(), AnimationConstant.Actions.ANIMATION_COMPLETED)) {
            onAnimationComplete();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate, so broadcasts are received from creation until
        // destruction, not only while visible.
        registerAnimationCompletionListener();
    }

    private void registerAnimationCompletionListener() {
        IntentFilter filter = new IntentFilter(AnimationConstant.Actions.ANIMATION_COMPLETED);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the receiver from calling back into a
        // destroyed activity.
        unRegisterAnimationCompletionListener();
        super.onDestroy();
    }

    private void unRegisterAnimationCompletionListener() {
        if (mBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }
}
