/*
 * Lets the user pick PIN or pattern as the app-lock type and forwards the choice to the hosting
 * AbstractActivity through onActivityCallback with an AppNavigation flag. On every resume from
 * Lollipop on, it checks usage access and, if it is missing, shows a non-cancelable full-screen
 * dialog. Agreeing subscribes a PermissionObserver to the usage-stats op and opens the system
 * usage-access settings, and the observer restarts the application once Utils reports the
 * permission granted. Declining tells the host the permission was denied. If a lock is already
 * enabled and usage access is granted, the hosting activity is closed as soon as it is created.
 */
package com.miterio.optimizer.client.features.applock.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.base.DialogClickListener;
import com.miterio.optimizer.client.features.applock.presenter.LockTypeProvider;
import com.miterio.optimizer.client.support.dialogs.DialogModel;
import com.miterio.optimizer.client.support.dialogs.FSFullScreenDialogFragment;
import com.miterio.optimizer.client.support.permission.PermissionObserver;
import com.miterio.optimizer.client.support.permission.PermissionStatusChange;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import yml.com.baselibrary.BaseFragment;

/**
 *
 * User selects one of the lock type to be enabled on app lock.
 *
 */
public class AppLockTypeFragment extends BaseFragment implements View.OnClickListener {

  private static final String TAG = AppLockTypeFragment.class.getSimpleName();
  /**
   * This is the request code for the usage-access settings screen; onActivityResult only re-checks
   * the permission for this code.
   */
  private static final int REQ_CODE_SETTINGS = 1022;
  private Button mBtnPinLock;
  private Button mBtnPatternLock;
  private ImageView mIvSettingMenu;
  private Toolbar mToolbar;
  private LockTypeProvider mLockTypeProvider;
  /**
   * The host is set in onAttach only when it is an AbstractActivity and is cleared in onDetach;
   * every navigation request goes through its onActivityCallback.
   */
  private @Nullable AbstractActivity mActivity;
  /**
   * This is non-null from the moment the user agrees in the dialog until a settings result, a
   * granted permission change or onDestroy unsubscribes it.
   */
  private @Nullable PermissionObserver mPermissionObserver;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof AbstractActivity) {
      mActivity = (AbstractActivity) context;
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_app_lock_type, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views and mLockTypeProvider must exist before listeners are attached, and onActivityCreated,
    // which runs after this, reads mLockTypeProvider.
    initViewsAndInstances(view);
    setupViewListeners();
  }

  @Override
  protected void initViewsAndInstances(View view) {
    mBtnPinLock = (Button) view.findViewById(R.id.btn_pin_lock);
    mBtnPatternLock = (Button) view.findViewById(R.id.btn_patten_lock);
    mToolbar = (Toolbar) view.findViewById(R.id.toolbar_app_lock);
    mIvSettingMenu = (ImageView) view.findViewById(R.id.iv_settings_menu);
    mLockTypeProvider = new LockTypeProvider(getActivity());
  }

  @Override
  protected void setupViewListeners() {
    mBtnPinLock.setOnClickListener(this);
    mBtnPatternLock.setOnClickListener(this);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The back-arrow click is logged with the value true before the host activity is closed.
        logUIEvents(getString(R.string.key_optimizer_applock_locktype_back_arrowclick), true);
        if (mActivity != null) {
          mActivity.finish();
        }
      }
    });
    mIvSettingMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // open app lock settings
        mActivity.onActivityCallback(AppNavigation.LOCK_SETTING, null);
      }
    });
  }

  /**
   * Sends one analytics event, named by the app-lock event string, with a single key/value
   * attribute. It is skipped when the fragment has no activity, because both the Application and
   * the string lookups need one.
   */
  private void logUIEvents(@NonNull String key, @NonNull Object value) {
    if (getActivity() != null) {
      Map<String, Object> attributes = new HashMap<>();
      attributes.put(key, value);
      AnalyticsManager.getInstance(getActivity().getApplication())
              .sendLogEvent(getString(R.string.event_name_optimizer_applock), attributes);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // if lock is already enabled then finish this screen
    if (mLockTypeProvider.isLockEnabled() && getActivity() != null && !getActivity().isFinishing()
            && Utils.isUsagePermissionGranted(new WeakReference<Context>(mActivity), Build.VERSION_CODES.LOLLIPOP)) {
      getActivity().finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The check runs on every resume, so returning from settings without granting access brings
    // the dialog back.
    checkUsagePermissionsAndStartServices();
  }

  private void checkUsagePermissionsAndStartServices() {
    // The dialog can only appear from Lollipop on; earlier versions never reach it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && !Utils.isUsagePermissionGranted(new WeakReference<Context>(getContext()), Build.VERSION_CODES.LOLLIPOP)) {
      showConfirmationDialog();
    }
  }

  private void showConfirmationDialog() {
    // The permission is checked again together with a live, non-finishing host, so the dialog is
    // not shown over an activity that is closing.
    if (mActivity != null && !mActivity.isFinishing() && !Utils
            .isUsagePermissionGranted(new WeakReference<Context>(mActivity), Build.VERSION_CODES.LOLLIPOP)) {
      DialogModel dialogModel = new DialogModel.Builder()
              .iconId(R.drawable.ic_app_lock_permmision)
              .title(getString(R.string.permission_usage_title))
              .info(getString(R.string.permission_usage_app_lock_description))
              .btnOk(getString(R.string.permission_agree))
              .btnCancel(getString(R.string.permission_decline))
              .build();
      FSFullScreenDialogFragment dialogFragment = new FSFullScreenDialogFragment(getActivity(), dialogModel);
      // The dialog is not cancelable, so the user has to pick agree or decline.
      dialogFragment.setCancelable(false);
      dialogFragment.setDialogClickListener(new DialogClickListener() {
        @Override
        public void onActionSelected(int position) {
          // Position 0 leads to the settings screen; any other position is treated as a decline.
          if (position == 0) {
            // The observer is registered before leaving for settings, so a grant can be caught
            // while the settings screen is still in front.
            registerPermissionObserver();
            Intent usageStatusIntent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivityForResult(usageStatusIntent, REQ_CODE_SETTINGS);
          } else {
            // usage permission declined
            mActivity.onActivityCallback(AppNavigation.USAGE_PERMISSION_DENIED, null);
          }
        }
      });
      dialogFragment.show();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The observer is dropped whenever any activity result arrives, whether or not access was
    // granted.
    unRegisterPermissionObserver();
    // When access was granted, this runs the same check as onResume, and with the permission
    // present it shows no dialog.
    if (requestCode == REQ_CODE_SETTINGS && Utils.isUsagePermissionGranted(new WeakReference<Context>(getContext()), Build.VERSION_CODES.LOLLIPOP)) {
      checkUsagePermissionsAndStartServices();
    }
  }

  @Override
  public void onDestroy() {
    // Unsubscribing here keeps a subscription from outliving the fragment.
    unRegisterPermissionObserver();
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    mActivity = null;
    super.onDetach();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_pin_lock) {
      logUIEvents(getString(R.string.key_optimizer_applock_locktype_butonclick), getString(R.string.pin_lock));
      // PIN sends the Integer 1 as data, which the host uses to pick the PIN screen mode; pattern
      // sends null.
      mActivity.onActivityCallback(AppNavigation.PIN_LOCK, 1);
    } else if (id == R.id.btn_patten_lock) {
      logUIEvents(getString(R.string.key_optimizer_applock_locktype_butonclick), getString(R.string.applock_pattern_lock));
      mActivity.onActivityCallback(AppNavigation.PATTERN_LOCK, null);
    } else {
      Logger.d(TAG, "No default cases");
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void registerPermissionObserver() {
    // The null check keeps at most one subscription; agreeing again while one is active reuses it.
    if (mPermissionObserver == null) {
      mPermissionObserver = new PermissionObserver(getActivity());
      mPermissionObserver.subscribe("android:get_usage_stats", mIntrPermissionStatusChange);
    }
  }

  private void unRegisterPermissionObserver() {
    if (mPermissionObserver != null) {
      mPermissionObserver.unsubscribe();
      mPermissionObserver = null;
    }
  }

  /**
   * The callback fires on changes to the watched op. It acts only while still subscribed and
   * attached and when Utils reports access granted; it then unsubscribes before asking Utils to
   * restart the application with 7.
   */
  private PermissionStatusChange mIntrPermissionStatusChange = new PermissionStatusChange() {
    @Override
    public void onPermissionStatusChanged(String permission) {
      if (mPermissionObserver != null && getActivity() != null && Utils
              .isUsagePermissionGranted(new WeakReference<Context>(getActivity()), Build.VERSION_CODES.N)) {
        unRegisterPermissionObserver();
        Utils.restartApplication(getActivity(), 7);
      }
    }
  };
}
