/*
 * Shows the apps that are currently using RAM and lets the user select some of them and boost
 * memory through RamPresenter, which calls back into this activity through the RamContract.View
 * methods. Creation subscribes the presenter, then either loads the running apps or asks for
 * usage-stats access and watches for that permission to change. Once the list is loaded it is
 * sorted, filtered against apps optimized earlier and shown, with a counter of selected rows
 * deciding whether the boost button is visible. A boost starts AnimationActivity, takes
 * available-memory readings before and after, and then sends the freed-memory message to the
 * animation screen by local broadcast. The analytics events along the way go through
 * AnalyticsManager.
 */
package com.miterio.optimizer.client.features.ram.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.animation.AnimationActivity;
import com.miterio.optimizer.client.animation.AnimationConstant;
import com.miterio.optimizer.client.animation.AnimationSupportActivity;
import com.miterio.optimizer.client.base.DividerItemDecoration;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.getmorespace.CleanResultActivity;
import com.miterio.optimizer.client.features.ram.RamEaterApplication;
import com.miterio.optimizer.client.features.ram.adapter.RamBoosterAdapter;
import com.miterio.optimizer.client.features.ram.contract.RamContract;
import com.miterio.optimizer.client.features.ram.presenter.RamPresenter;
import com.miterio.optimizer.client.support.design.widget.AppBarStateChangeListener;
import com.miterio.optimizer.client.support.permission.PermissionObserver;
import com.miterio.optimizer.client.support.permission.PermissionStatusChange;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.ram.RamBoosterResult;
import com.miterio.optimizer.utils.RamUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RamBoosterActivity extends AnimationSupportActivity implements RamContract.View, View.OnClickListener,
        ItemClickListener<RamEaterApplication> {
    private static final String TAG = RamBoosterActivity.class.getSimpleName();

    private RecyclerView mRamUsageRv;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place rather than replaced, and
     * each change is followed by a notify call on mAdapter.
     */
    private List<RamEaterApplication> mRunningApplications;
    private ProgressBar mProgressBar;
    private RamPresenter mPresenter;
    private RamBoosterAdapter mAdapter;
    private AppBarLayout mAppBarLayout;
    private TextView mTxtRamUsage;
    private PermissionObserver mPermissionObserver;
    private TextView emptyListTv;
    private Toolbar mToolbar;
    private LinearLayout mRamUsageLl;
    /**
     * Number of rows counted as selected; it starts at the loaded list size and moves by one per
     * click, and the boost button is hidden when it reaches zero or below.
     */
    private int mCountForValidatingBtn;
    /**
     * Available memory read at boost start (index 0) and at boost finish (index 1); the difference
     * index 1 minus index 0 is reported as the memory freed.
     */
    private final long[] mAvailableMemory = new long[2];
    private Button mBoostBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram_booster);
        Map<String, Object> data = new HashMap<>();
        data.put(getString(R.string.key_mem_opt_shown), true);
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_name_memory_optimize), data);
        sendAmplitudeEvents(getString(R.string.event_name_home), getString(
                R.string.key_optimizer_eng_one_tap_boost_progress_page_view), true);
        // The presenter is subscribed before the permission check so that the load started on the
        // next lines can report back to this view.
        mPresenter = new RamPresenter(getOptimizer().getRamBooster());
        mPresenter.subscribeView(this);
        // With usage access already granted the app list loads at once; otherwise a settings
        // dialog opens and the observer restarts the app if the permission changes while the
        // dialog is up.
        if (Utils.isUsagePermissionGranted(new WeakReference<>(this),
                Build.VERSION_CODES.N)) {
            emptyListTv.setVisibility(View.INVISIBLE);
            mPresenter.getAllRunningApplications();
        } else {
            registerPermissionObserver();
            Utils.showSettingsPermissionsDialog(new WeakReference<>(this), AppConstants.REQ_CODE_SETTINGS_RAM);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the RAM figure is refreshed after returning from settings or
        // from the animation screen.
        showRAMUsage();
    }

    @Override
    protected void onDestroy() {
        // The wasSubscribed check guards the unsubscribe; the permission observer is also released
        // here so it does not outlive the activity.
        if (mPresenter.wasSubscribed(this)) {
            mPresenter.unsubscribeView(this);
        }
        unRegisterPermissionObserver();
        super.onDestroy();
    }

    /**
     * Permission is checked again because it can be revoked after the list was loaded; without it,
     * the dialog and observer flow from onCreate is repeated instead of boosting.
     */
    private void boost() {
        if (Utils.isUsagePermissionGranted(new WeakReference<>(this), Build.VERSION_CODES.N)) {
            List<ApplicationInformation> appInfos = new ArrayList<>();
            long totalUsage = 0;
            // Collects the selected apps and sums their usage, for example two selected apps using
            // 120 and 80 give totalUsage 200.
            for (RamEaterApplication application : mRunningApplications) {
                if (application.isSelected()) {
                    appInfos.add(application.getApplicationInformation());
                    totalUsage = totalUsage + application.getApplicationInformation().getUsage();
                }
            }
            // With nothing selected the method does nothing at all, and no message is shown.
            if (!appInfos.isEmpty()) {

                // The stored last boost time (0 if no boost was ever recorded) decides which flag
                // is passed when the selected apps are saved to the already-optimized list.
                if (Utils.isWithinCoolingDownPeriod(PreferenceUtils.getInstance(this).getPrefrence().getLong(
                        PreferenceUtils.Keys.LAST_BOOST_TIME, 0L), getOptimizer().getConfig())) {
                    Utils.setOptimisedList(new WeakReference<>(this), appInfos, false,
                            PreferenceUtils.Keys.ALREADY_OPTIMIZED_APPS_RAM);
                } else {
                    Utils.setOptimisedList(new WeakReference<>(this), appInfos, true,
                            PreferenceUtils.Keys.ALREADY_OPTIMIZED_APPS_RAM);
                }
                // This total is read back in onRamBoostFinished and takes precedence over the
                // measured memory difference when the freed amount is formatted.
                PreferenceUtils.getInstance(this).writePreference(AppConstants.TOTAL_RAM_USAGE, totalUsage);
                emptyListTv.setVisibility(View.GONE);
                mPresenter.boostRam(appInfos);
            }
        } else {
            registerPermissionObserver();
            Utils.showSettingsPermissionsDialog(new WeakReference<>(this), AppConstants.REQ_CODE_SETTINGS_RAM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        emptyListTv.setVisibility(View.GONE);
        // Only the settings request from this screen is handled; the observer is dropped first
        // because the permission state is checked directly here.
        if (requestCode == AppConstants.REQ_CODE_SETTINGS_RAM) {
            unRegisterPermissionObserver();
            if (Utils.isUsagePermissionGranted(new WeakReference<>(this),
                    Build.VERSION_CODES.N)) {
                mPresenter.getAllRunningApplications();
            } else {
                // Leaving the screen is the only outcome when access is still missing after
                // returning from settings.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_boost_ram_booster:
                // Analytics for the tap are sent after boost() whether or not a boost actually
                // started.
                boost();
                Map<String, Object> data = new HashMap<>();
                data.put(getString(R.string.key_mem_boost_tapped), true);
                AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_name_memory_optimize), data);
                sendAmplitudeEvents(getString(R.string.event_name_ram_optimizer), getString(R.string.key_optimizer_eng_ram_optimizer_usage_button_click), true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        mTxtRamUsage = (TextView) findViewById(R.id.tv_ram_usage);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_ram_booster);
        mBoostBtn = (Button) findViewById(R.id.btn_boost_ram_booster);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        emptyListTv = (TextView) findViewById(R.id.tv_empty_ram_eater);
        mRamUsageLl = (LinearLayout) findViewById(R.id.ll_toolbar_bg_ram_booster);
        mRamUsageRv = (RecyclerView) findViewById(R.id.rv_ram_booster);
        setupToolbar();
        // The list and adapter are created here and then filled in place by later callbacks.
        mRunningApplications = new ArrayList<>();
        mAdapter = new RamBoosterAdapter(mRunningApplications, this);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRamUsageRv.setLayoutManager(linearLayoutManager);
        mRamUsageRv.setAdapter(mAdapter);
        mRamUsageRv.addItemDecoration(new DividerItemDecoration(this));
    }

    @Override
    protected void setupViewListeners() {
        mBoostBtn.setOnClickListener(this);
        // Hides the usage header once the app bar has been scrolled more than 100 pixels, for
        // example an offset of -150 makes it GONE and -50 makes it VISIBLE.
        final AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                if (i < -100) {
                    mRamUsageLl.setVisibility(View.GONE);
                } else {
                    mRamUsageLl.setVisibility(View.VISIBLE);
                }
            }
        };

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(final AppBarLayout appBarLayout, final int state, int i) {
                // Posted so the listener changes and the title update run after the current layout
                // pass instead of inside the offset callback.
                mAppBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // State 2 removes the offset listener and may put the usage figure in the
                        // title; states 1 and 3 re-add the listener and clear the title.
                        if (state == 2) {
                            onToolbarCollapsed(appBarLayout, listener);
                        } else if (state == 1 || state == 3) {
                            mAppBarLayout.addOnOffsetChangedListener(listener);
                            mToolbar.setTitle("");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onAnimationComplete() {
        // Called when the animation screen finishes; the check keeps finish() from being called
        // twice.
        if (!isFinishing()) {
            finish();
        }
    }

    private void onToolbarCollapsed(final AppBarLayout appBarLayout,
                                    final AppBarLayout.OnOffsetChangedListener listener) {
        // The header is hidden while collapsed, so the offset listener is removed until the bar
        // leaves that state again.
        appBarLayout.removeOnOffsetChangedListener(listener);
        final long val = Utils.calculateRamUsage(this);
        // The title shows the usage text only when the fresh reading is positive and the header
        // text is not empty; a reading of 0 or less clears the title.
        if (val > 0) {
            if (!TextUtils.isEmpty(mTxtRamUsage.getText().toString())) {
                mToolbar.setTitle(mTxtRamUsage.getText().toString() + getString(R.string.mem_usage));
            }
        } else {
            mToolbar.setTitle("");
        }
    }

    @Override
    public void onGetAllRamUsageError(String errorMessage) {
        // A failed load hides the spinner and re-enables the button so the user can still act on
        // whatever the list holds.
        Logger.d(TAG, errorMessage);
        mProgressBar.setVisibility(View.GONE);
        mBoostBtn.setEnabled(true);
    }

    @Override
    public void onGetAllRamUsageStart() {
        // The button stays disabled during loading so a boost cannot start on a partly filled
        // list.
        mBoostBtn.setEnabled(false);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetAllRamUsageComplete(final RamBoosterResult ramBoosterResult) {
        Logger.d("RAM", "" + ramBoosterResult.getRamUsage().getApplicationList().toString());
        // Old rows are cleared and redrawn at once so they disappear during the 2000 ms delay
        // before the new list is added.
        mRunningApplications.clear();
        mAdapter.notifyDataSetChanged();
        mBoostBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRunningApplications.addAll(mPresenter.getParsedRamEaterObject(
                        ramBoosterResult.getRamUsage().getApplicationList()));
                // Sorting comes before notifyDataSetChanged so the first redraw shows the final
                // order. The count is taken after updateUI has filtered the list.
                Utils.sortAppsAccToRamUsage(mRunningApplications);
                mAdapter.notifyDataSetChanged();
                updateUI();
                mCountForValidatingBtn = mRunningApplications.size();
                Map<String, Object> data = new HashMap<>();
                data.put(getString(R.string.key_mem_app_count), mAdapter.getItemCount());
                // The system-app count is sent as a fixed value, not taken from the list.
                data.put(getString(R.string.key_mem_sys_app_count), 2);
                AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_name_memory_optimize), data);
            }
        }, 2000);
    }

    private void updateUI() {
        mProgressBar.setVisibility(View.GONE);
        // Removes apps recorded as already optimized, using the last boost time and the saved app
        // list, before deciding between the list and the empty states.
        Utils.filterAlreadyOptimisedAppsRam(getOptimizer(), mRunningApplications,
                PreferenceUtils.getInstance(this).getPrefrence().getLong(PreferenceUtils.Keys.LAST_BOOST_TIME, 0L),
                PreferenceUtils.getInstance(this).getAppInfos(this,
                        PreferenceUtils.Keys.ALREADY_OPTIMIZED_APPS_RAM));
        if (mRunningApplications.isEmpty()) {
            // An empty list right after a recent boost sends the user to CleanResultActivity with
            // the already-optimized message and closes this screen; otherwise the empty text
            // replaces the list and the button.
            if (Utils.isWithinOptimizedLimit(PreferenceUtils.getInstance(this).readPreference(
                    PreferenceUtils.Keys.LAST_BOOST_TIME, 0L), getOptimizer().getConfig())) {
                Intent intent = new Intent(this, CleanResultActivity.class);
                intent.putExtra(AppConstants.CONTENT, getString(R.string.msg_already_optimized));
                startActivity(intent);
                finish();
            } else {
                emptyListTv.setVisibility(View.VISIBLE);
                emptyListTv.setText(getString(R.string.msg_empty_list_ram));
                mBoostBtn.setVisibility(View.GONE);
                mRamUsageRv.setVisibility(View.GONE);
            }
        } else {
            mRamUsageRv.setVisibility(View.VISIBLE);
            mBoostBtn.setVisibility(View.VISIBLE);
            // Re-enables the button that onGetAllRamUsageStart disabled.
            mBoostBtn.setEnabled(true);
            emptyListTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        //Not Needed
    }

    @Override
    public void cancelProgress() {
        //Not needed
    }

    @Override
    public void onRamBoostStarted() {
        // 1006: RAM booster animation
        showAnimationTask(AppConstants.Animation.RAM_BOOSTER);
        // Snapshot taken just after launching the animation, so it reflects memory before the
        // presenter's boost work finishes.
        mAvailableMemory[0] = RamUtils.getAvailableMemory(new WeakReference<>(this));
    }

    @Override
    public void onRamBoostFinished(final RamBoosterResult ramBoosterResult) {
        mAvailableMemory[1] = RamUtils.getAvailableMemory(new WeakReference<>(this));
        // This timestamp feeds the cooling-down check in boost() and the filtering and empty-state
        // checks in updateUI().
        PreferenceUtils.getInstance(this).writePreference(PreferenceUtils.Keys.LAST_BOOST_TIME, System.currentTimeMillis());
        // The 7000 ms delay holds the result message back before it is broadcast to the animation
        // screen.
        mToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stored total usage of the boosted apps is preferred; the measured difference
                // is used only as the default when no total was stored.
                String reducedRam = Utils.getFormattedStringRamUsage(RamBoosterActivity.this, PreferenceUtils.getInstance(RamBoosterActivity.this).readPreference(AppConstants.TOTAL_RAM_USAGE,
                        (mAvailableMemory[1] - mAvailableMemory[0])));
                // A formatted value that already contains the default memory message is sent
                // unchanged; any other value gets the freed suffix appended.
                if (reducedRam.contains(getString(R.string.msg_mem_default))) {
                    handleCleaningTaskCompleted(reducedRam);
                } else {
                    handleCleaningTaskCompleted(reducedRam + " " + getString(R.string.msg_mem_freed));
                }

                sendAmplitudeEvents(getString(R.string.event_name_ram_optimizer), getString(R.string.key_optimizer_eng_ram_optimizer_confirmation_page_view), mAvailableMemory[1] - mAvailableMemory[0]);

                Map<String, Object> data = new HashMap<>();
                data.put(getString(R.string.key_mem_freed), mAvailableMemory[1] - mAvailableMemory[0]);
                AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_name_memory_optimize), data);

                sendAmplitudeEvents(getString(R.string.event_name_ram_optimizer), getString(R.string.key_optimizer_eng_one_tap_boost_confirmation_page_view), mAvailableMemory[1] - mAvailableMemory[0]);
            }
        }, 7000);
    }

    @Override
    public void networkError() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void serverError() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClicked(View v, int position, RamEaterApplication item, String event) {
        // The adapter has already applied the selection change, so isSelected() here is the new
        // state and the counter follows it, for example three rows with all three deselected reach
        // 0 and hide the button.
        try {
            if (item.isSelected()) {
                mCountForValidatingBtn = mCountForValidatingBtn + 1;
            } else {
                mCountForValidatingBtn = mCountForValidatingBtn - 1;
            }
            // An IllegalStateException from this refresh is only logged, and the button visibility
            // below is still updated.
            mAdapter.notifyItemChanged(position);
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
        if (mCountForValidatingBtn > 0) {
            mBoostBtn.setVisibility(View.VISIBLE);
        } else {
            mBoostBtn.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow goes through onBackPressed so the back-arrow analytics event is sent
            // for both kinds of back navigation.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        sendAmplitudeEvents(getString(R.string.event_name_ram_optimizer),
                getString(R.string.key_optimizer_eng_ram_optimizer_usage_back_arrow_click), true);
        super.onBackPressed();
    }

    private void showRAMUsage() {
        final Map<String, Object> data = new HashMap<>();
        // A shared flag makes resumes alternate: when it is set, the stored RAM_USAGE value is
        // shown and the flag is cleared; otherwise a fresh reading is computed, stored and shown,
        // and the flag is set for the next resume.
        if (AppConstants.RamUsageInformer.shouldCompareRAM()) {
            long memUsage = PreferenceUtils.getInstance(getApplicationContext()).readPreference
                    (PreferenceUtils.Keys.RAM_USAGE, 0L);
            mTxtRamUsage.setText(String.valueOf(memUsage));
            data.put(getString(R.string.key_mem_usage_value), memUsage);

            sendAmplitudeEvents(getString(R.string.event_name_ram_optimizer), getString(R.string.key_optimizer_eng_ram_optimizer_usage_page_view), memUsage);

            AppConstants.RamUsageInformer.setShouldCompare(false);
        } else {
            final long ramUsage = Utils.calculateRamUsage(this);
            PreferenceUtils.getInstance(this).writePreference(PreferenceUtils.Keys.RAM_USAGE, ramUsage);
            mTxtRamUsage.setText(String.valueOf(ramUsage));
            data.put(getString(R.string.key_mem_usage_value), ramUsage);

            sendAmplitudeEvents(getString(R.string.event_name_ram_optimizer), getString(R.string.key_optimizer_eng_ram_optimizer_usage_page_view), ramUsage);

            AppConstants.RamUsageInformer.setShouldCompare(true);
        }
        ((TextView) findViewById(R.id.tv_percent_ram_booster)).setVisibility(View.VISIBLE);
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_name_memory_optimize), data);
    }

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_ram_booster);
        setSupportActionBar(mToolbar);
        // The toolbar title is cleared because the title is managed by the collapse logic in
        // setupViewListeners.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private PermissionStatusChange mPermissionStatusChangeListener = new PermissionStatusChange() {
        @Override
        public void onPermissionStatusChanged(String permission) {
            // A permission change while the activity is still active restarts the application;
            // nothing happens if the screen is already finishing.
            if (!isFinishing()) {
                Utils.restartApplication(RamBoosterActivity.this, 2);
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerPermissionObserver() {
        // The null check prevents a second subscription when boost() and onCreate both request the
        // permission; unRegisterPermissionObserver resets the field so a later call can subscribe
        // again.
        if (mPermissionObserver == null) {
            mPermissionObserver = new PermissionObserver(this);
            // Watches the usage-stats app-op, the same access that isUsagePermissionGranted
            // checks.
            mPermissionObserver.subscribe("android:get_usage_stats",
                    mPermissionStatusChangeListener);
        }
    }

    private void unRegisterPermissionObserver() {
        if (mPermissionObserver != null) {
            mPermissionObserver.unsubscribe();
            mPermissionObserver = null;
        }
    }

    private void showAnimationTask(int animationType) {
        Intent animationIntent = new Intent(this, AnimationActivity.class);
        animationIntent.putExtra(AppConstants.ANIMATION_TYPE, animationType);
        startActivity(animationIntent);
        Logger.d(TAG, "Started Animation");
    }

    private void handleCleaningTaskCompleted(String value) {
        Logger.d(TAG, "Task Completed");
        // The animation screen receives the freed-memory text through this local broadcast, which
        // reaches only receivers inside this app.
        Intent intent = new Intent(AnimationConstant.Actions.ACTION_COMPLETED);
        intent.putExtra(AnimationConstant.MESSAGE, value);
        intent.putExtra(AnimationConstant.TASK_NAME, 1000);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        sendAmplitudeEvents(getString(R.string.event_name_ram_optimizer), getString(R.string.key_optimizer_eng_ram_optimizer_progress_page_view), true);
    }

    /**
     * Wraps a single value-to-subValue pair in a map and logs it under the event name given as
     * key.
     */
    private void sendAmplitudeEvents(String key, String value, Object subValue) {
        final Map<String, Object> data = new HashMap<>();
        data.put(value, subValue);
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(key, data);
    }

}
