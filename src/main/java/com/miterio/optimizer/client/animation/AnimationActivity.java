/*
 * Hosts one animation fragment, picked from the intent's animation type, and opens ResultActivity
 * once the fragment reports its task finished. onCreate parses the intent into mCurrentFragment
 * and then adds it. Back is blocked until one of the task callbacks arrives. A result that arrives
 * while the activity is paused is held in mIntentResultActivity, and either loadResultScreen or
 * onResume launches it, whichever runs while mLifeCycle is ON_RESUME, then finishes this activity.
 */
package com.miterio.optimizer.client.animation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.features.common.ui.ResultActivity;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;

public class AnimationActivity extends AbstractActivity implements OnTaskListener {
    public static final String TAG = "AnimationActivity";

    private static final int ON_PAUSE = 0;
    private static final int ON_RESUME = 1;

    /**
     * Starts as paused, so a result that arrives before the first onResume is only stored.
     */
    private int mLifeCycle = ON_PAUSE;
    private AnimationFragment mCurrentFragment;
    /**
     * Set by any task callback, and until then onBackPressed does nothing.
     */
    private boolean isAnimationCompleted;
    /**
     * Non-null once a result screen is ready, and onResume launches it if it could not be started
     * while paused.
     */
    private Intent mIntentResultActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_animation);

        parseIntent();
        loadAnimationScreen();
    }

    private void loadAnimationScreen() {
        // Closes the activity when no fragment was chosen or it is already finishing.
        if (mCurrentFragment == null || isFinishing()) {
            finish();
            return;
        }
        // Skips adding when a fragment with this tag is already attached, as after the fragment
        // manager restores it on recreation, so two copies are never shown.
        if (getSupportFragmentManager()
                .findFragmentByTag(AnimationFragment.class.getSimpleName()) != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_animation_container, mCurrentFragment,
                        AnimationFragment.class.getSimpleName()).commit();
    }

    private void parseIntent() {
        // A missing extra yields -1, which goes to the default branch unless one of the case
        // constants equals -1.
        int animationType = getIntent().getIntExtra(AppConstants.ANIMATION_TYPE, -1);

        Logger.d(TAG, "AnimationType = " + animationType);

        switch (animationType) {

            case AppConstants.Animation.JUNK_SCANNER:
                mCurrentFragment = new CleanJunkAnimationFragment();
                break;
            case AppConstants.Animation.CLEAN_NOTIFICATION:
                mCurrentFragment = new CleanNotificationAnimationFragment();
                break;
            case AppConstants.Animation.GET_MORE_SPACE:
                mCurrentFragment = new GetMoreSpaceCleanAnimationFragment();
                break;
            case AppConstants.Animation.BATTERY_OPTIMIZATION:
                mCurrentFragment = new BatteryOptimizerAnimationFragment();

                // Only the battery and app lock fragments get arguments, copied from this
                // activity's own intent extras.
                Bundle bundle = new Bundle();
                bundle.putIntArray(AppConstants.STATUS_ARRAY,
                        getIntent().getIntArrayExtra(AppConstants.STATUS_ARRAY));
                mCurrentFragment.setArguments(bundle);
                break;

            case AppConstants.Animation.CPU_COOLER:
                mCurrentFragment = new CpuCoolerAnimationFragment();
                break;

            case AppConstants.Animation.GAME_BOOSTER:
                mCurrentFragment = new GameBoostAnimationFragment();
                break;

            case AppConstants.Animation.RAM_BOOSTER:
                mCurrentFragment = new RamBoosterAnimationFragment();
                break;

            case AppConstants.Animation.APP_LOCK:
                mCurrentFragment = new AppLockAnimationFragment();

                Bundle appLockBundle = new Bundle();
                appLockBundle.putString(AppConstants.ANIMATION_TITLE,
                        getIntent().getStringExtra(AppConstants.ANIMATION_TITLE));
                mCurrentFragment.setArguments(appLockBundle);
                break;

            default:
                // An unknown type throws, so onCreate fails instead of showing an empty container.
                throw new UnsupportedOperationException("Its supporting:" + animationType);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupViewListeners() {

    }

    @Override
    public void onAnimationComplete() {
        isAnimationCompleted = true;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the animation is still running.
        if (isAnimationCompleted) {
            super.onBackPressed();
        }
    }

    @Override
    public void onTaskCompleted(String message) {
        // Completion both unblocks back and prepares the result screen, while cancel and error
        // only unblock back.
        onAnimationComplete();
        loadResultScreen(message);
    }

    @Override
    public void onTaskCancel() {
        onAnimationComplete();
    }

    @Override
    public void onTaskError() {
        onAnimationComplete();
    }

    private void loadResultScreen(String message) {
        int animationType = getIntent().getIntExtra(AppConstants.ANIMATION_TYPE, -1);

        // App lock has no result screen and simply closes. Every other type passes its type and
        // the message inside a bundle stored under CONTENT.
        if (animationType == AppConstants.Animation.APP_LOCK) {
            finish();
        } else {
            mIntentResultActivity = new Intent(this, ResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(AppConstants.ANIMATION_TYPE, animationType);
            bundle.putString("message", message);
            mIntentResultActivity.putExtra(AppConstants.CONTENT, bundle);

            // When paused, the intent stays in mIntentResultActivity and onResume starts it later.
            if (mLifeCycle == ON_RESUME) {
                startActivity(mIntentResultActivity);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        mLifeCycle = ON_PAUSE;
        super.onPause();
    }

    @Override
    protected void onResume() {
        mLifeCycle = ON_RESUME;
        // Launches a result held back while paused, for example a task that finished while another
        // activity was on top.
        if (mIntentResultActivity != null) {
            startActivity(mIntentResultActivity);
            finish();
        }
        super.onResume();
    }
}
