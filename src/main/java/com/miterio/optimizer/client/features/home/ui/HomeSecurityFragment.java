/*
 * Drives the security home screen: a RAM gauge with a one-tap boost, plus a seven-row option list
 * whose row types 0 to 6 equal their list positions, where each row click opens a feature screen,
 * asks for storage permission, runs an in-place RAM boost or CPU cool, or clears notifications.
 * Lifecycle order matters: onAttach fetches the Optimizer, onCreateView handles any launch_screen
 * extra and binds the notification listener service, and onViewCreated finds views and builds the
 * list. onResume and updateBatteryTime then rebuild the list from scratch. Preferences carry state
 * across visits, such as the last boost, refresh and cooling times, the last RAM reading and a
 * flag that scrolls back to the notification row. The service binding and both permission
 * observers are torn down in onDestroy.
 */
package com.miterio.optimizer.client.features.home.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miterio.optimizer.Optimizer;
import com.miterio.optimizer.OptimizerProvider;
import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.battery.BatteryStatus;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.animation.AnimationActivity;
import com.miterio.optimizer.client.animation.AnimationConstant;
import com.miterio.optimizer.client.appwidget.WidgetProviderNotification;
import com.miterio.optimizer.client.base.AbstractBatteryTimeMonitorFragment;
import com.miterio.optimizer.client.base.DialogClickListener;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.applock.ui.LockValidationActivity;
import com.miterio.optimizer.client.features.batterysaver.ui.BatterySaverActivity;
import com.miterio.optimizer.client.features.cpu.ui.CpuCoolerActivity;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkScannerActivity;
import com.miterio.optimizer.client.features.gameboost.ui.GameBoostActivity;
import com.miterio.optimizer.client.features.getmorespace.CleanResultActivity;
import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceActivity;
import com.miterio.optimizer.client.features.home.ui.adapter.HomeSecurityAdapter;
import com.miterio.optimizer.client.features.home.ui.model.HomeScreenItem;
import com.miterio.optimizer.client.features.ram.ui.RamBoosterActivity;
import com.miterio.optimizer.client.support.dialogs.AppInformationDialog;
import com.miterio.optimizer.client.support.dialogs.DialogModel;
import com.miterio.optimizer.client.support.dialogs.FSFullScreenDialogFragment;
import com.miterio.optimizer.client.support.permission.FSContentObserver;
import com.miterio.optimizer.client.support.permission.PermissionObserver;
import com.miterio.optimizer.client.support.permission.PermissionStatusChange;
import com.miterio.optimizer.client.support.view.WaveLoadingView;
import com.miterio.optimizer.client.utils.AndroidUtils;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.cpu.CpuCoolerResult;
import com.miterio.optimizer.notification.FSNotificationListenerService;
import com.miterio.optimizer.ram.RamBoosterResult;
import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.RamUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the Central Fragment for HomeScreen for Security.
 * It displays 7 options in a recycler View.
 */
public class HomeSecurityFragment extends AbstractBatteryTimeMonitorFragment implements ItemClickListener<HomeScreenItem> {
    private static final String TAG = HomeSecurityActivity.class.getSimpleName();
    /**
     * 1,200,000 ms; getCpuStatusTemperature reports the cooling status while the last cooling run
     * is younger than this.
     */
    private static final long TWENTY_MINUTES = 20 * 60 * 1000;
    private RelativeLayout mWaveViewRl;
    private WaveLoadingView mWaveLoadingView;
    private TextView mTxtRamUsed;
    private RecyclerView mRecyclerView;
    private AppBarLayout mAppBarLayout;
    private Button mBtnBoost;
    /**
     * Set and cleared by mServiceConnection; use it only when isNotificationServiceConnected
     * returns true.
     */
    private FSNotificationListenerService mNotificationService;
    /**
     * The adapter holds this same list, so callers clear it, refill it through initializeData and
     * call notifyDataSetChanged instead of replacing the reference.
     */
    private List<HomeScreenItem> mHomeListItems;
    private HomeSecurityAdapter mHomeSecurityAdapter;
    /**
     * Description text of the CPU row; initializeData reads it as it stands, so it must be
     * assigned before a rebuild for the row to show it.
     */
    private String mCpuTemperature;

    /**
     * Item types stored in each HomeScreenItem and dispatched in onItemClicked. initializeData
     * adds rows in this same order, so each type also equals its list position, which
     * updateBatteryTime (index 1) and onCreateView (position 6) rely on.
     */
    private static final int JUNK_SCANNER = 0;
    private static final int BATTERY_SAVER = 1;
    private static final int GET_MORE_SPACE = 2;
    private static final int REFRESH_CPU = 3;
    private static final int GAME_BOOST = 4;
    private static final int APP_LOCK = 5;
    private static final int CLEAR_NOTIFICATION = 6;

    /**
     * Request codes for WRITE_EXTERNAL_STORAGE prompts; onRequestPermissionsResult hands them to
     * launchScreen to open the screen first tapped. REQ_NOTIFICATION_PERMISSION is instead used
     * with startActivityForResult for the listener settings screen.
     */
    private static final int REQ_STORAGE_JUNK = 10001;
    private static final int REQ_STORAGE_BATTERY = 10002;
    private static final int REQ_STORAGE_GAME_BOOST = 10004;
    private static final int REQ_STORAGE_SPACE = 10003;
    private static final int REQ_NOTIFICATION_PERMISSION = 10005;

    /**
     * Power saver on/off text set by updateBatterySaverDescription and formatted into the battery
     * row by initializeData and setTimeLeft.
     */
    private String mPowerSaverMode;
    /**
     * Available memory before ([0]) and after ([1]) a boost, written by the boost listener's
     * onStart and onComplete; their difference is stored as freed memory.
     */
    private final long[] mAvailableMemory = new long[2];
    /**
     * mIsServiceConnected follows the live binder connection, while mIsServiceBound records that
     * bindService succeeded, so onDestroy unbinds only what was bound.
     */
    private boolean mIsServiceConnected;
    private boolean mIsServiceBound;
    private Optimizer mOptimizer;

