/*
 * Hosts the app-lock setup and management screens in one container and acts as their navigation
 * hub: fragments call onActivityCallback with an AppNavigation flag, and this activity swaps in
 * the matching PIN, pattern, confirm, success or settings fragment. On creation it records that
 * the lock-type screen was shown, then either dispatches the integer flag passed in EXTRA_TEXT or
 * shows AppLockTypeFragment. Deactivation unlocks every locked app, stops the locker services and
 * sends a local broadcast. Completing setup finishes with RESULT_OK, and denying usage permission
 * finishes with RESULT_CANCELED.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * User selects one of the lock type to be enabled on app lock.
 */
public final class AppLockTypeSelectionActivity extends AbstractActivity {

  private static final String TAG = AppLockTypeSelectionActivity.class.getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_lock);
    // This is written on every creation, including recreation after a configuration change.
    PreferenceUtils.getInstance(this).writePreference(PreferenceUtils.Keys.LOCK_TYPE_SHOWN, true);
    // The default of -1 means no flag was passed; any non-negative value, such as 0, is dispatched
    // as if a fragment had requested it.
    int callback = getIntent().getIntExtra(Intent.EXTRA_TEXT, -1);
    // This happens only on first creation, because after recreation the fragment manager restores
    // the existing fragments and adding again would stack duplicates.
    if (savedInstanceState == null && callback > -1) {
      onActivityCallback(callback, null);
    } else if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.app_lock_fragment, new AppLockTypeFragment()).commit();
    }
  }

  @Override
  public void onAnimationComplete() {

  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void setupViewListeners() {
  }

  @Override
  public void onActivityCallback(int flag, Object data) {
    // The superclass sees every flag before the switch below.
    super.onActivityCallback(flag, data);
    switch (flag) {
      case AppNavigation.PIN_LOCK:
        // open PIN screen
        PinCodeFragment pinCodeFragment;
        // Only the Integer 1 sent by the lock-type screen creates the PIN screen with 1; any other
        // data, including null, opens it in new-password reset mode.
        if (data != null && data.equals(Integer.valueOf(1))) {
          pinCodeFragment = PinCodeFragment.newInstance(1);
        } else {
          pinCodeFragment = PinCodeFragment.newInstance(AppConstants.AppLock.LOCK_RESET_NEW_PASSWORD);
        }
        // The screen is added rather than replaced and goes on the back stack, so back returns to
        // the screen beneath it.
        getSupportFragmentManager().beginTransaction().add(R.id.app_lock_fragment,
                pinCodeFragment).addToBackStack("PinCode").commit();
        break;
      case AppNavigation.PIN_SUCCESSFULLY_ADDED:
      case AppNavigation.PATTERN_SUCCESSFULLY_ADDED:
        // Success screens need a String message; null or any other type leaves the current screen
        // unchanged.
        if (data != null && data instanceof String) {
          PinSuccessfullyAddedFragment successfullyAddedFragment =
              PinSuccessfullyAddedFragment.newInstance(String.valueOf(data));
          getSupportFragmentManager().beginTransaction().replace(R.id.app_lock_fragment, successfullyAddedFragment)
              .commit();
        }
        break;
      case AppNavigation.PATTERN_LOCK:
        // open pattern screen
        PatternLockFragment patternFragment;
        // This is the reverse of the PIN case: only data equal to LOCK_RESET_NEW_PASSWORD picks
        // reset mode, and anything else, including the null sent by the lock-type screen, creates
        // the screen with 3.
        if (data != null && data.equals(Integer.valueOf(AppConstants.AppLock.LOCK_RESET_NEW_PASSWORD))) {
          patternFragment = PatternLockFragment.newInstance(AppConstants.AppLock.LOCK_RESET_NEW_PASSWORD);
        } else {
          patternFragment = PatternLockFragment.newInstance(3);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.app_lock_fragment,
                patternFragment).addToBackStack("PatternLock").commit();
        break;
      case AppNavigation.LOCK_SETTING:
        LockTypeSettingsFragment lockTypeSettingsFragment = new LockTypeSettingsFragment();
        // This replaces the screen without a back-stack entry, so back does not bring back the
        // screen it replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.app_lock_fragment, lockTypeSettingsFragment).commit();
        break;
      case AppNavigation.PIN_CONFIRM_FOR_PATTERN:
        Logger.i(TAG, "TODO PIN for confirm screen");
        PinConfirmFragment pinConfirmFragment = new PinConfirmFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.app_lock_fragment, pinConfirmFragment).
            addToBackStack("PinConfirmFragment").commit();
        break;
      case AppNavigation.PATTERN_CONFIRM_FOR_PIN:
        Logger.i(TAG, "TODO Pattern for confirm screen");
        PatternConfirmFragment fragment = new PatternConfirmFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.app_lock_fragment, fragment)
            .addToBackStack("PatternConfirmFragment").commit();
        break;
      case AppNavigation.PIN_CONFIRM_FOR_PIN:
        // reset PIN
        Fragment confirmFragment = PinConfirmFragment.newInstance(AppConstants.AppLock.LOCK_RESET);
        getSupportFragmentManager().beginTransaction().replace(R.id.app_lock_fragment,
                confirmFragment).addToBackStack("PinResetConfirmFragment").commit();
        break;
      case AppNavigation.PATTERN_CONFIRM_FOR_PATTERN:
        // reset pattern
        Fragment patternConfirmFragment = PatternConfirmFragment.newInstance(AppConstants.AppLock.LOCK_RESET);
        getSupportFragmentManager().beginTransaction().replace(R.id.app_lock_fragment,
                patternConfirmFragment).addToBackStack("PatternResetConfirmFragment").commit();
        break;
      case AppNavigation.PIN_DEACTIVATE:
        // deactivate PIN
        Fragment deactivateConfirmFragment = PinConfirmFragment.newInstance(AppConstants.AppLock.LOCK_DEACTIVATE);
        getSupportFragmentManager().beginTransaction().replace(R.id.app_lock_fragment,
                deactivateConfirmFragment).addToBackStack("PinDeactivateConfirmFragment").commit();
        break;
      case AppNavigation.PATTERN_DEACTIVATE:
        // deactivate pattern
        Fragment patternDeactivateConfirmFragment = PatternConfirmFragment.newInstance(AppConstants.AppLock.LOCK_DEACTIVATE);
        getSupportFragmentManager().beginTransaction().replace(R.id.app_lock_fragment,
                patternDeactivateConfirmFragment).addToBackStack("PatternDeactivateConfirmFragment").commit();
        break;
      case AppNavigation.PIN_PATTERN_DEACTIVATE_SUCCESS:
        // deactivation confirmed: unlock all apps and stop the lock service
        Set<String> allLockedApps = new HashSet<>();
        // The locked set is copied into a new set, and the whole copy is passed to lockAllApp with
        // false.
        allLockedApps.addAll(getOptimizer().getAppLocker().getAllLockedApps());
        getOptimizer().getAppLocker().lockAllApp(allLockedApps, false);

        getOptimizer().getAppLocker().stopServices();
        // The local broadcast lets in-process listeners react to the lock being turned off.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(AppConstants.AppLock.APPLOCK_ACTIVATE_DEACTIVATE));
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every back-stack entry, so
        // back cannot return into the confirm flow.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Once the lock-type screen is in the container, pressing back finishes the activity
        // through onBackPressed rather than popping this entry.
        supportFragmentManager.beginTransaction().replace(R.id.app_lock_fragment, new AppLockTypeFragment())
                .addToBackStack("PatternDeactivateConfirmFragment").commit();
        break;
      case AppNavigation.PIN_PATTERN_SUCCESSFULLY_ADDED:
        // This tells the caller that setup completed.
        setResult(Activity.RESULT_OK);
        finish();
        break;
      case AppNavigation.USAGE_PERMISSION_DENIED:
        setResult(Activity.RESULT_CANCELED);
        finish();
        break;
      default:
        Logger.e(TAG, "Default case");
        break;

    }
  }

  @Override
  public void onBackPressed() {
    // While the lock-type picker is showing, back finishes the activity directly and skips any
    // back-stack entries beneath it; any other screen uses the default pop.
    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.app_lock_fragment);
    if (currentFragment != null && currentFragment instanceof AppLockTypeFragment) {
      finish();
    } else {
      super.onBackPressed();
    }
  }


}
