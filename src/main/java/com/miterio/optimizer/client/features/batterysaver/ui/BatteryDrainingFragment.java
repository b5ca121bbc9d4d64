/*
 * Shows the apps the battery optimizer reports as draining, lets the user choose which to
 * hibernate, and hands the chosen list back to the host activity. Data flows from
 * BatteryOptimizer.getAllDangerousApps, through a filter of already optimised apps, into
 * mBatteryUsersApps. The grid adapter, the hibernate button and the item-click recount all read
 * that list. The host activity and the optimizer are captured in onAttach and onCreate, before any
 * view work. Usage-access permission is requested through a full-screen dialog and the system
 * settings screen. A permission observer and onActivityResult both react to the user's choice, and
 * isPermissionRequested lets onResume decide whether to reload or ask again.
 */
package com.miterio.optimizer.client.features.batterysaver.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.battery.BatteryOptimizer;
import com.miterio.optimizer.battery.DangerousAppsResult;
import com.miterio.optimizer.client.AbstractActivity;
import com.miterio.optimizer.client.AppNavigation;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.base.DialogClickListener;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.batterysaver.adapter.BatteryDrainingAppsAdapter;
import com.miterio.optimizer.client.features.batterysaver.model.BatteryDrainingAppsItem;
import com.miterio.optimizer.client.support.dialogs.DialogModel;
import com.miterio.optimizer.client.support.dialogs.FSFullScreenDialogFragment;
import com.miterio.optimizer.client.support.permission.PermissionObserver;
import com.miterio.optimizer.client.support.permission.PermissionStatusChange;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yml.com.baselibrary.BaseFragment;

/**
 * The fragment is the click listener for its own adapter, so each item toggle triggers a recount
 * of the checked apps.
 */
public class BatteryDrainingFragment extends BaseFragment implements ItemClickListener<BatteryDrainingAppsItem> {
    /**
     * Request code for the usage-access settings screen; onActivityResult reloads data only when
     * this code comes back.
     */
    private static final int REQ_CODE_SETTINGS = 1001;
    private Button mBtnHibernate;
    private RecyclerView mRecyclerView;
    /**
     * Shared with the adapter and the click handlers; each completed load replaces it with a new
     * list, and the adapter is then rebuilt around that new instance.
     */
    private List<BatteryDrainingAppsItem> mBatteryUsersApps = new ArrayList<>();
    private Toolbar mToolbar;
    private ProgressBar mProgressBar;
    private TextView mTvEmptyApps, mTvTotalAppsDetails;
    private BatteryOptimizer mBatteryOptimizer;
    /**
     * Set true only when the user agrees in the permission dialog; onResume needs both this flag
     * and a granted permission to reload instead of showing the dialog again.
     */
    private boolean isPermissionRequested;
    /**
     * Set in onAttach and cleared in onDetach, so callbacks that may run after detach check it for
     * null.
     */
    private AbstractActivity mActivity;
    /**
     * Non-null only between registerPermissionObserver and unRegisterPermissionObserver; that null
     * state is what stops a second subscription.
     */
    private PermissionObserver mPermissionObserver;
    /**
     * Set to the full list size on load and recounted from scratch on every item click.
     */
    private int mSelectedApps;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an AbstractActivity leaves mActivity null, which turns most handlers
        // below into no-ops.
        if (context instanceof AbstractActivity) {
            mActivity = (AbstractActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so mActivity is already known here; if it or its
        // optimizer is missing, mBatteryOptimizer stays null.
        if (mActivity != null && mActivity.getOptimizer() != null) {
            mBatteryOptimizer = mActivity.getOptimizer().getBatteryOptimizer();
        }
    }

    @Override
    protected void initViewsAndInstances(View rootView) {
        mBtnHibernate = (Button) rootView.findViewById(R.id.btn_hibernate);
        // Shows a count of 0 until a completed load writes the real number.
        mBtnHibernate.setText(String.format(getString(R.string.hibernate), 0));
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_battery_draining_app);
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar_battery_draining_app);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        mTvEmptyApps = (TextView) rootView.findViewById(R.id.tv_empty_draining_apps);
        mTvTotalAppsDetails = (TextView) rootView.findViewById(R.id.text_draining_app_hibernate);

