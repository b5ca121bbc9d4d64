/*
 * Shows the battery header and a list of rows that read and change device settings. The header
 * shows battery percentage, health, charging status, time left and a fill bar. The rows are
 * switches for power saver, Bluetooth, torch, GPS, Wi‑Fi, mobile data, hotspot and NFC, sliders
 * for brightness and volume, a draining-apps link and a footer, all built from presenter state.
 * Clicks go through onItemClicked to one handler per row type, which calls the presenter or opens
 * a system settings screen and then redraws that row. Optimizer and presenter listeners write
 * outside changes back into the same row models. Several watchers armed before a settings screen
 * opens restart the app when the watched state changes.
 */
package com.miterio.optimizer.client.features.batterysaver.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.optimizer.OptimizerSingleEventListener;
import com.miterio.optimizer.battery.BatteryStatus;
import com.miterio.optimizer.battery.Brightness;
import com.miterio.optimizer.battery.ConnectionStats;
import com.miterio.optimizer.battery.Volume;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.animation.AnimationActivity;
import com.miterio.optimizer.client.animation.AnimationConstant;
import com.miterio.optimizer.client.base.AbstractBatteryTimeMonitorFragment;
import com.miterio.optimizer.client.base.DialogClickListener;
import com.miterio.optimizer.client.base.DividerItemDecoration;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.batterysaver.BatterySaverRecyclerViewItem;
import com.miterio.optimizer.client.features.batterysaver.adapter.BatterySaverAdapter;
import com.miterio.optimizer.client.features.batterysaver.contract.BatterySaverContract;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverFooterItem;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverSeekbarItem;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverSwitchItem;
import com.miterio.optimizer.client.features.batterysaver.model.BatterySaverTextViewItem;
import com.miterio.optimizer.client.support.dialogs.DialogModel;
import com.miterio.optimizer.client.support.dialogs.FSFullScreenDialogFragment;
import com.miterio.optimizer.client.support.dialogs.FSFullScreenScrollableDialogFragment;
import com.miterio.optimizer.client.support.permission.PermissionObserver;
import com.miterio.optimizer.client.support.permission.PermissionStatusChange;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.exception.SimNotAvailableException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * a fragment to configure and optimize battery usage
 */
