/*
 * Hosts the battery saver flow in one fragment container. It cancels the notification that opened
 * it, logs that the UI was shown and adds the default BatterySaverFragment. Child fragments drive
 * navigation through onActivityCallback, which maps DRAINING_APP, CLEANING_APP and
 * FINISH_OPTIMIZED to pushing the draining list, swapping it for the cleaning screen, or opening
 * the result activity. The launch-screen intent extra is passed on to the default fragment and
 * also decides whether the draining screen opens straight away.
 */
package com.miterio.optimizer.client.features.batterysaver.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.animation.AnimationSupportActivity;
import com.miterio.optimizer.client.features.getmorespace.CleanResultActivity;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BatterySaverActivity extends AnimationSupportActivity {
    public static final String TAG = "BatterySaverActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Falls back to DEFAULT_BATTERY_LOW_ID when the intent carries no id, so that notification
        // is the one cancelled by default.
        int notificationId = getIntent().getIntExtra(AppConstants.NOTIFICATION_ID, AppConstants.DEFAULT_BATTERY_LOW_ID);

        if (notificationManager != null)
            notificationManager.cancel(notificationId);

        // log an event that the UI is shown
        Map<String, Object> map = new HashMap<>();
        map.put(getString(R.string.key_battery_optimization_UI_shown), true);
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_battery_optimizer), map);

        // Fragments are added only on first creation, because after recreation the fragment
        // manager restores them and a second add would stack duplicates.
        if (savedInstanceState == null) {
            launchBatterySaverScreen();
            parseIntent();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupViewListeners() {

    }

    // pops the cleaning screen if it is still on top
    @Override
    protected void onStart() {
        super.onStart();

        if (getSupportFragmentManager() != null) {
            Fragment batterySaverFragment = getSupportFragmentManager().findFragmentById(R.id.battery_saver_fragment);
            if (batterySaverFragment != null && batterySaverFragment instanceof BatteryDrainingCleaningFragment) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onActivityCallback(int callbackTag, Object callbackValue) {
        switch (callbackTag) {
            case AppNavigation.DRAINING_APP:
                launchBatterDrainingScreen();
                break;

            case AppNavigation.CLEANING_APP:
                // Pops the draining fragment first, so the cleaning fragment takes its place on
                // the back stack instead of sitting above it.
                onBackPressed();

                // pass selected apps to show in panel
                List optApps = (List) callbackValue;
                BatteryDrainingCleaningFragment batteryDrainingCleaningFragment = BatteryDrainingCleaningFragment.newInstance(optApps);
                getSupportFragmentManager().beginTransaction().add(R.id.battery_saver_fragment, batteryDrainingCleaningFragment)
                        .addToBackStack("BatteryDrainingCleaning").commit();
                break;

            case AppNavigation.FINISH_OPTIMIZED:
                Intent intent = new Intent(this, CleanResultActivity.class);
                // FINISH_OPTIMIZED callers must pass a String, which is forwarded as the result
                // content.
                intent.putExtra(AppConstants.CONTENT, (String) callbackValue);
                startActivity(intent);
                break;

            default:
                // Unknown tags are only logged.
                Logger.d("Battery Saver", "Activity");
                break;
        }
    }

    //Load default launch screen
    private void launchBatterySaverScreen() {
        // Pass the requested launch screen on to the fragment
        BatterySaverFragment batterySaverFragment = new BatterySaverFragment();
        Bundle bundle = new Bundle();
        // The value is -1 when the intent names no launch screen.
        bundle.putInt(AppConstants.LAUNCH_SCREEN, getLaunchScreenName());
        batterySaverFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.battery_saver_fragment, batterySaverFragment).commit();
    }

    /**
     * Gets launch screen name
     *
     * @return id of the launch screen, or -1 if none was given
     */
    private int getLaunchScreenName() {
        return (getIntent() != null) ? getIntent().getIntExtra(AppConstants.LAUNCH_SCREEN,
                -1) : -1;
    }

    private void parseIntent() {
        if (getIntent() != null) {
            int launchScreen = getLaunchScreenName();
            // A launch-screen value of 4 pushes the draining screen above the default fragment, so
            // pressing back returns to it.
            if (launchScreen == 4) {
                launchBatterDrainingScreen();
            }
        }
    }

    //launches draining screen
    private void launchBatterDrainingScreen() {
        BatteryDrainingFragment batteryDrainingFragment = new BatteryDrainingFragment();
        // Added to the back stack so back pops to the default fragment, and so the CLEANING_APP
        // branch can remove it with onBackPressed.
        getSupportFragmentManager().beginTransaction().add(R.id.battery_saver_fragment, batteryDrainingFragment)
                .addToBackStack("BatteryDraining").commit();
    }

    @Override
    public void onAnimationComplete() {
        // Finishes once the exit animation completes, skipping the call if the activity is already
        // finishing.
        if (!isFinishing()) {
            finish();
        }
    }
}