        logUIEvents(getString(R.string.key_optimizer_battery_draining_app_page_view), true);
    }

    /**
     * Wraps one key/value pair under the battery event name; it is skipped when detached because
     * the analytics manager is built from the activity's application.
     */
    private void logUIEvents(String eventKey, Object eventValue) {
        if (getActivity() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put(eventKey, eventValue);
            AnalyticsManager.getInstance(getActivity().getApplication()).
                    sendLogEvent(getString(R.string.event_name_optimizer_battery), map);
        }
    }

    @Override
    protected void setupViewListeners() {
        mBtnHibernate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //log analytics
                logUIEvents(getString(R.string.key_optimizer_battery_draining_app_button_click), getString(R.string.hibernate));
                if (mActivity != null) {
                    // Only checked items are collected, so the list sent on matches the count
                    // shown on the button.
                    List<ApplicationInformation> optimisedAppsInfo = new ArrayList<>();
                    for (BatteryDrainingAppsItem item : mBatteryUsersApps) {
                        if (item.isChecked()) {
                            optimisedAppsInfo.add(item.getApplicationInformation());
                        }
                    }
                    // Stores the list on the battery monitor, whose getOptimisedAppsList is later
                    // passed to the already-optimised filter in initializeData.
                    setOptimisedList(optimisedAppsInfo);
                    mActivity.onActivityCallback(AppNavigation.CLEANING_APP, optimisedAppsInfo);
                }
            }
        });
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    /**
     * Reads mActivity without a null check; its only caller checks it first. The flag passed to
     * the monitor is false while inside the cooling-down window from LAST_BATTERY_OPTIMIZE_TIME (0
     * when never saved), and true otherwise.
     */
    private void setOptimisedList(List<ApplicationInformation> optApps) {
        if (mActivity.getOptimizer() != null) {
            boolean isCoolingDownPeriodEnabled = Utils.isWithinCoolingDownPeriod(PreferenceUtils.getInstance(mActivity).getPrefrence().getLong(PreferenceUtils.Keys.LAST_BATTERY_OPTIMIZE_TIME, 0L), mActivity.getOptimizer().getConfig());
            if (isCoolingDownPeriodEnabled) {
                mActivity.getOptimizer().getBatteryOptimizer().getBatteryMonitor().setOptimisedList(optApps, false);
            } else {
                mActivity.getOptimizer().getBatteryOptimizer().getBatteryMonitor().setOptimisedList(optApps, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            // Reloads only after the user left for settings from this dialog and came back with
            // the permission. In every other case showConfirmationDialog runs, and it shows
            // nothing when the permission is already granted.
            if (isPermissionRequested && Utils.isUsagePermissionGranted(new WeakReference<>(mActivity), Build.VERSION_CODES.N)) {
                initializeData();
            } else {
                showConfirmationDialog();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_battery_draining, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Views must be bound and listeners set before initializeData, because its callbacks touch
        // the progress bar, empty text and button.
        initViewsAndInstances(view);
        setupViewListeners();
        initializeData();
    }

    private void setUpAdapter() {
        if (getActivity() != null) {
            // The adapter takes the current mBatteryUsersApps instance, so this must run after
            // onComplete has rebuilt the list.
            final BatteryDrainingAppsAdapter adapter = new BatteryDrainingAppsAdapter(mBatteryUsersApps, getActivity());
            adapter.setOnItemClickListener(this);
            int columnCount = 3;
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, columnCount);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void initializeData() {
        // Uses mBatteryOptimizer as set in onCreate; onDestroy nulls it.
        mBatteryOptimizer.getAllDangerousApps(new OptimizerResultListener<DangerousAppsResult>() {
            @Override
            public void onStart() {
                mTvEmptyApps.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mBtnHibernate.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(DangerousAppsResult results) {
                // The list is replaced before the detach check, so an old selection is never
                // reused even if the fragment has detached.
                mBatteryUsersApps = new ArrayList<>();
                if (mActivity == null) return;
                List<ApplicationInformation> drainingApps = results.getApplications();
                // filter out already optimised apps
                Utils.filterAlreadyOptimisedApps(mActivity.getOptimizer(), drainingApps,
                        PreferenceUtils.getInstance(mActivity).getPrefrence().getLong(PreferenceUtils.Keys.LAST_BATTERY_OPTIMIZE_TIME, 0L),
                        mActivity.getOptimizer().getBatteryOptimizer().getBatteryMonitor().getOptimisedAppsList());
                // Shown here and hidden again by showEmptyMessage if nothing is left after
                // filtering.
                mBtnHibernate.setVisibility(View.VISIBLE);
                if (CollectionUtils.isEmpty(drainingApps)) {
                    showEmptyMessage();
                } else {
                    mTvEmptyApps.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    //add all to list
                    for (ApplicationInformation drainingApp : drainingApps) {
                        BatteryDrainingAppsItem item = new BatteryDrainingAppsItem(drainingApp.getIcon(),
                                drainingApp.getName(), drainingApp);
                        // Every app starts checked, so the initial count equals the list size;
                        // with 5 apps, for example, the button and the plural text both show 5.
                        item.setChecked(true);
                        mBatteryUsersApps.add(item);
                    }

                    int selectedAppsSize = mBatteryUsersApps.size();

                    //set selected count
                    mSelectedApps = selectedAppsSize;
                    // getQuantityString picks the plural form from the first count and formats the
                    // second into the text.
                    String hibernateText = mActivity.getResources().getQuantityString(R.plurals.hibernate_apps, selectedAppsSize,
                            selectedAppsSize);
                    mTvTotalAppsDetails.setText(hibernateText);
                    mBtnHibernate.setText(String.format(getString(R.string.hibernate), selectedAppsSize));

                    // The adapter is created only when there are items; an empty result just hides
                    // the grid.
                    setUpAdapter();
                }
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(Exception ex) {
                // Errors are shown the same way as an empty result.
                mProgressBar.setVisibility(View.INVISIBLE);

                // show empty message on error
                showEmptyMessage();
            }
        });
    }

    /**
     * ACTION_USAGE_ACCESS_SETTINGS was added in API level 21, which is why this method targets
     * Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showConfirmationDialog() {
        if (mActivity == null) {
            return;
        }

        // No dialog appears when Utils reports the usage permission as granted.
        if (!Utils.isUsagePermissionGranted(new WeakReference<>(mActivity), Build.VERSION_CODES.N)) {
            DialogModel model = new DialogModel.Builder()
                    .iconId(R.drawable.ic_battery_saver_permission_settings)
                    .title(getString(R.string.permission_usage_title))
                    .info(getString(R.string.permission_usage_description)).btnOk(getString(R.string.permission_agree))
                    .btnCancel(getString(R.string.permission_decline)).build();

            FSFullScreenDialogFragment dialog = new FSFullScreenDialogFragment(getActivity(), model);
            dialog.setDialogClickListener(new DialogClickListener() {
                @Override
                public void onActionSelected(int dialogButtonPressed) {
                    // Index 0 takes the agree path. The observer is registered before the app
                    // leaves for settings, so a grant can be caught while the user is still there.
                    // Any other index declines and leaves the screen.
                    if (dialogButtonPressed == 0) {
                        isPermissionRequested = true;

                        registerPermissionObserver();

                        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQ_CODE_SETTINGS);
                    } else {
                        isPermissionRequested = false;
                        if (mActivity != null) {
                            mActivity.onBackPressed();
                        }
                    }
                }
            });

            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The observer is dropped on any result, not only this request code, because the user has
        // come back from settings.
        unRegisterPermissionObserver();

        if (mActivity != null) {
            if (requestCode == REQ_CODE_SETTINGS) {
                if (Utils.isUsagePermissionGranted(new WeakReference<>(mActivity), Build.VERSION_CODES.N)) {
                    initializeData();
                } else {
                    // Without the permission, the grid is left as it was and only the explanatory
                    // text is shown.
                    mTvEmptyApps.setVisibility(View.VISIBLE);
                    mTvEmptyApps.setText(getString(R.string.msg_no_usage_permission));
                }
            }
        }
    }

    private void showEmptyMessage() {
        mTvEmptyApps.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mBtnHibernate.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // The observer is also removed here, in case the settings screen never delivered a result.
        unRegisterPermissionObserver();
        mBatteryOptimizer = null;

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Cleared so callbacks that arrive after detach see null and return early.
        mActivity = null;

        super.onDetach();
    }

    @Override
    public void onItemClicked(View v, int position, BatteryDrainingAppsItem item, String actionTag) {
        //count total selected packages
        mBtnHibernate.post(new Runnable() {
            @Override
            public void run() {
                mSelectedApps = 0;
                for (BatteryDrainingAppsItem appItem : mBatteryUsersApps) {
                    if (appItem.isChecked()) {
                        mSelectedApps++;
                    }
                }

                // With nothing checked, the button hides; unchecking the last of 3 apps, for
                // example, takes the count from 1 to 0 and hides it.
                if (mSelectedApps == 0) {
                    mBtnHibernate.setVisibility(View.GONE);
                } else {
                    //show apps count
                    mBtnHibernate.setVisibility(View.VISIBLE);
                    mBtnHibernate.setText(String.format(getString(R.string.hibernate), mSelectedApps));
                }
            }
        });
    }

    private PermissionStatusChange mPermissionObserverListener = new PermissionStatusChange() {
        @SuppressWarnings("MissingPermission")
        @Override
        public void onPermissionStatusChanged(String permission) {
            // Ignores events that arrive after unsubscribing or after the fragment has left its
            // activity.
            if (mPermissionObserver == null ||
                    getActivity() == null) {
                return;
            }

            boolean isGranted = Utils.isUsagePermissionGranted(new WeakReference<>(getActivity()), Build.VERSION_CODES.N);
            if (isGranted) {
                //Unregister
                unRegisterPermissionObserver();

                // restart the app now that the permission is granted
                Utils.restartApplication(getActivity(), 4);
            }
        }
    };

    private void registerPermissionObserver() {
        if (mPermissionObserver == null && getActivity() != null) {
            mPermissionObserver = new PermissionObserver(getActivity());
            // Subscribes to changes of the usage-stats app-op named here.
            mPermissionObserver.subscribe("android:get_usage_stats", mPermissionObserverListener);
        }
    }

    private void unRegisterPermissionObserver() {
        // Nulling after unsubscribe makes this safe to repeat, so onActivityResult, onDestroy and
        // the listener can all call it.
        if (mPermissionObserver != null) {
            mPermissionObserver.unsubscribe();
            mPermissionObserver = null;
        }
    }
}