public final class BatterySaverFragment extends AbstractBatteryTimeMonitorFragment
        implements ItemClickListener<BatterySaverRecyclerViewItem>,
        ViewTreeObserver.OnWindowFocusChangeListener, BatterySaverContract.View {

    /**
     * Request codes for startActivityForResult; onActivityResult checks only
     * REQUEST_FOR_POWER_SAVE, to dismiss the power saver dialog.
     */
    private static final int REQUEST_FOR_POWER_SAVE = 0x65;
    private static final int REQUEST_FOR_LOCATION = 0xC9;
    /**
     * Prepended to the package name to build the data URI that opens the write-settings screen for
     * this app.
     */
    private static final String PKG_PREFIX = "package:";
    /**
     * Request code for the runtime fine-location request. onRequestPermissionsResult never checks
     * the code, so every permission result goes down the same path.
     */
    private static final int ACCESS_LOCATION = 0x02;
    private static final String TAG = "BatterySaverFragment";
    /**
     * Row models in display order, passed to the adapter. Handlers change a model here and then
     * notify the adapter at that row's position.
     */
    private List<BatterySaverRecyclerViewItem> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BatterySaverAdapter mBatterSaverAdapter;
    /**
     * Row models are kept as fields so handlers and listeners can change them in place and find
     * their current position with mList.indexOf. A row dropped by removeUnsupportedItems still
     * exists as a field, but indexOf returns -1 for it.
     */
    private BatterySaverSwitchItem mBatterySaverSwitchItemPowerSaver;
    private BatterySaverSwitchItem mBatterySaverSwitchItemBluetooth;
    private BatterySaverSeekbarItem mBatterySaverSeekbarItemBrightness;
    private BatterySaverSeekbarItem mBatterySaverSeekbarItemVolume;
    private BatterySaverSwitchItem mBatterySaverSwitchItemTorch;
    private BatterySaverSwitchItem mBatterySaverSwitchItemGps;
    private BatterySaverSwitchItem mBatterySaverSwitchItemWifi;
    private BatterySaverSwitchItem mBatterySaverSwitchItemMobilaData;
    private BatterySaverSwitchItem mBatterySaverSwitchItemNfc;
    /**
     * Set to ON_RESUME in onResume and ON_PAUSE in onPause. Its default of 0 equals ON_PAUSE until
     * the first resume, and onNfcTurningOnOff restarts the app only in that state.
     */
    private int mLifeCycle;
    private static final int ON_PAUSE = 0;
    private static final int ON_RESUME = 1;
    private BatterySaverSwitchItem mBatterySaverSwitchItemHotspot;
    /**
     * Kept so onDestroyView removes the focus listener from the same observer it was added to.
     */
    private ViewTreeObserver mViewTreeObserver;
    private PermissionObserver mPermissionObserver;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mIvBattery;
    private TextView mTvBatteryPercentage;
    private View mPercentProgress;
    private Button mBtnOptimize;
    /**
     * Divisor for the width of the fill bar, and the value that marks the battery as fully
     * charged.
     */
    public static final int TOTAL_BATTERY_PERCENTAGE = 100;
    /**
     * Position of the GPS row, saved on click so onResume can redraw it after the location
     * settings screen returns. It is 0 until the first click.
     */
    private int gpsPosition;
    private static final int WRITE_SETTINGS_REQ_CODE = 1;
    /**
     * Cleared by handleHotspotClick before it asks for location, so the next permission result
     * skips the write-settings dialog. onRequestPermissionsResult sets it back to true after every
     * result.
     */
    private boolean shouldShowWritePermissionDialog = true;
    /**
     * Set in onAttach only when the host is an AbstractActivity and cleared in onDetach, so it can
     * be null.
     */
    private AbstractActivity mActivity;
    /**
     * A shared dialog for the power saver flow, built once in initViewsAndInstances. Each click on
     * the power saver row replaces its click listener.
     */
    private FSFullScreenDialogFragment mDialog;
    /**
     * Position of the power saver row, saved on click and redrawn in onResume and when the power
     * saver dialog is cancelled.
     */
    private int powerPosition;
    /**
     * These receivers are non-null only while registered. The unregister methods set them back to
     * null so they can be registered again.
     */
    private BroadcastReceiver mLocationStatusReceiver;
    private BroadcastReceiver mBroadcastReceiver;
    private TextView mTvStatus;
    private TextView mTvHealth;
    private TextView mTvTimeLeft;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_battery_saver, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host of any other type leaves mActivity null; every later use of mActivity depends on
        // this check.
        if (context instanceof AbstractActivity) {
            mActivity = (AbstractActivity) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Permissions are asked for only when shouldShowPermissionDialog allows it. Location comes
        // first, and the write-settings check follows either here or in
        // onRequestPermissionsResult.
        if (shouldShowPermissionDialog()) {
            if (!Utils.checkPermission(mActivity)) {
                locationRequestPermission();
            } else {
                // Location is already available, so this goes straight to the write-settings check
                // with the "granted" dialog wording.
                askForWritingSystemSettingPermission(true);
            }
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewTreeObserver = view.getViewTreeObserver();
        // A focus listener is registered so that reload() rebuilds the list each time the window
        // gets focus back, for example after a dialog or a settings screen closes.
        mViewTreeObserver.addOnWindowFocusChangeListener(this);
        if (mBatterySaverPresenter != null) {
            mBatterySaverPresenter.subscribeView(this);
        }
        // Views must exist before listeners attach and before the rows are built. Rows are built
        // before the adapter so it starts with the full list. During this first pass the adapter
        // is still null, so populateDefaultValuesFromSystem skips its notify.
        initViewsAndInstances(view);
        setupViewListeners();
        initializeData();
        mBatterSaverAdapter = new BatterySaverAdapter(mList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        // Every row handler and listener assumes the adapter is set, so this order in
        // onViewCreated must come before any click or callback can arrive.
        mRecyclerView.setAdapter(mBatterSaverAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifeCycle = ON_RESUME;
        // Re-reads power saver and NFC state on each resume, because either may have changed in a
        // settings screen; populateDefaultValuesFromSystem already redraws the full list.
        populateDefaultValuesFromSystem();
        mBatterSaverAdapter.notifyItemChanged(powerPosition);
        // Re-reads GPS state for when the user comes back from the location settings screen opened
        // by handleGpsClick.
        gpsSwitchUpdate();
        mBatterSaverAdapter.notifyItemChanged(gpsPosition);
    }

    @Override
    protected void setupViewListeners() {

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Cached from the first callback. Total scroll range is fixed once the bar is laid
            // out.
            int scrollRange = -1;
            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                // Fully collapsed means offset equals minus the range. For example, range 300 and
                // offset -300 sum to 0, so the title becomes something like "57% " followed by the
                // remaining-battery text. An offset of -250 clears it again.
                if (scrollRange + verticalOffset == 0) {

                    mCollapsingToolbarLayout.setTitle(mTvBatteryPercentage.getText() + "% " + getString(R.string.battery_saver_battery_remaining));
                    isShow = true;

                } else if (isShow) {
                    mCollapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logUIEvents(getString(R.string.key_optimizer_battery_usage_back_arrow_key_click), true);
                // The click is still logged when the fragment is detached; only the back
                // navigation needs the activity.
                if (mActivity != null)
                    mActivity.onBackPressed();
            }
        });

        mBtnOptimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                logUIEvents(getString(R.string.key_optimizer_battery_usage_button_click), getString(R.string.battery_saver_screen_brightness));
                // Only logs the click here; optimization starts only when the user confirms in the
                // dialog.
                showBatteryOptimizeConfirmDialog();

            }
        });

    }

    /**
     * Sends a single key/value pair under the battery event name. When the fragment is detached
     * the event is dropped, since both the application and the string resources need the activity.
     */
    private void logUIEvents(String key, Object value) {
        if (getActivity() != null) {
            Map<String, Object> mUIEvents = new HashMap<>();
            mUIEvents.put(key,
                    value);

            AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getString(R.string.event_name_optimizer_battery), mUIEvents);
        }
    }

    @Override
    protected void initViewsAndInstances(View rootView) {
        mToolbar = rootView.findViewById(R.id.toolbar_battery_saver);
        mTvBatteryPercentage = rootView.findViewById(R.id.tv_battery_saver_battery_percentage);
        mTvTimeLeft = rootView.findViewById(R.id.tv_battery_saver_time_left);
        mTvStatus = rootView.findViewById(R.id.tv_battery_saver_status);
        mTvHealth = rootView.findViewById(R.id.tv_battery_saver_health);
        mRecyclerView = rootView.findViewById(R.id.rv_battery_saver);
        mCollapsingToolbarLayout = rootView.findViewById(R.id.battery_saver_collapsing);
        mAppBarLayout = rootView.findViewById(R.id.battery_saver_appbar);
        mIvBattery = rootView.findViewById(R.id.iv_battery);
        mPercentProgress = rootView.findViewById(R.id.view_percent_progress);
        mBtnOptimize = rootView.findViewById(R.id.btn_quick_optimize);
        // Model for mDialog, the dialog the power saver flow reuses. It uses the generic dialog
        // title and info strings.
        DialogModel model = new DialogModel.Builder()
                .iconId(R.drawable.ic_battery_saver_permission_settings)
                .title(getString(R.string.dialog_title))
                .info(getString(R.string.dialog_info))
                .btnOk(getString(R.string.text_yes))
                .btnCancel(getString(R.string.text_no))
                .build();
        mDialog = new FSFullScreenDialogFragment(getActivity(), model);
        // Auto-cancel is off so the dialog stays open while the user is in battery saver settings.
        // It is dismissed in onActivityResult or on cancel.
        mDialog.setActionAutoCancel(false);
        // Two page-view events under one key, carrying whatever health and time-left text the
        // views hold at this point.
        logUIEvents(getString(R.string.key_optimizer_battery_usage_page_view), mTvHealth.getText().toString());
        logUIEvents(getString(R.string.key_optimizer_battery_usage_page_view), mTvTimeLeft.getText().toString());
    }

    /**
     * If fine location is already granted, goes straight to the write-settings check. Otherwise it
     * asks, and onRequestPermissionsResult continues to the write-settings check with the granted
     * or denied wording.
     */
    private void locationRequestPermission() {
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            askForWritingSystemSettingPermission(true);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_LOCATION);
        }
    }

    /**
     * Called when window focus is changed.
     * Reloads the list when the window regains focus, unless an optimization is running.
     *
     * @param hasFocus Indicates whether the window now has focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !mIsOptimizing) reload();
    }

    /**
     * On Lollipop and newer the power saver and NFC rows are refreshed from the system. On older
     * versions the brightness slider is enabled right away, without the write-settings check that
     * askForWritingSystemSettingPermission does.
     */
    private void initializeData() {

        initializeModelsFromPresenter();
        removeUnsupportedItems();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            populateDefaultValuesFromSystem();
        else {
            mBatterySaverSeekbarItemBrightness.setIsEnabled(true);
        }
    }

    /**
     * Rows are appended in display order: draining apps, power saver, Bluetooth, torch, GPS,
     * Wi‑Fi, mobile data, hotspot, NFC, brightness, volume, footer, which is 12 rows before
     * removals. Removals shift later positions, so code finds rows with indexOf and not with fixed
     * indexes.
     */
    private void initializeModelsFromPresenter() {
        mList.add(new BatterySaverTextViewItem(getString(R.string.battery_saver_check_draining_apps), AppConstants.DRAINING_APPS));

        mBatterySaverSwitchItemPowerSaver = new BatterySaverSwitchItem(getString(R.string.battery_saver_power_saver_mode),
                mBatterySaverPresenter.isPowerSaverModeAvailable(), AppConstants.POWER_SAVER);
        mList.add(mBatterySaverSwitchItemPowerSaver);

        mBatterySaverSwitchItemBluetooth = new BatterySaverSwitchItem(getString(R.string.battery_saver_bluetooth), mBatterySaverPresenter.getBluetoothStatus(), AppConstants.BLUETOOTH);
        mList.add(mBatterySaverSwitchItemBluetooth);

        mBatterySaverSwitchItemTorch = new BatterySaverSwitchItem(getString(R.string.battery_saver_torch),
                mBatterySaverPresenter.isTorchOn(), AppConstants.TORCH);
        mList.add(mBatterySaverSwitchItemTorch);

        mBatterySaverSwitchItemGps = new BatterySaverSwitchItem(getString(R.string.battery_saver_gps),
                mBatterySaverPresenter.isGpsEnabled(getContext()),
                AppConstants.GPS);
        mList.add(mBatterySaverSwitchItemGps);

        mBatterySaverSwitchItemWifi = new BatterySaverSwitchItem(getString(R.string.battery_saver_wifi),
                mBatterySaverPresenter.getConnectionStats().isWiFi(),
                AppConstants.WIFI);
        mList.add(mBatterySaverSwitchItemWifi);

        // Starts from mMobileDataStatus, which stays false until handleMobileDataClick has read
        // the real state. A reload reuses whatever that click last read.
        mBatterySaverSwitchItemMobilaData = new BatterySaverSwitchItem(getString(R.string.battery_saver_mobile_data),
                mMobileDataStatus, AppConstants.MOBILE_DATA);

        mList.add(mBatterySaverSwitchItemMobilaData);

        mBatterySaverSwitchItemHotspot = new BatterySaverSwitchItem(getString(R.string.battery_saver_mobile_hotspot),
                mBatterySaverPresenter.getHotspotStatus(),
                AppConstants.HOTSPOT);
        mList.add(mBatterySaverSwitchItemHotspot);

        mBatterySaverSwitchItemNfc = new BatterySaverSwitchItem(getString(R.string.battery_saver_nfc),
                mBatterySaverPresenter.isNfcEnabled(), AppConstants.NFC);
        mList.add((mBatterySaverSwitchItemNfc));
        // Current value and maximum both come from the presenter's brightness, so slider values
        // use the same scale as setBrightness.
        int brightness = mBatterySaverPresenter.getBrightness().getCurrent();
        mBatterySaverSeekbarItemBrightness = new BatterySaverSeekbarItem(R.drawable.ic_brightness, getString(R.string.battery_saver_screen_brightness), brightness, true, AppConstants.BRIGHTNESS);
        mBatterySaverSeekbarItemBrightness.setMaxValue(mBatterySaverPresenter.getBrightness().getMax());
        mList.add(mBatterySaverSeekbarItemBrightness);

        int currentVol = mBatterySaverPresenter.getVolume().getCurrent();
        mBatterySaverSeekbarItemVolume = new BatterySaverSeekbarItem(R.drawable.ic_volume, getString(R.string.battery_saver_media_volume), currentVol, true, AppConstants.VOLUME);
        mBatterySaverSeekbarItemVolume.setMaxValue(mBatterySaverPresenter.getVolume().getMax());
        mList.add(mBatterySaverSeekbarItemVolume);

        mList.add(new BatterySaverFooterItem());
        // Runs on every build, so each reload() on focus gain sends this analytics event again.
        trackEvents();
    }

    /**
     * List.remove(Object) does nothing for a row already gone, so overlapping rules are harmless.
     * For example, above KitKat with no SIM, mobile data is removed twice. On a device above
     * KitKat with NFC and a SIM, 11 rows remain: all but mobile data. Below KitKat the power saver
     * row stays.
     */
    private void removeUnsupportedItems() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mList.remove(mBatterySaverSwitchItemPowerSaver);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mList.remove(mBatterySaverSwitchItemMobilaData);//Hide Mobile Data switch control above KitKat
        }
        if (!mBatterySaverPresenter.isNfcAvailable()) {
            mList.remove(mBatterySaverSwitchItemNfc);
        }
        if (!mBatterySaverPresenter.isSimAvailable()) {
            mList.remove(mBatterySaverSwitchItemMobilaData);
            mList.remove(mBatterySaverSwitchItemHotspot);
        }
    }

    /**
     * Sends one snapshot event with six settings read fresh from the presenter. NFC, mobile data,
     * brightness and volume are not included.
     */
    private void trackEvents() {
        if (getActivity() != null) {
            Map<String, Object> mClickEvents = new HashMap<>();
            mClickEvents.put(getString(R.string.key_battery_bluetooth), mBatterySaverPresenter.getBluetoothStatus());
            mClickEvents.put(getString(R.string.key_battery_saver_mode), mBatterySaverPresenter.isPowerSaverModeAvailable());
            mClickEvents.put(getString(R.string.key_battery_torch), mBatterySaverPresenter.isTorchOn());
            mClickEvents.put(getString(R.string.key_battery_gps), mBatterySaverPresenter.isGpsEnabled(getContext()));
            mClickEvents.put(getString(R.string.key_battery_wifi), mBatterySaverPresenter.getConnectionStats().isWiFi());
            mClickEvents.put(getString(R.string.key_battery_mobile_hotspot), mBatterySaverPresenter.getHotspotStatus());
            AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getString(R.string.event_battery_optimizer), mClickEvents);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as with a cancelled request, counts as denied and picks the
        // denied wording in the dialog.
        boolean isPermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        if (shouldShowWritePermissionDialog) {
            askForWritingSystemSettingPermission(isPermissionGranted);
        }
        // Reset after every result, so only the result that follows a hotspot-triggered request
        // skips the dialog.
        setShouldShowWritePermissionDialog(true);
    }

    /**
     * Without write-settings access, shows the permission dialog if the activity is alive. With
     * access, it only enables the brightness slider. The flag picks the dialog text.
     */
    private void askForWritingSystemSettingPermission(boolean isPermissionGranted) {
        if (!AndroidUtils.canWriteToSetting(mActivity)) {
            if (mActivity != null && !mActivity.isFinishing()) {
                showSettingsPermissionsDialog(isPermissionGranted);
            }
        } else {
            mBatterySaverSeekbarItemBrightness.setIsEnabled(true);
        }
    }

    private void showSettingsPermissionsDialog(boolean isPermissionGranted) {
        // The text differs depending on whether location was just granted or denied.
        String info = isPermissionGranted ? getString(R.string.battery_Saver_title_info_one) : getString(R.string.battery_saver_dialog_info_two);
        DialogModel model = new DialogModel.Builder()
                .iconId(R.drawable.ic_battery_saver_permission_settings)
                .title(getString(R.string.battery_saver_dialog_title))
                .info(info)
                .btnOk(getString(R.string.dialog_settings))
                .btnCancel(getString(R.string.dialog_btn_cancel))
                .build();
        FSFullScreenDialogFragment dialog = new FSFullScreenDialogFragment(mActivity, model);
        logUIEvents(getString(R.string.key_optimizer_battery_permission_page_view), true);
        dialog.setDialogClickListener(new DialogClickListener() {
            // ACTION_MANAGE_WRITE_SETTINGS and OPSTR_WRITE_SETTINGS are API 23 constants, hence
            // the target. Status 0 is the OK button; any other status only logs a cancel.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onActionSelected(int status) {
                if (status == 0) {
                    logUIEvents(getString(R.string.key_optimizer_battery_permission_button_click), getString(R.string.settings));
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    String packageName = mActivity.getPackageName();
                    if (packageName != null) {
                        intent.setData(Uri.parse(PKG_PREFIX + mActivity.getPackageName()));
                        // The app-op observer is registered before the settings screen opens, so
                        // granting access there fires mPermissionStatusChange, which restarts the
                        // app.
                        registerAppOpsObserver(AppOpsManager.OPSTR_WRITE_SETTINGS);
                        // No branch in onActivityResult checks this code. The observer is torn
                        // down there for any result.
                        startActivityForResult(intent, WRITE_SETTINGS_REQ_CODE);
                    }
                } else {
                    logUIEvents(getString(R.string.key_optimizer_battery_permission_button_click), getString(R.string.dialog_btn_cancel));
                }
            }
        });
        dialog.show();
    }

    /**
     * Only one observer at a time. A call while one exists, or with an empty op name, does
     * nothing.
     */
    private void registerAppOpsObserver(String opsLocation) {
        if (getActivity() != null && mPermissionObserver == null
                && !TextUtils.isEmpty(opsLocation)) {
            mPermissionObserver = new PermissionObserver(getActivity());
            mPermissionObserver.subscribe(opsLocation, mPermissionStatusChange);
        }
    }

    private void setShouldShowWritePermissionDialog(boolean shouldShowWritePermissionDialog) {
        this.shouldShowWritePermissionDialog = shouldShowWritePermissionDialog;
    }

    @Override
    public void onDestroyView() {
        // ViewTreeObserver methods throw IllegalStateException once the observer is no longer
        // alive, hence the check.
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeOnWindowFocusChangeListener(this);
        }
        // Watchers armed for settings screens are released here too, in case onActivityResult
        // never ran.
        unregisterPowerSaverStatusListener();
        unregisterAppOpsObserver();
        unnRegisterLocationListener();
        // The NFC receiver started in registerSdkListeners is released with the view, not in
        // unregisterSdkListeners.
        mBatterySaverPresenter.unregisterNfcReceiver();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // wasSubscribed guards the unsubscribe, because subscribeView ran only when the presenter
        // was non-null.
        mBatteryOptimizer = null;
        if (mBatterySaverPresenter.wasSubscribed(this)) {
            mBatterySaverPresenter.unsubscribeView(this);
        }
        super.onDestroy();
    }

    /**
     * Copies power saver and NFC state into their row models even when the rows are not shown. The
     * notify is skipped while the adapter is still null during the first build.
     */
    private void populateDefaultValuesFromSystem() {

        mBatterySaverSwitchItemPowerSaver.setStatus(mBatterySaverPresenter.isPowerSaverModeAvailable());
        mBatterySaverSwitchItemNfc.setStatus(mBatterySaverPresenter.isNfcEnabled());
        if (mBatterSaverAdapter != null) mBatterSaverAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the GPS row to the presenter's current GPS state. onResume redraws it at gpsPosition.
     */
    private void gpsSwitchUpdate() {
        if (mBatterySaverPresenter.isGpsEnabled(getContext())) {
            mBatterySaverSwitchItemGps.setStatus(true);
        } else {
            mBatterySaverSwitchItemGps.setStatus(false);
        }

    }

    /**
     * ACTION_BATTERY_SAVER_SETTINGS is an API 22 constant, hence the target. Replacing the
     * listener on the shared dialog means only the latest handling applies.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void showPowerSaverModeDialog() {
        mDialog.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onActionSelected(int status) {
                // OK (0): the power save watcher is armed and settings open; the dialog stays up
                // until onActivityResult dismisses it. Cancel (1): rows refresh and the dialog
                // closes. Other statuses are ignored.
                if (status == 0) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS);
                    registerPowerSaverStatusListener();
                    startActivityForResult(intent, REQUEST_FOR_POWER_SAVE);
                } else if (status == 1) {
                    populateDefaultValuesFromSystem();
                    mBatterSaverAdapter.notifyItemChanged(powerPosition);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Opens location settings directly, with no dialog. A location-provider watcher is armed
     * first, so toggling location there restarts the app.
     */
    private void showGpsSettingDialog() {
        registerLocationStatusListener();
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                REQUEST_FOR_LOCATION);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration errors are logged so a failing listener does not crash the start.
        try {
            registerSdkListeners();
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onStop() {
        try {
            // Mirrors onStart; a listener that was never registered only logs.
            unregisterSdkListeners();
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.getMessage());
        }
        super.onStop();
    }

    /**
     * The cast in each case relies on the row type matching the model class set up in
     * initializeModelsFromPresenter. The footer has no case and is ignored. view and viewId are
     * not used.
     */
    @Override
    public void onItemClicked(View view, int position, BatterySaverRecyclerViewItem item,
                              String viewId) {
        switch (item.getType()) {
            case AppConstants.POWER_SAVER:
                handlePowerSaverModeClick(position);
                break;

            case AppConstants.BLUETOOTH:
                handleBluetoothClick(position, (BatterySaverSwitchItem) item);
                break;

            case AppConstants.TORCH:
                handleTorchClick(position, (BatterySaverSwitchItem) item);
                break;

            case AppConstants.GPS:
                handleGpsClick(position);
                break;

            case AppConstants.WIFI:
                handleWifiClick(position, (BatterySaverSwitchItem) item);
                break;

            case AppConstants.HOTSPOT:
                handleHotspotClick(position, (BatterySaverSwitchItem) item);
                break;

            case AppConstants.MOBILE_DATA:
                handleMobileDataClick(position);
                break;

            case AppConstants.BRIGHTNESS:
                handleBrightnessClick((BatterySaverSeekbarItem) item, position);
                break;

            case AppConstants.VOLUME:
                BatterySaverSeekbarItem origin = (BatterySaverSeekbarItem) item;
                // Volume is applied straight from the slider value; no permission is checked.
                mBatterySaverPresenter.setVolume(origin.getSeekbarValue());
                logUIEvents(getString(R.string.key_optimizer_battery_usage_slider), getString(R.string.battery_saver_media_volume));
                break;

            case AppConstants.DRAINING_APPS:
                logUIEvents(getString(R.string.key_optimizer_battery_usage_link_click), getString(R.string.battery_saver_check_draining_apps));
                handleDrainingAppsClick();
                break;

            case AppConstants.NFC:
                handleNFCClick();
                break;
        }
    }

    /**
     * With write access, the slider value is applied. Without it, the slider snaps back to the
     * system value, for example from 200 back to 120, the row is redrawn, and the permission
     * dialog opens with the granted wording.
     */
    private void handleBrightnessClick(BatterySaverSeekbarItem item, int position) {
        if (AndroidUtils.canWriteToSetting(getActivity())) {
            mBatterySaverPresenter.setBrightness(item.getSeekbarValue());
        } else {
            item.setSeekbarValue(mBatterySaverPresenter.getBrightness().getCurrent());
            logUIEvents(getString(R.string.key_optimizer_battery_usage_slider), getString(R.string.battery_saver_screen_brightness));
            mBatterSaverAdapter.notifyItemChanged(position);
            showSettingsPermissionsDialog(true);
        }
    }

    /**
     * When Utils.checkPermission fails, the switch is reset to the real hotspot state and location
     * is requested. Clearing the flag first stops that result from opening the write-settings
     * dialog. With permission, the switch state is applied, and a missing SIM is only logged.
     */
    private void handleHotspotClick(int position, BatterySaverSwitchItem item) {
        if (!Utils.checkPermission(mActivity)) {
            setShouldShowWritePermissionDialog(false);
            Logger.d(TAG, "HotSpot:" + item.getStatus());
            item.setStatus(mBatterySaverPresenter.getHotspotStatus());
            if (mBatterySaverPresenter.getHotspotStatus()) {
                logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_on), getString(R.string.battery_saver_mobile_hotspot));
            } else {
                logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_off), getString(R.string.battery_saver_mobile_hotspot));
            }
            mBatterSaverAdapter.notifyItemChanged(position);
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_LOCATION);
        } else if (mBatterSaverAdapter != null) {
            try {
                mBatterySaverPresenter.setHotspot(item.getStatus());
            } catch (SimNotAvailableException e) {
                Logger.e(TAG, e.getMessage());
            }
            mBatterSaverAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Last mobile data state read in handleMobileDataClick. It also seeds the mobile data row
     * whenever rows are built.
     */
    private boolean mMobileDataStatus;

    /**
     * Only reads and logs the mobile data state; a missing SIM is logged. The row is then redrawn
     * from its model.
     */
    private void handleMobileDataClick(int position) {
        try {
            mMobileDataStatus = mBatterySaverPresenter.isMobileDataEnabled();
            if (mMobileDataStatus) {
                logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_on), getString(R.string.battery_saver_mobile_data));
            } else {
                logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_off), getString(R.string.battery_saver_mobile_data));
            }
        } catch (SimNotAvailableException e) {
            Logger.e(TAG, e.getMessage());
        }
        if (mBatterSaverAdapter != null) {
            mBatterSaverAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The position is saved for onResume. The log runs right after the settings screen is
     * launched, so it records the GPS state before the user changes anything.
     */
    private void handleGpsClick(int position) {
        gpsPosition = position;
        showGpsSettingDialog();
        if (getContext() != null) {
            if (mBatterySaverPresenter.isGpsEnabled(getContext())) {
                logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_on), getString(R.string.battery_saver_gps));

            } else {
                logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_off), getString(R.string.battery_saver_gps));
            }
        }
        if (mBatterSaverAdapter != null) mBatterSaverAdapter.notifyItemChanged(position);
    }

    /**
     * The switch state is applied first, then the logged value is read back from the presenter.
     */
    private void handleWifiClick(int position, BatterySaverSwitchItem item) {
        mBatterySaverPresenter.setWifiStatus(item.getStatus());
        if (mBatterySaverPresenter.getConnectionStats().isWiFi()) {
            logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_on), getString(R.string.battery_saver_wifi));
        } else {
            logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_off), getString(R.string.battery_saver_wifi));
        }
        if (mBatterSaverAdapter != null) {
            mBatterSaverAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Same pattern as Wi‑Fi: apply the switch state, log the state read back, redraw the row.
     */
    private void handleTorchClick(int position, BatterySaverSwitchItem item) {
        mBatterySaverPresenter.setTorch(item.getStatus());
        if (mBatterySaverPresenter.isTorchOn()) {
            logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_on), getString(R.string.battery_saver_torch));
        } else {
            logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_off), getString(R.string.battery_saver_torch));
        }
        if (mBatterSaverAdapter != null) mBatterSaverAdapter.notifyItemChanged(position);
    }

    /**
     * Same pattern: apply the switch state, log the presenter's reported state, redraw the row.
     */
    private void handleBluetoothClick(int position, BatterySaverSwitchItem item) {
        mBatterySaverPresenter.setBluetooth(item.getStatus());
        if (mBatterySaverPresenter.getBluetoothStatus()) {
            logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_on), getString(R.string.battery_saver_bluetooth));
        } else {
            logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_off), getString(R.string.battery_saver_bluetooth));
        }
        if (mBatterSaverAdapter != null) mBatterSaverAdapter.notifyItemChanged(position);
    }

    /**
     * Navigation is handed to the host through onActivityCallback. With any other host, the new
     * fragment is just dropped.
     */
    private void handleDrainingAppsClick() {
        BatteryDrainingFragment fragment = new BatteryDrainingFragment();
        if (getActivity() != null && getActivity() instanceof BatterySaverActivity) {
            ((BatterySaverActivity) getActivity()).onActivityCallback(AppNavigation.DRAINING_APP, fragment);
        }
    }

    /**
     * The position is saved for redraws after the dialog or settings screen. The log records the
     * mode as the presenter reports it when the dialog opens.
     */
    private void handlePowerSaverModeClick(int position) {
        powerPosition = position;
        showPowerSaverModeDialog();
        if (mBatterySaverPresenter.isPowerSaverModeAvailable()) {
            logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_on), getString(R.string.battery_saver_power_saver_mode));
        } else {
            logUIEvents(getString(R.string.key_optimizer_battery_usage_toggle_off), getString(R.string.battery_saver_power_saver_mode));
        }

        if (mBatterSaverAdapter != null) mBatterSaverAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult:" + requestCode);
        // Only the power saver flow leaves mDialog open, so only its result dismisses it.
        if (requestCode == REQUEST_FOR_POWER_SAVE) mDialog.dismiss();
        // Every result disarms all restart watchers, so a restart can only come from a change made
        // while a settings screen was open.
        unregisterAppOpsObserver();
        unregisterPowerSaverStatusListener();
        unnRegisterLocationListener();
        // Writes the brightness row back at its own index. notifyDataSetChanged then re-binds
        // every row, which picks up its enabled state and value.
        mList.set(mList.indexOf(mBatterySaverSeekbarItemBrightness), mBatterySaverSeekbarItemBrightness);
        mBatterSaverAdapter.notifyDataSetChanged();
    }

    /**
     * Builds new row models from scratch, so every row field points to a new object and positions
     * are worked out again. reload() is skipped while mIsOptimizing is true.
     */
    private void reload() {
        mList.clear();
        initializeData();
        mBatterSaverAdapter.notifyDataSetChanged();
    }

    private void unregisterAppOpsObserver() {
        if (mPermissionObserver != null) {
            mPermissionObserver.unsubscribe();
            mPermissionObserver = null;
        }
    }

    /**
     * Fires when the watched app-op changes, which is write-settings access here. It unsubscribes
     * before restarting the app.
     */
    private PermissionStatusChange mPermissionStatusChange = new PermissionStatusChange() {
        @Override
        public void onPermissionStatusChanged(@NonNull String s) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                unregisterAppOpsObserver();
                Utils.restartApplication(getActivity(), 3);
            }
        }
    };

    /**
     * The receiver is created and registered once. Later calls while it is registered do nothing.
     * Any power save mode change restarts the app.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void registerPowerSaverStatusListener() {
        if (mBroadcastReceiver == null && getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            mBroadcastReceiver = new BroadcastReceiver() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (getActivity() != null && TextUtils.equals(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED, action)) {
                        Utils.restartApplication(getActivity(), 3);
                    }
                }
            };

            if (getActivity() != null) {
                getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
            }
        }
    }

    /**
     * Nulling the field lets registerPowerSaverStatusListener build a new receiver next time.
     */
    private void unregisterPowerSaverStatusListener() {
        if (getActivity() != null && mBroadcastReceiver != null) {
            Logger.d(TAG, "FSContentObserver:unregisterPowerSaverStatusListener()");
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * True with no arguments, or when LAUNCH_SCREEN equals BATTERY_SAVER. A missing key reads as
     * -1, and any other screen id returns false, so no permission prompts appear.
     */
    private boolean shouldShowPermissionDialog() {
        if (getArguments() != null) {
            Logger.d(TAG, "ScreenName:" + getArguments().getInt(AppConstants.LAUNCH_SCREEN, -1));
        }
        return getArguments() == null || getArguments().getInt(AppConstants.LAUNCH_SCREEN, -1) == AppConstants.Screen.BATTERY_SAVER;
    }

    /**
     * Opens the system NFC screen. The row itself is updated later through onNfcOnOff.
     */
    private void handleNFCClick() {
        if (getActivity() != null) {
            startActivity(AndroidUtils.getNfcIntent());
        }
    }

    /**
     * View contract callbacks that have no effect on this screen.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void cancelProgress() {
    }

    @Override
    public void serverError() {
    }

    @Override
    public void networkError() {
    }


    /**
     * Set when quick optimization starts and cleared in the delayed task. onWindowFocusChanged
     * checks it before reloading.
     */
    private boolean mIsOptimizing;

    /**
     * Runs the quick optimization. Bluetooth, torch, Wi-Fi and hotspot are switched off and media
     * volume goes to its minimum, and the matching rows are updated at once. Brightness is handled
     * 2000 ms later, and the result is then computed in handleTaskCompletion; both are skipped
     * when the fragment has been detached by then. While mIsOptimizing is true, until that result
     * is in, window focus changes do not rebuild the list, so these row updates are not
     * overwritten by reload().
     */
    private void performBatteryOptimization() {
        mIsOptimizing = true;
        prepareStatusArray();
        // Starts the animation screen with the status array prepared just before.
        startAnimation(mStatusArray);
        mBatterySaverPresenter.setBluetoothOff(false);
        mBatterySaverPresenter.setTorchOff(false);
        mBatterySaverPresenter.setWifiOff(false);
        try {
            mBatterySaverPresenter.setHotspotOff(false);
        } catch (SimNotAvailableException e) {
            Logger.e(TAG, e.getMessage());
        }
        // The volume goes to the presenter's minimum, and the slider row is set to the same value
        // below.
        mBatterySaverPresenter.setVolumeMinimum(mBatterySaverPresenter.getVolume().getMin());
        mBatterySaverSwitchItemBluetooth.setStatus(false);
        mBatterySaverSwitchItemTorch.setStatus(false);
        mBatterySaverSwitchItemWifi.setStatus(false);
        mBatterySaverSwitchItemHotspot.setStatus(false);
        mBatterySaverSeekbarItemVolume.setSeekbarValue(mBatterySaverPresenter.getVolume().getMin());
        mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSwitchItemBluetooth));
        mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSwitchItemTorch));
        mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSwitchItemWifi));
        mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSwitchItemMobilaData));
        mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSwitchItemHotspot));
        mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSwitchItemHotspot));
        mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSeekbarItemVolume));
        // This runs on the RecyclerView's handler after the delay. The getActivity check skips
        // both the brightness step and the result when detached, which leaves mIsOptimizing true.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (AndroidUtils.canWriteToSetting(getContext())) {
                    // The threshold is a quarter of the maximum, with integer division. For
                    // example, max 255 gives 63. A current value of 200 drops to 63; a current
                    // value of 50 is left alone.
                    int brightness = mBatterySaverPresenter.getBrightness().getMax() / 4;
                    if (mBatterySaverPresenter.getBrightness().getCurrent() > brightness) {
                        mBatterySaverPresenter.setBrightnessMinimum(brightness);
                        mBatterySaverSeekbarItemBrightness.setSeekbarValue(brightness);
                        mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSeekbarItemBrightness));
                    }
                }
                handleTaskCompletion();
                mIsOptimizing = false;
            }
        }, 2000);
    }

    private void handleTaskCompletion() {
        // Passes the status array, the capacity cached by setTimeLeft, and the activity's battery
        // monitor. The activity is wrapped in a WeakReference.
        mBatterySaverPresenter.calculateOptimizedTime(mStatusArray, mBatteryCapacity, mActivity.getOptimizer().getBatteryOptimizer().getBatteryMonitor(), new WeakReference<>(mActivity));
        // The new time left is read from the preferences stored under REMAINING_HRS and
        // REMAINING_MIN, each 0 when missing.
        mTvTimeLeft.setText(String.format(getString(R.string.time_left_value), PreferenceUtils.getInstance(mActivity).getPrefrence().getInt(PreferenceUtils.Keys.REMAINING_HRS, 0), PreferenceUtils.getInstance(mActivity).getPrefrence().getInt(PreferenceUtils.Keys.REMAINING_MIN, 0)));
        Intent intent = new Intent(AnimationConstant.Actions.ACTION_COMPLETED);
        if (getActivity() != null) {
            // Sends ACTION_COMPLETED as a local broadcast inside the app.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * Only the OK status (0) starts optimization. The dialog opens only while the activity is
     * alive.
     */
    private void showBatteryOptimizeConfirmDialog() {
        DialogModel model = new DialogModel.Builder()
                .iconId(R.drawable.ic_quick_optimize)
                .title(getString(R.string.battery_optimize_title))
                .info(getString(R.string.battery_optimize_description))
                .bulletPoints(getString(R.string.battery_optimize_description_bullet_points))
                .btnOk(getString(R.string.text_optimize))
                .btnCancel(getString(R.string.text_cancel))
                .build();
        FSFullScreenScrollableDialogFragment dialog = new FSFullScreenScrollableDialogFragment(getActivity(), model);
        dialog.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onActionSelected(int status) {
                if (status == 0) {
                    performBatteryOptimization();
                }
            }
        });
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The animation type and the status array go to AnimationActivity as extras.
     */
    private void startAnimation(int[] statusArray) {
        Intent optimizeIntent = new Intent(getActivity(), AnimationActivity.class);
        optimizeIntent.putExtra(AppConstants.ANIMATION_TYPE, AppConstants.Animation.BATTERY_OPTIMIZATION);
        optimizeIntent.putExtra(AppConstants.STATUS_ARRAY, statusArray);
        startActivity(optimizeIntent);
    }

    @Override
    public void onBluetoothOnOff() {
        // Presenter callback for a Bluetooth state change; the row is set to the state the
        // presenter reports.
        mBatterySaverSwitchItemBluetooth.setStatus(mBatterySaverPresenter.getBluetoothStatus());
        mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSwitchItemBluetooth));
    }

    @Override
    public void onNfcTurningOnOff() {
        // Restarts the app only while this fragment is paused.
        if (mLifeCycle == ON_PAUSE) {
            Utils.restartApplication(getActivity(), 3);
        }
    }

    @Override
    public void onNfcOnOff() {
        // Copies the presenter's NFC state into the row and redraws it.
        mBatterySaverSwitchItemNfc.setStatus(mBatterySaverPresenter.isNfcEnabled());
        mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSwitchItemNfc));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the state that onNfcTurningOnOff checks.
        mLifeCycle = ON_PAUSE;
    }

    /**
     * Every location-provider change broadcast restarts the app. Each call assigns a new receiver
     * to the field.
     */
    private void registerLocationStatusListener() {
        if (getActivity() != null) {
        mLocationStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.d(TAG, "Location State changed");
                Utils.restartApplication(getActivity(), 3);
            }
        };
        IntentFilter filters = new IntentFilter();
        filters.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            getActivity().registerReceiver(mLocationStatusReceiver, filters);

        }
    }

    /**
     * Nulling the field lets the watcher be armed again for the next location settings visit.
     */
    private void unnRegisterLocationListener() {
        if (getActivity() != null && mLocationStatusReceiver != null) {
            getActivity().unregisterReceiver(mLocationStatusReceiver);
            mLocationStatusReceiver = null;
        }
    }

    /**
     * Three optimizer listeners copy brightness, connectivity (Wi‑Fi and mobile data) and volume
     * into their rows. The presenter also starts its Bluetooth and NFC watchers, which call back
     * through onBluetoothOnOff and onNfcOnOff.
     */
    private void registerSdkListeners() {
        mBatteryOptimizer.getDisplayManager().registerBrightnessChangeListener(new OptimizerSingleEventListener<Brightness>() {
            @Override
            public void onResult(@Nullable Brightness result) {
                mBatterySaverSeekbarItemBrightness.setSeekbarValue(result.getCurrent());
                mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSeekbarItemBrightness));
            }
        });
        mBatteryOptimizer.getNetworkConnectivityManager().registerNetworkConnectivityChangeListener(new OptimizerSingleEventListener<ConnectionStats>() {
            @Override
            public void onResult(@Nullable ConnectionStats result) {
                mBatterySaverSwitchItemWifi.setStatus(result.isWiFi());
                try {
                    // Mobile data is re-read from the presenter and not taken from the
                    // connectivity result; a missing SIM is logged.
                    mBatterySaverSwitchItemMobilaData.setStatus(mBatterySaverPresenter.isMobileDataEnabled());
                } catch (SimNotAvailableException e) {
                    Logger.e(TAG, "SIM NOT Available " + "registerNetworkConnectivityChangeListener");
                }
                if (mBatterSaverAdapter != null) {
                    mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSwitchItemMobilaData));
                    mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSwitchItemWifi));
                }
            }
        });
        mBatteryOptimizer.getHardwareManager().registerVolumeChangeListener(new OptimizerSingleEventListener<Volume>() {
            @Override
            public void onResult(@Nullable Volume result) {
                mBatterySaverSeekbarItemVolume.setSeekbarValue(result.getCurrent());
                if (mBatterSaverAdapter != null) {
                    mBatterSaverAdapter.notifyItemChanged(mList.indexOf(mBatterySaverSeekbarItemVolume));
                }
            }
        });
        mBatterySaverPresenter.registerBluetoothStateChangeListener();
        mBatterySaverPresenter.registerNfcChangeListener();
    }

    /**
     * Stops the three optimizer listeners and the Bluetooth watcher. The NFC watcher stays until
     * onDestroyView.
     */
    private void unregisterSdkListeners() {
        mBatteryOptimizer.getDisplayManager().unregisterBrightnessChangeListener();
        mBatteryOptimizer.getNetworkConnectivityManager().unregisterNetworkConnectivityChangeListener();
        mBatteryOptimizer.getHardwareManager().unregisterVolumeChangeListener();
        mBatterySaverPresenter.unregisterBluetoothChangeListener();
    }

    /**
     * Called with fresh battery status. Text details are updated first, then the fill bar width.
     */
    @Override
    public void updateBatteryTime(BatteryStatus status) {
        updateBatteryPercentageDetails(status);
        updateBatteryPercentageView(getCurrentBatteryPercentage(status));
    }

    /**
     * Both analytics sends reuse one map, so the second event carries health and status together.
     * At 100% the charged text replaces both the status and the time left.
     */
    private void updateBatteryPercentageDetails(BatteryStatus status) {

        setTimeLeft(status);

        String batteryHealth;
        // Only the exact text "Good", ignoring case, uses the localized string. Any other health
        // value is formatted into the generic template.
        if (status.getHealth().equalsIgnoreCase("Good")) {
            batteryHealth = getString(R.string.health_good);

        } else {
            batteryHealth = String.format(getString(R.string.health_value), status.getHealth());
        }

        mTvHealth.setText(batteryHealth);
        Map<String, Object> mHealthEvents = new HashMap<>();
        mHealthEvents.put(getString(R.string.key_battery_health),
                batteryHealth);
        if (getActivity() != null) {
            AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getString(R.string.event_battery_optimizer), mHealthEvents);
        }

        int currentBatteryPercentage = getCurrentBatteryPercentage(status);
        mTvBatteryPercentage.setText(String.valueOf(currentBatteryPercentage));

        if (status.isCharging()) {
            mTvStatus.setText(getString(R.string.battery_status_charging));
        } else {
            mTvStatus.setText(getString(R.string.battery_status_discharging));
        }

        mHealthEvents.put(getString(R.string.key_battery_status),
                mTvStatus.getText().toString());
        if (getActivity() != null) {
            AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getString(R.string.event_battery_optimizer), mHealthEvents);
        }
        // Full charge also switches the bar to its fully rounded background.
        if (currentBatteryPercentage == TOTAL_BATTERY_PERCENTAGE) {
            mTvStatus.setText(getString(R.string.battery_status_charged));
            mTvTimeLeft.setText(getString(R.string.battery_status_charged));
            mPercentProgress.setBackgroundResource(R.drawable.battery_gradient);
        } else {
            mPercentProgress.setBackgroundResource(R.drawable.battery_gradient_left_round_right_rect);
        }
    }

    private double mBatteryCapacity;

    /**
     * Caches capacity for handleTaskCompletion. While charging it shows the status's charge time.
     * While discharging, 0 h 0 min shows "calculating"; otherwise it shows the values stored in
     * preferences, not those in the status.
     */
    private void setTimeLeft(BatteryStatus status) {

        mBatteryCapacity = status.getBatteryCapacity();
        String timeLeft;
        if (status.isCharging()) {
            timeLeft = String.format(getString(R.string.time_left_value),
                    status.getHoursToCharge(),
                    status.getMinutesToCharge());

        } else {
            if (status.getHoursToDischarge() == 0
                    && status.getMinutesToDischarge() == 0) {
                timeLeft = getString(R.string.time_left_calculating);
            } else {
                timeLeft = String.format(getString(R.string.time_left_value), PreferenceUtils.getInstance(mActivity).getPrefrence().getInt(PreferenceUtils.Keys.REMAINING_HRS, 0), PreferenceUtils.getInstance(mActivity).getPrefrence().getInt(PreferenceUtils.Keys.REMAINING_MIN, 0));
            }
        }
        mTvTimeLeft.setText(timeLeft);
    }

    private int getCurrentBatteryPercentage(BatteryStatus status) {
        // The value is treated as a fraction and rounded. For example, 0.575 gives 57.5, which
        // Math.round turns into 58.
        float percentage = status.getChargePercentage() * 100.0F;
        return Math.round(percentage);
    }

    private void updateBatteryPercentageView(int currentBatteryPercentage) {
        // Eleven percent of the image width is set aside and the rest is scaled by the percentage.
        // For width 200 that leaves 178, and at 57% the bar is 178 * 57 / 100 = 101 px. Before
        // layout the measured size is 0, giving a zero-width bar.
        int totalWidth = mIvBattery.getMeasuredWidth();
        int paddingWidth = totalWidth * 11 / 100;
        totalWidth = totalWidth - paddingWidth;

        int totalHeight = mIvBattery.getMeasuredHeight();
        int progressWidth = (totalWidth * currentBatteryPercentage) / TOTAL_BATTERY_PERCENTAGE;

        FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) mPercentProgress.getLayoutParams();

        // Height is the image height minus 4 dp converted to pixels, counted twice.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(progressWidth, (totalHeight - (Utils.convertDptoPixel(getContext(), 4) * 2)));
        // The bottom margin copies the top margin, giving equal top and bottom insets.
        params.setMargins(progressParams.leftMargin, progressParams.topMargin, progressParams.rightMargin, progressParams.topMargin);
        mPercentProgress.setLayoutParams(params);
    }
}