    /**
     * Set once the user navigates to one of the optimizer options. The analytics event in onDestroy is sent only if this flag stays unset.
     */
    private boolean mIsNavigatedToOtherScreen = false;

    /**
     * Written to the "notification" preference by launchClearNotification and used as the default
     * when onCreateView reads that preference back.
     */
    private boolean mPermissionEnabled = false;
    private AbstractActivity mActivity;
    /**
     * Watches the secure notification listener setting; non-null means registered, which keeps
     * registerPermissionObserver from registering a second one.
     */
    private FSContentObserver mPermissionObserver = null;
    /**
     * Watches usage access while a boost or cooling waits for that permission; null when nothing
     * is being watched.
     */
    private PermissionObserver mUsagePermissionObserver;

    /**
     * Runs on app-op changes; once usage access is granted it stops observing and restarts the
     * application. While no usage observer is registered the callback does nothing.
     */
    private PermissionStatusChange mIntrPermissionStatusChange = new PermissionStatusChange() {
        @Override
        public void onPermissionStatusChanged(String permission) {
            if (mUsagePermissionObserver != null) {
                if (Utils.isUsagePermissionGranted(new WeakReference<>(getActivity()), Build.VERSION_CODES.N)) {
                    unRegisterUsagePermissionObserver();
                    Utils.restartApplication(getActivity(), 1);
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fetches the shared Optimizer that updateBatterySaverDescription, handleBoost,
        // handleCooling and the boost and cooling runs use.
        mOptimizer = OptimizerProvider.getInstance(getActivity().getApplication());
        // mActivity stays null if the host is not an AbstractActivity, and onDetach nulls it
        // again.
        if (context instanceof AbstractActivity) {
            mActivity = (AbstractActivity) context;
        }
    }

    @Override
    protected void initViewsAndInstances(View view) {
        // mRecyclerView and mAppBarLayout were already found in onCreateView; they are looked up
        // again here from the same view.
        mTxtRamUsed = view.findViewById(R.id.tv_ram_usage);
        mBtnBoost = view.findViewById(R.id.btn_one_tap_boost);
        mRecyclerView = view.findViewById(R.id.rv_options);
        mWaveViewRl = view.findViewById(R.id.rl_wave_view);
        mHomeListItems = new ArrayList<>();
        mAppBarLayout = view.findViewById(R.id.home_security_appbar);
        // Must run before initializeData, because the battery row formats mPowerSaverMode into its
        // description.
        updateBatterySaverDescription();
        initializeData();
        // Needs the list already filled and mRecyclerView found, since the adapter wraps the list
        // and is attached to that view.
        setUpAdapter();
        mWaveLoadingView = view.findViewById(R.id.wave_loading_view);
        mWaveLoadingView.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        // The wave starts at a resource default; showRamUsage below overwrites the progress with
        // the RAM reading.
        mWaveLoadingView.setProgressValue(getResources().getInteger(R.integer.progress_value_wave_view));
        mWaveLoadingView.setAmplitudeRatio(getResources().getInteger(R.integer.progress_value_amplitude_ratio));
        mWaveLoadingView.setAnimDuration(getResources().getInteger(R.integer.progress_value_animation));
        mWaveLoadingView.startAnimation();
        mCpuTemperature = getString(R.string.home_screen_cpu_temp_normal);
        showRamUsage();
    }

    @Override
    public void updateBatteryTime(BatteryStatus batteryStatus) {
        InternalLogger.debug("updating battery time", "discharging");
        HomeScreenItem newItem = new HomeScreenItem(R.drawable.ic_battery_saver,
                getString(R.string.text_home_screen_battery_saver), setTimeLeft(batteryStatus), BATTERY_SAVER);

        mCpuTemperature = getCpuStatusTemperature(batteryStatus);
        //clear previous data
        mHomeListItems.clear();
        //reinitialize the items
        initializeData();
        // Index 1 is the battery saver row because initializeData adds it second.
        mHomeListItems.set(1, newItem);
        mHomeSecurityAdapter.notifyDataSetChanged();
    }
    /**
     * Returns normal when the CPU temperature is at or below AppConstants.CPU_TEMP_MAX, and then
     * clears the stored cooling time. Above that limit it returns cooling if a cooling run
     * finished less than twenty minutes ago, else heated. Example: cooled 600,000 ms ago, 600,000
     * < 1,200,000, so cooling; at 1,300,000 ms it is heated. A stored 0 means no recorded run and
     * gives heated.
     */
    private String getCpuStatusTemperature(BatteryStatus batteryStatus){
        long cSavedTime = PreferenceUtils.getInstance(getContext()).readPreference(PreferenceUtils.Keys.LAST_COLLING_OPTIMIZE_TIME, 0L);
        if (batteryStatus.getCpuTemperature() <= AppConstants.CPU_TEMP_MAX) {
            PreferenceUtils.getInstance(mActivity).clearPreferences(getContext(), PreferenceUtils.Keys.LAST_COLLING_OPTIMIZE_TIME);
            return getString(R.string.home_screen_cpu_temp_normal);
        } else {
            if (cSavedTime != 0L && ((System.currentTimeMillis() - cSavedTime) < TWENTY_MINUTES)) {
                return getString(R.string.home_screen_cpu_temp_cooling);
            } else {
                return getString(R.string.home_screen_cpu_temp_heated);
            }
        }
    }



    /**
     * Picks the battery row text. A charge fraction that rounds to 100 percent, such as 0.996
     * giving 99.6 and then 100, counts as fully charged even while plugged in. Otherwise charging
     * shows the time to full; discharging with a zero estimate shows the power saver text; any
     * other discharge shows REMAINING_HRS and REMAINING_MIN from preferences rather than the
     * status object, each defaulting to 0.
     */
    private String setTimeLeft(BatteryStatus batteryStatus) {
        if (Math.round(batteryStatus.getChargePercentage() * 100) == 100) {
            return getString(R.string.battery_status_charged) + " " + String.format(getString(R.string.home_screen_battery_description_fully_charged),
                    mPowerSaverMode);
        } else if (batteryStatus.isCharging()) {
            return String.format(getString(R.string.home_screen_battery_description_with_time),
                    batteryStatus.getHoursToCharge(), batteryStatus.getMinutesToCharge());
        } else if (batteryStatus.getHoursToDischarge() == 0 && batteryStatus.getMinutesToDischarge() == 0) {
            return String.format(getString(R.string.home_screen_battery_description), mPowerSaverMode);
        } else {
            return String.format(getString(R.string.home_screen_battery_description_with_time),
                    PreferenceUtils.getInstance(mActivity).getPrefrence().getInt(PreferenceUtils.Keys.REMAINING_HRS, 0),
                    PreferenceUtils.getInstance(mActivity).getPrefrence().getInt(PreferenceUtils.Keys.REMAINING_MIN, 0));
        }
    }

    @Override
    protected void setupViewListeners() {
        // The one-tap button opens RamBoosterActivity, while the wave view below boosts in place.
        mBtnBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsNavigatedToOtherScreen = true;
                Map<String, Object> hashmap = new HashMap<>();
                hashmap.put(getString(R.string.key_mem_opt_tapped), true);
                if (getActivity() != null) {
                    AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getString(R.string.event_name_memory_optimize), hashmap);
                }
                // Makes the next showRamUsage, normally the one in onResume on return, show the
                // last stored reading once instead of measuring again.
                AppConstants.RamUsageInformer.setShouldCompare(true);
                launchRamBoosterActivity();
                sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_homepage_button_click), getString(R.string.value_optimizer_one_tap_boost));
            }
        });
        mWaveViewRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boosts directly on this screen, subject to usage access and the optimized time
                // limit; unlike the button it does not set mIsNavigatedToOtherScreen.
                handleBoost();
                sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_homepage_button_click), getString(R.string.value_optimizer_boost_ram));
            }
        });

    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        if (getActivity() != null) {
            AndroidUtils.startBatteryLowMonitoring(getActivity().getApplicationContext());
            // Handles launch_screen before the layout is inflated.
            parseIntent(getActivity().getIntent());
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put(getString(R.string.key_home_security_ui_shown), true);

        View view = inflater.inflate(R.layout.fragment_home_security, container, false);
        mRecyclerView = view.findViewById(R.id.rv_options);
        mAppBarLayout = view.findViewById(R.id.home_security_appbar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getString(R.string.event_home_security), hashMap);

        // Binding starts when the view is created; if the connection is not up when the
        // notification row is tapped, handleNotificationClearClick binds again.
        initNotificationService();
        // The flag set by launchClearNotification brings the user back to the notification row:
        // the app bar collapses, the list scrolls to position 6, and the flag is removed so it
        // applies only once.
        if (PreferenceUtils.getInstance(getActivity()).readPreference("notification", mPermissionEnabled)) {
            mAppBarLayout.setExpanded(false);
            mRecyclerView.getLayoutManager().scrollToPosition(6);
            PreferenceUtils.getInstance(getActivity()).removeBooleanPreference("notification");
        }
        trackGeneralEvent();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before setupViewListeners attaches click listeners to them.
        initViewsAndInstances(view);
        setupViewListeners();
    }

    /**
     * Starts the notification cleaning animation, then after 1000 ms on the main thread cancels
     * all notifications through the bound service and broadcasts ACTION_COMPLETED over
     * LocalBroadcastManager.
     */
    private void showNotificationCleaningAnimation() {
        Intent animationIntent = new Intent(getActivity(), AnimationActivity.class);
        animationIntent.putExtra(AppConstants.ANIMATION_TYPE, AppConstants.Animation.CLEAN_NOTIFICATION);
        startActivity(animationIntent);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotificationService.cancelAllNotifications();
                Intent intent = new Intent(AnimationConstant.Actions.ACTION_COMPLETED);
                if (getActivity() != null) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            }
        }, 1000L);
    }

    /**
     * Decides the notification row outcome in order. A listener not enabled in secure settings
     * gives the permission dialog. If it is enabled but not bound, binding starts again with no
     * other feedback on this click. If it is bound but not connected as a listener, the permission
     * dialog shows. If connected, at least one cancelable notification runs the cleaning, and zero
     * gives the no-notifications dialog.
     */
    private void handleNotificationClearClick() {
        if (AndroidUtils.isServiceEnabled(getActivity(), AppConstants.ENABLED_NOTIFICATION_LISTENERS)) {
            if (isNotificationServiceConnected()) {
                Logger.d(TAG, "NotificationCount:" + mNotificationService.getCountOfCancelableNotification());
                if (mNotificationService.isListenerServiceConnected()) {
                    if (mNotificationService.getCountOfCancelableNotification() > 0) {
                        showNotificationCleaningAnimation();
                    } else {
                        showNoNotificationDialog();
                    }
                } else {
                    showNotificationServiceAlertDialog();
                }
            } else {
                initNotificationService();
            }
        } else {
            showNotificationServiceAlertDialog();
        }
    }

    /**
     * Registers the settings observer before the dialog shows. Only action 0, the settings button,
     * does anything: it opens listener settings with REQ_NOTIFICATION_PERMISSION, whose return is
     * handled in onActivityResult.
     */
    private void showNotificationServiceAlertDialog() {
        registerPermissionObserver();
        DialogModel.Builder dialogBuilder = new DialogModel.Builder();
        dialogBuilder.iconId(R.drawable.ic_notification_permmision);
        dialogBuilder.title(getString(R.string.notification_listener_service));
        dialogBuilder.info(getString(R.string.notification_listener_service_explanation));
        dialogBuilder.btnOk(getString(R.string.dialog_settings));
        dialogBuilder.btnCancel(getString(R.string.dialog_btn_cancel));
        final DialogModel dialogModel = dialogBuilder.build();
        FSFullScreenDialogFragment fsFullScreenDialogFragment = new FSFullScreenDialogFragment(getActivity(), dialogModel);
        fsFullScreenDialogFragment.setCancelable(false);
        fsFullScreenDialogFragment.setDialogClickListener(new DialogClickListener() {
            @Override
            public void onActionSelected(int action) {
                switch (action) {
                    case 0:
                        startActivityForResult(new Intent(AppConstants.ACTION_NOTIFICATION_LISTENER_SETTINGS), REQ_NOTIFICATION_PERMISSION);
                        break;
                    default:
                        break;

                }
            }
        });
        // Showing is skipped for a missing or finishing activity; the analytics event below is
        // still sent.
        if (getActivity() != null && !getActivity().isFinishing()) {
            fsFullScreenDialogFragment.show();
        }
        sendAmplitudeEvents(getString(R.string.event_name_notification), getString(R.string.key_optimizer_eng_notifications_permission_page_view), true);
    }
    /**
     * Sends one event describing the device: maker, OS, model, baseband, DPI, SIM count,
     * resolution, total RAM, cores and internal and external storage. Numeric values are converted
     * to strings first.
     */
    private void trackGeneralEvent() {
        Map<String, Object> generalHashmap = new HashMap<>();
        generalHashmap.put(getString(R.string.key_phone_oem), AndroidUtils.getPhoneOEM());
        generalHashmap.put(getString(R.string.key_phone_os), AndroidUtils.getPhoneOS());
        generalHashmap.put(getString(R.string.key_phone_model_name), AndroidUtils.getPhoneModelName());
        generalHashmap.put(getString(R.string.key_phone_base_band), AndroidUtils.getBaseBandVersion());
        generalHashmap.put(getString(R.string.key_phone_dpi), AndroidUtils.getPhoneDpi(getActivity()));
        generalHashmap.put(getString(R.string.key_phone_sim_value), AndroidUtils.getSimCount(getActivity()));
        generalHashmap.put(getString(R.string.key_phone_resolution), AndroidUtils.getPhoneResolution(getActivity()));
        generalHashmap.put(getString(R.string.key_phone_ram), String.valueOf(RamUtils.getTotalMemory(new WeakReference<>(getActivity()))));
        generalHashmap.put(getString(R.string.key_phone_cores), String.valueOf(AndroidUtils.getPhoneCores()));
        generalHashmap.put(getString(R.string.key_phone_storage_internal), String.valueOf(AndroidUtils.getPhoneStorageInternal(getActivity())));
        generalHashmap.put(getString(R.string.key_phone_storage_external_exists), String.valueOf(AndroidUtils.isPhoneStorageExternalAvailable()));
        generalHashmap.put(getString(R.string.key_phone_storage_external_value), String.valueOf(AndroidUtils.getPhoneStorageExternalAvailable()));
        if (getActivity() != null) {
            AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getString(R.string.event_name_phone_general), generalHashmap);
        }
    }
    /**
     * This method parses the Intent and changes the screen it has to navigate.
     */
    public void parseIntent(Intent intent) {
        // A missing launch_screen extra gives -1, which falls to the default case unless some
        // AppConstants.Screen value is -1. Each listed case starts one action; SAFE_BROWSING
        // finishes the host activity.
        Log.d(TAG, "parseIntent: ");
        if (intent != null) {
            int intentValue = intent.getIntExtra(AppConstants.LAUNCH_SCREEN, -1);
            switch (intentValue) {
                case AppConstants.Screen.RAM_BOOSTER:
                    launchRamBoosterActivity();
                    break;
                case AppConstants.Screen.BATTERY_SAVER:
                    launchBatterySaver(AppConstants.Screen.BATTERY_SAVER);
                    break;
                case AppConstants.Screen.BATTERY_DRAINING_APP:
                    launchBatterySaver(AppConstants.Screen.BATTERY_DRAINING_APP);
                    break;
                case AppConstants.Screen.CPU_COOLER:
                    launchCPUCoolerActivity();
                    break;
                case AppConstants.Screen.NOTIFICATION_PERMISSION_SCREEN:
                    launchNotificationPermissionScreen();
                    break;
                case AppConstants.Screen.APP_LOCK:
                    launchAppLockActivity();
                    break;
                case AppConstants.Screen.GET_MORE_SPACE:
                    launchGetMoreSpaceActivity();
                    break;
                case AppConstants.Screen.CPU_DIRECT_COOL:
                    handleCooling();
                    break;
                case AppConstants.Screen.RAM_DIRECT_BOOST:
                    handleBoost();
                    break;
                case AppConstants.Screen.NOTIFICATION_DIRECT_CLEAR:
                    launchClearNotification();
                    break;
                case AppConstants.Screen.SAFE_BROWSING:
                    handleSafeBrowsing();
                    break;
                default:
                    Logger.d(TAG, "No need to change screen");
                    break;
            }

        }
    }

    /**
     * Finishes the host activity unless it is absent or already finishing.
     */
    private void handleSafeBrowsing() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; mIsServiceBound records a successful bind so
     * onDestroy unbinds once.
     */
    private void initNotificationService() {
        Intent notifIntent = new Intent(getActivity(), FSNotificationListenerService.class);
        if (getActivity() != null) {
            if (getActivity().bindService(notifIntent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                mIsServiceBound = true;
            }
        }
    }

    /**
     * setHasFixedSize tells RecyclerView that content changes do not change its size; data changes
     * are signalled through notifyDataSetChanged on this adapter.
     */
    private void setUpAdapter() {
        mHomeSecurityAdapter = new HomeSecurityAdapter(mHomeListItems);
        mHomeSecurityAdapter.setOnItemClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mHomeSecurityAdapter);
    }

    /**
     * Reads the battery monitor's power saver state into mPowerSaverMode; call it before
     * initializeData or setTimeLeft so their text matches the current state.
     */
    private void updateBatterySaverDescription() {
        if (mOptimizer.getBatteryOptimizer().getBatteryMonitor().isPowerSaverMode()) {
            mPowerSaverMode = getString(R.string.home_screen_power_on);
        } else {
            mPowerSaverMode = getString(R.string.home_screen_power_off);
        }
    }

    /**
     * With the compare flag set by the boost button, shows the RAM_USAGE value saved earlier and
     * clears the flag, so this happens once. Otherwise it measures with Utils.calculateRamUsage,
     * saves that as the new RAM_USAGE and shows it. Either way the number goes to both the text
     * and the wave progress, and the shown text is logged to analytics.
     */
    private void showRamUsage() {

        if (AppConstants.RamUsageInformer.shouldCompareRAM()) {
            if (getActivity() != null) {
                long sRamFromPrefs = PreferenceUtils.getInstance(getActivity().getApplicationContext()).readPreference(PreferenceUtils.Keys.RAM_USAGE, 0L);
                mTxtRamUsed.setText(String.valueOf(sRamFromPrefs));
                // Cast to int for the wave progress; the text above shows the same value.
                mWaveLoadingView.setProgressValue((int) sRamFromPrefs);
                AppConstants.RamUsageInformer.setShouldCompare(false);
            }
        } else {
            if (getActivity() != null) {
                long ramUsed = Utils.calculateRamUsage(getActivity());
                PreferenceUtils.getInstance(getActivity().getApplicationContext()).writePreference(PreferenceUtils.Keys.RAM_USAGE, ramUsed);
                mTxtRamUsed.setText(String.valueOf(ramUsed));
                mWaveLoadingView.setProgressValue((int) ramUsed);
            }
        }


        Map<String, Object> memoryAvailableHashmap = new HashMap<>();

        memoryAvailableHashmap.put(getString(R.string.key_memory_availabe_shown), mTxtRamUsed.getText().toString());
        AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getString(R.string.event_home_security), memoryAvailableHashmap);
        if (mTxtRamUsed.getText() != null) {
            sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_homepage_page_view), mTxtRamUsed.getText().toString());
        }

    }

    private void launchRamBoosterActivity() {
        startActivity(new Intent(getActivity(), RamBoosterActivity.class));
    }

    /**
     * Appends the seven rows in type order 0 to 6 without clearing first, so callers must clear
     * mHomeListItems before calling it again or rows repeat. The battery row gets the generic
     * power saver text and the CPU row takes mCpuTemperature as it stands.
     */
    public void initializeData() {
        HomeScreenItem junkItem = new HomeScreenItem(R.drawable.ic_junk, getString(R.string.text_home_screen_clean_junk_files),
                getString(R.string.home_screen_junk_description), JUNK_SCANNER);
        mHomeListItems.add(junkItem);
        HomeScreenItem batterySaverItem = new HomeScreenItem(R.drawable.ic_battery_saver, getString(R.string.text_home_screen_battery_saver),
                String.format(getString(R.string.home_screen_battery_description), mPowerSaverMode), BATTERY_SAVER);
        mHomeListItems.add(batterySaverItem);
        HomeScreenItem defaultGetMoreSpace = new HomeScreenItem(R.drawable.ic_more_space, getString(R.string.text_home_screen_more_space),
                getString(R.string.home_screen_get_space_description), GET_MORE_SPACE);
        mHomeListItems.add(defaultGetMoreSpace);
        HomeScreenItem cpuItem = new HomeScreenItem(R.drawable.ic_cpu_cooling, getString(R.string.text_home_screen_cpu_cooler),
                mCpuTemperature, REFRESH_CPU);
        mHomeListItems.add(cpuItem);
        HomeScreenItem gameBoost = new HomeScreenItem(R.drawable.ic_game_boost, getString(R.string.text_home_screen_game_boost),
                getString(R.string.home_screen_game_boost_description), GAME_BOOST);
        mHomeListItems.add(gameBoost);
        HomeScreenItem appLock = new HomeScreenItem(R.drawable.ic_app_lock, getString(R.string.text_home_screen_app_lock),
                getString(R.string.home_screen_applock_description), APP_LOCK);
        mHomeListItems.add(appLock);
        HomeScreenItem notification = new HomeScreenItem(R.drawable.ic_notification_optimizer_home, getString(R.string.text_home_screen_clear_notification),
                getString(R.string.home_screen_notification_description), CLEAR_NOTIFICATION);
        mHomeListItems.add(notification);
    }

    private void launchAppLockActivity() {
        startActivity(new Intent(getActivity(), LockValidationActivity.class));

    }

    /**
     * Needs both the binder reference and the connected flag; onServiceDisconnected clears both.
     */
    private boolean isNotificationServiceConnected() {
        return mNotificationService != null && mIsServiceConnected;
    }

    private void launchCPUCoolerActivity() {
        startActivity(new Intent(getActivity(), CpuCoolerActivity.class));
    }

    private void launchGetMoreSpaceActivity() {
        startActivity(new Intent(getActivity(), GetMoreSpaceActivity.class));
    }

    /**
     * Passes the requested screen through as the launch_screen extra; parseIntent supplies either
     * BATTERY_SAVER or BATTERY_DRAINING_APP.
     */
    private void launchBatterySaver(int requestValue) {
        Intent intent = new Intent(getActivity(), BatterySaverActivity.class);
        intent.putExtra(AppConstants.LAUNCH_SCREEN, requestValue);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // allGranted ends true only if grantResults is non-empty and every entry is granted; the
        // first denial breaks out with false. An empty array, which Android delivers when the
        // prompt is interrupted, launches nothing.
        boolean allGranted = false;
        if (requestCode == REQ_STORAGE_JUNK || requestCode == REQ_STORAGE_BATTERY || requestCode == REQ_STORAGE_GAME_BOOST || requestCode == REQ_STORAGE_SPACE) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    allGranted = true;
                    Log.d(TAG, "onRequestPermissionsResult: all granted true");
                } else {
                    Log.d(TAG, "onRequestPermissionsResult: all granted false");
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                Log.d(TAG, "onRequestPermissionsResult: all granted launch");
                // Sets this fragment as the adapter's click listener again before opening the
                // screen that was first tapped.
                mHomeSecurityAdapter.setOnItemClickListener(this);
                launchScreen(requestCode);
            }
        } else if (requestCode == REQ_NOTIFICATION_PERMISSION) {
            // For the notification code this only refreshes the widget.
            updateWidgetPermission();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Maps a storage request code back to the screen tapped before the prompt; any other code does
     * nothing.
     */
    private void launchScreen(int refId) {
        switch (refId) {
            case REQ_STORAGE_JUNK:
                launchScanner();
                break;
            case REQ_STORAGE_BATTERY:
                launchBatterySaver(AppConstants.Screen.BATTERY_SAVER);
                break;
            case REQ_STORAGE_GAME_BOOST:
                launchGameBoost();
                break;
            case REQ_STORAGE_SPACE:
                launchGetMoreSpaceActivity();
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_NOTIFICATION_PERMISSION) {
            Logger.d(TAG, "Notification Permission Granted");
            unregisterPermissionObserver();
            updateWidgetPermission();
        } else if (requestCode == AppConstants.REQ_CODE_SETTINGS_CPU || requestCode == AppConstants.REQ_CODE_SETTINGS_RAM) {
            unRegisterUsagePermissionObserver();
        }
    }

    private void launchScanner() {
        Log.d(TAG, "launch scanner");
        Intent intent = new Intent(getActivity(), JunkScannerActivity.class);
        startActivity(intent);
    }

    private void launchGameBoost() {
        startActivity(new Intent(getActivity(), GameBoostActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        showRamUsage();
        if (!mHomeListItems.isEmpty()) {
            mHomeListItems.clear();
        }
        updateBatterySaverDescription();
        initializeData();
        mHomeSecurityAdapter.notifyDataSetChanged();
        mWaveLoadingView.cancelAnimation();
        mWaveLoadingView.startAnimation();
    }

    /**
     * Registers at most one FSContentObserver on the secure ENABLED_NOTIFICATION_LISTENERS entry,
     * descendant URIs included, with a main-looper Handler so its callbacks run on the main
     * thread. It is removed in onActivityResult for the listener request and in onDestroy.
     */
    private void registerPermissionObserver() {
        final Uri notifColumnUri = Settings.Secure.getUriFor(
                AppConstants.ENABLED_NOTIFICATION_LISTENERS);
        if (mPermissionObserver == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            mPermissionObserver = new FSContentObserver(handler, mActivity, AppConstants.ENABLED_NOTIFICATION_LISTENERS);
            if (getActivity() != null) {
                getActivity().getContentResolver().registerContentObserver(notifColumnUri, true, mPermissionObserver);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!mIsNavigatedToOtherScreen) {
            Map<String, Object> exit = new HashMap<>();
            exit.put(getString(R.string.key_app_closed_without_navigating_to_other_screen), true);
            if (getActivity() != null) {
                AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(getString(R.string.event_home_security), exit);
            }
        }
        if (mIsServiceBound && getActivity() != null) {
            getActivity().unbindService(mServiceConnection);
            mIsServiceBound = false;
        }
        unregisterPermissionObserver();
        unRegisterUsagePermissionObserver();
        Logger.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * The field is cleared only after unregistering through a live activity, so a call while
     * detached leaves the observer recorded for a later call.
     */
    private void unregisterPermissionObserver() {
        if (mPermissionObserver != null) {
            Logger.d(TAG, "UnRegistering ContentResolver");
            if (getActivity() != null) {
                getActivity().getContentResolver().unregisterContentObserver(mPermissionObserver);
                mPermissionObserver = null;
            }
        }
    }

    /**
     * When the listener is enabled, broadcasts ACTION_APPWIDGET_UPDATE with every
     * WidgetProviderNotification widget id, so the provider's update runs for each of them. When
     * it is not enabled, nothing is sent.
     */
    private void updateWidgetPermission() {
        if (AndroidUtils.isServiceEnabled(getActivity(), AppConstants.ENABLED_NOTIFICATION_LISTENERS)) {
            Intent newIntent = new Intent(getActivity(), WidgetProviderNotification.class);
            newIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] ids = AppWidgetManager.getInstance(getActivity().getApplication()).getAppWidgetIds(
                    new ComponentName(getActivity().getApplication(), WidgetProviderNotification.class));
            newIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            getActivity().sendBroadcast(newIntent);
        }

    }

    /**
     * Action 0 is the OK button and dismisses the dialog; other actions are ignored, and
     * setCancelable(false) stops back or outside taps from closing it. The analytics event is sent
     * only when the dialog is actually shown.
     */
    private void showNoNotificationDialog() {
        final AppInformationDialog appInformationDialog = new AppInformationDialog(getActivity(), getString(R.string.no_notifications),
                getString(R.string.no_notification_message), getString(R.string.okay));
        appInformationDialog.setCancelable(false);
        appInformationDialog.setDialogActionListener(new DialogClickListener() {
            @Override
            public void onActionSelected(int action) {
                switch (action) {
                    case 0:
                        appInformationDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        if (getActivity() != null && !getActivity().isFinishing()) {
            appInformationDialog.show();
            sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_no_notifications_page_view), true);
        }
    }

    @Override
    public void onItemClicked(View v, int position, HomeScreenItem item, String secondaryTag) {
        if (getActivity() != null) {
            // Checked once per click. Only the junk, more space and game boost rows depend on the result.
            int writeStorageResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            mIsNavigatedToOtherScreen = true;
            switch (item.getItemType()) {
                case JUNK_SCANNER:
                    if (writeStorageResult == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "PermissionGranted: ");
                        launchScanner();
                    } else {
                        // If granted, the scanner opens later from onRequestPermissionsResult
                        // through launchScreen.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_JUNK);
                        Log.d(TAG, "requestPermissions: ");
                    }
                    sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_homepage_button_click), getString(R.string.text_home_screen_clean_junk_files));

                    break;
                case BATTERY_SAVER:
                    launchBatterySaver(AppConstants.Screen.BATTERY_SAVER);
                    sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_homepage_button_click), getString(R.string.text_home_screen_battery_saver));
                    break;
                case GET_MORE_SPACE:
                    if (writeStorageResult == PackageManager.PERMISSION_GRANTED) {
                        launchGetMoreSpaceActivity();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_SPACE);
                    }
                    sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_homepage_button_click), getString(R.string.text_home_screen_get_more_space));
                    break;
                case REFRESH_CPU:
                    handleCooling();
                    sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_homepage_button_click), getString(R.string.text_home_screen_cpu_cooler));
                    break;
                case GAME_BOOST:
                    if (writeStorageResult == PackageManager.PERMISSION_GRANTED) {
                        launchGameBoost();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE_GAME_BOOST);
                    }
                    sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_homepage_button_click), getString(R.string.text_home_screen_game_boost));
                    break;
                case APP_LOCK:
                    launchAppLockActivity();
                    sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_homepage_button_click), getString(R.string.text_home_screen_app_lock));
                    break;
                case CLEAR_NOTIFICATION:
                    launchClearNotification();

                    sendAmplitudeEvents(getString(R.string.event_name_home), getString(R.string.key_optimizer_eng_home_homepage_button_click), getString(R.string.text_home_screen_clear_notification));
                    break;
                default:
                    Logger.i(TAG, "Default case");
                    break;
            }
        }

    }

    /**
     * Saves the "notification" flag before handling the click, so if this fragment is created
     * again it collapses the app bar and scrolls back to the notification row.
     */
    private void launchClearNotification() {
        mPermissionEnabled = true;
        PreferenceUtils.getInstance(getActivity()).writePreference("notification", mPermissionEnabled);
        handleNotificationClearClick();
    }

    /**
     * Used for the NOTIFICATION_PERMISSION_SCREEN launch: shows an explanation toast, registers
     * the settings observer and opens listener settings with REQ_NOTIFICATION_PERMISSION.
     */
    private void launchNotificationPermissionScreen() {
        Utils.showToast(getActivity(), getString(R.string.notification_listener_permission_widget_explanation));
        registerPermissionObserver();
        startActivityForResult(new Intent(AppConstants.ACTION_NOTIFICATION_LISTENER_SETTINGS), REQ_NOTIFICATION_PERMISSION);
    }

    /**
     * Stores the local binder's service on connect; the cast means the service's onBind must
     * return FSNotificationListenerService.LocalBinder or a ClassCastException follows. On
     * disconnect both fields reset, so isNotificationServiceConnected is false until a rebind.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            FSNotificationListenerService.LocalBinder binder = (FSNotificationListenerService.LocalBinder) service;
            mNotificationService = binder.getService();
            mIsServiceConnected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mIsServiceConnected = false;
            mNotificationService = null;
        }
    };


    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    /**
     * Starts AnimationActivity for the given type; the outcome reaches it later through the local
     * broadcasts sent by the completed, failed or cancelled handlers.
     */
    private void showAnimationTask(int animationType) {
        Intent intent = new Intent(getActivity(), AnimationActivity.class);
        intent.putExtra(AppConstants.ANIMATION_TYPE, animationType);
        startActivity(intent);
        Logger.d(TAG, "Started Animation");
    }

    /**
     * isAdded guards getString, which needs an attached fragment. Sends ACTION_FAILED with the
     * fixed failure text and TASK_NAME 1000 through the application-context LocalBroadcastManager.
     */
    private void handleCleaningTaskFailed() {
        if (isAdded()) {
            Logger.d(TAG, "Task Cancelled");
            Intent intent = new Intent(AnimationConstant.Actions.ACTION_FAILED);
            intent.putExtra(AnimationConstant.MESSAGE, getString(R.string.text_could_not_completed_your_task));
            intent.putExtra(AnimationConstant.TASK_NAME, 1000);
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
            }

        }
    }

    /**
     * Works like handleCleaningTaskFailed but sends ACTION_COMPLETED carrying the caller's
     * message.
     */
    private void handleCleaningTaskCompleted(String msg) {
        if (isAdded()) {
            Logger.d(TAG, "Task Completed");
            Intent intent = new Intent(AnimationConstant.Actions.ACTION_COMPLETED);
            intent.putExtra(AnimationConstant.MESSAGE, msg);
            intent.putExtra(AnimationConstant.TASK_NAME, 1000);
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
            }

        }
    }

    /**
     * With usage access granted, checks the stored LAST_BOOST_TIME, 0 when absent, against the
     * optimizer config; within the limit it shows the already-optimized result screen instead of
     * boosting again. Without access it starts watching the app-op, which restarts the app once
     * granted, and shows the settings dialog with REQ_CODE_SETTINGS_RAM.
     */
    private void handleBoost() {
        if (Utils.isUsagePermissionGranted(new WeakReference<>(getActivity()), Build.VERSION_CODES.N)) {
            long diff = PreferenceUtils.getInstance(getActivity()).readPreference(PreferenceUtils.Keys.LAST_BOOST_TIME, 0L);
            if (Utils.isWithinOptimizedLimit(diff, mOptimizer.getConfig())) {
                launchCleanResultActivity(R.string.msg_already_optimized, R.drawable.img_confirmation_tick);
            } else {
                startBoosting();
            }
        } else {
            registerUsagePermissionObserver();
            Utils.showSettingsPermissionsDialog(new WeakReference<>(getActivity()), AppConstants.REQ_CODE_SETTINGS_RAM);
        }
    }

    /**
     * Opens the RAM animation first, then boosts with an empty list. The listener measures
     * available memory at start and end and stores the difference as FREED_MEM; for example
     * 1,500,000,000 before and 1,800,000,000 after stores 300,000,000. LAST_BOOST_TIME is written
     * so handleBoost skips a repeat within the limit, and the result reaches the animation after
     * 2000 ms.
     */
    private void startBoosting() {
        showAnimationTask(AppConstants.Animation.RAM_BOOSTER);
        mOptimizer.getRamBooster().boost(new ArrayList<>(), new OptimizerResultListener<RamBoosterResult>() {

            @Override
            public void onStart() {
                mAvailableMemory[0] = RamUtils.getAvailableMemory(new WeakReference<>(getActivity()));
            }

            @Override
            public void onComplete(RamBoosterResult result) {
                mAvailableMemory[1] = RamUtils.getAvailableMemory(new WeakReference<>(getActivity()));
                PreferenceUtils.getInstance(getActivity()).writePreference(PreferenceUtils.Keys.LAST_BOOST_TIME, System.currentTimeMillis());
                PreferenceUtils.getInstance(getActivity()).writePreference(AppConstants.FREED_MEM, (mAvailableMemory[1] - mAvailableMemory[0]));
                final String resultString = Utils.getFormattedStringRamUsage(getActivity(), PreferenceUtils.getInstance(getActivity())
                        .readPreference(AppConstants.FREED_MEM, 0L));
                mBtnBoost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the formatted text already contains the default message it is sent
                        // as is; otherwise the freed-memory suffix is appended.
                        if (resultString.contains(getString(R.string.msg_mem_default))) {
                            handleCleaningTaskCompleted(resultString);
                        } else {
                            handleCleaningTaskCompleted(resultString + " " + getString(R.string.msg_mem_freed));
                        }
                    }
                }, 2000L);
            }

            @Override
            public void onError(Exception ex) {
                handleCleaningTaskFailed();
            }

            @Override
            public void onCancelled() {
                // A cancelled boost opens the empty-list result screen after 2000 ms and
                // broadcasts ACTION_CLEAR_ANIMATION instead of reporting completion.
                mBtnBoost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchCleanResultActivity(R.string.msg_empty_list_ram, R.drawable.icn_memmory);
                        Intent intent = new Intent(AnimationConstant.Actions.ACTION_CLEAR_ANIMATION);
                        if (getActivity() != null) {
                            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
                        }
                    }
                }, 2000L);
            }
        });
    }

    /**
     * Follows the same steps as handleBoost for the CPU: LAST_REFRESH_TIME, read straight from
     * SharedPreferences, chooses between the already-refreshed screen and startCooling. Missing
     * usage access leads to the settings dialog with REQ_CODE_SETTINGS_CPU.
     */
    private void handleCooling() {
        if (Utils.isUsagePermissionGranted(new WeakReference<>(getActivity()), Build.VERSION_CODES.N)) {
            long diff = PreferenceUtils.getInstance(getActivity()).getPrefrence().getLong(PreferenceUtils.Keys.LAST_REFRESH_TIME, 0L);
            if (Utils.isWithinOptimizedLimit(diff, mOptimizer.getConfig())) {
                launchCleanResultActivity(R.string.msg_already_refreshed, R.drawable.img_confirmation_tick);
            } else {
                startCooling();
            }
        } else {
            registerUsagePermissionObserver();
            Utils.showSettingsPermissionsDialog(new WeakReference<>(getActivity()), AppConstants.REQ_CODE_SETTINGS_CPU);
        }
    }

    /**
     * Skipped when detached or finishing; passes the resolved message text and the icon resource
     * id as extras.
     */
    private void launchCleanResultActivity(int stringRes, int drawableIcon) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent(getActivity(), CleanResultActivity.class);
            intent.putExtra(AppConstants.CONTENT, getString(stringRes));
            intent.putExtra(AppConstants.IMAGE, drawableIcon);
            startActivity(intent);
        }
    }

    /**
     * Opens the CPU animation, then refreshes with an empty list. On completion it writes
     * LAST_REFRESH_TIME, which handleCooling checks, and LAST_COLLING_OPTIMIZE_TIME, which makes
     * getCpuStatusTemperature report cooling for twenty minutes while the temperature stays high.
     * The completed broadcast follows after 2000 ms, and the app count is logged only when the
     * result and its list are non-null.
     */
    private void startCooling() {
        showAnimationTask(AppConstants.Animation.CPU_COOLER);
        mOptimizer.getCpuCooler().refresh(new ArrayList<>(), new OptimizerResultListener<CpuCoolerResult>() {
            @Override
            public void onStart() {
                sendAmplitudeEvents(getString(R.string.event_name_cpu), getString(R.string.key_optimizer_eng_cpu_progress_page), true);
            }

            @Override
            public void onComplete(CpuCoolerResult result) {
                PreferenceUtils.getInstance(getActivity()).getPrefrence().edit().putLong(PreferenceUtils.Keys.LAST_REFRESH_TIME,
                        System.currentTimeMillis()).apply();
                mBtnBoost.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleCleaningTaskCompleted(getString(R.string.refreshed_cpu));
                    }
                }, 2000L);
                if (result != null && result.getApplicationList() != null) {
                    sendAmplitudeEvents(getString(R.string.event_name_cpu), getString(R.string.key_optimizer_eng_cpu_confirmation_page), result.getApplicationList().size());
                }
                PreferenceUtils.getInstance(mActivity).writePreference(PreferenceUtils.Keys.LAST_COLLING_OPTIMIZE_TIME, System.currentTimeMillis());
            }

            @Override
            public void onError(Exception ex) {
                handleCleaningTaskFailed();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerUsagePermissionObserver() {
        if (mUsagePermissionObserver == null && getActivity() != null) {
            mUsagePermissionObserver = new PermissionObserver(getActivity());
            mUsagePermissionObserver.subscribe(AppOpsManager.OPSTR_GET_USAGE_STATS, mIntrPermissionStatusChange);
        }
    }

    /**
     * Does nothing when no observer exists, so onActivityResult and onDestroy may both call it.
     */
    private void unRegisterUsagePermissionObserver() {
        if (mUsagePermissionObserver != null) {
            mUsagePermissionObserver.unsubscribe();
            mUsagePermissionObserver = null;
        }
    }

    /**
     * Logs a single key-value pair under eventName; nothing is sent when the fragment has no
     * activity.
     */
    private void sendAmplitudeEvents(String eventName, String key, Object value) {
        Map<String, Object> exit = new HashMap<>();
        exit.put(key, value);
        if (getActivity() != null) {
            AnalyticsManager.getInstance(getActivity().getApplication()).sendLogEvent(eventName, exit);
        }
    }


}
