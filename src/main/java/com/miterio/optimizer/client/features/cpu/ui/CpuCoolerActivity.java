/*
 * Shows running non-game apps and lets the user boost the selected ones. On entry it checks
 * usage-access permission. If access is granted, it inflates the layout and asks the presenter for
 * running apps. Otherwise it opens the settings dialog and watches the permission, restarting the
 * application once access is granted. Presenter callbacks drive the screen: the start callback
 * clears the list and shows progress. Completion filters the apps, then after two seconds shows
 * the list, an empty message or a result screen. A finished boost stores the boost time and
 * broadcasts completion to the animation seven seconds later.
 */
package com.miterio.optimizer.client.features.cpu.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.animation.AnimationActivity;
import com.miterio.optimizer.client.animation.AnimationConstant;
import com.miterio.optimizer.client.animation.AnimationSupportActivity;
import com.miterio.optimizer.client.base.DividerItemDecoration;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.cpu.adapter.CpuCoolerAdapter;
import com.miterio.optimizer.client.features.cpu.contract.CpuContract;
import com.miterio.optimizer.client.features.cpu.presenter.CpuPresenter;
import com.miterio.optimizer.client.features.getmorespace.CleanResultActivity;
import com.miterio.optimizer.client.features.ram.RamEaterApplication;
import com.miterio.optimizer.client.support.design.widget.AppBarStateChangeListener;
import com.miterio.optimizer.client.support.permission.PermissionObserver;
import com.miterio.optimizer.client.support.permission.PermissionStatusChange;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.cpu.CpuCoolerResult;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CpuCoolerActivity extends AnimationSupportActivity implements CpuContract.View,
        ItemClickListener<RamEaterApplication> {

    private static final String TAG = CpuCoolerActivity.class.getSimpleName();
    private RecyclerView mRvCpuUsage;
    private ProgressBar mProgressBar;
    private CpuCoolerAdapter mAdapter;
    /**
     * List of running applications
     */
    private List<RamEaterApplication> mRunningApplications;

    private TextView mTvSubTitle;
    private Button mBtnClean;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;

    /**
     * Non-null only while the usage-permission change is being watched; the register and
     * unregister helpers keep at most one observer alive.
     */
    private PermissionObserver mPermissionObserver = null;

    private CpuPresenter mPresenter;
    private TextView mTvEmptyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> map = new HashMap<>();
        map.put(getString(R.string.key_cpu_shown), true);
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(
                getString(R.string.event_name_cpu_cooler),
                map);
        // The view is subscribed before the permission branch, so both paths can use the presenter
        // and onDestroy can unsubscribe in either case.
        mPresenter = new CpuPresenter(getOptimizer().getCpuCooler());
        mPresenter.subscribeView(this);
        // The layout is inflated only on this branch; without permission, the views stay unset
        // until onActivityResult inflates the layout.
        if (Utils.isUsagePermissionGranted(new WeakReference<Context>(this),
                Build.VERSION_CODES.N) == true) {
            setContentView(R.layout.activity_cpu_cooler);
            mPresenter.getAllRunningApplications();
        } else {
            registerPermissionObserver();
            Utils.showSettingsPermissionsDialog(new WeakReference<Activity>(this),
                    AppConstants.REQ_CODE_SETTINGS_GAME);
        }
    }

    /**
     * Skips the launch when the activity is already finishing; otherwise it finishes itself so
     * back navigation does not return to this list.
     */
    private void launchCleanResultActivity(int resStringId) {
        if (isFinishing() == false) {
            Intent intent = new Intent(CpuCoolerActivity.this, CleanResultActivity.class);
            intent.putExtra(AppConstants.CONTENT, getString(resStringId));
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Guards the unsubscribe, which also destroys the cooler in the presenter, so it runs only
        // for a view that is actually subscribed.
        if (mPresenter.wasSubscribed(this)) {
            mPresenter.unsubscribeView(this);
        }
        unRegisterPermissionObserver();
        super.onDestroy();
    }

    /**
     * Boosts the selected applications
     */
    public void refresh() {
        // Permission is checked again on each tap because the user may have revoked it after the
        // list loaded.
        if (Utils.isUsagePermissionGranted(new WeakReference<Context>(this),
                Build.VERSION_CODES.N) == true) {
            List<ApplicationInformation> applicationInformation = new ArrayList<>();
            for (RamEaterApplication runningApplication : mRunningApplications) {
                if (runningApplication.isSelected()) {
                    applicationInformation.add(runningApplication.getApplicationInformation());
                }
            }

            // With nothing selected the tap does nothing: no list is saved and no refresh is
            // started.
            if (applicationInformation.isEmpty() == false) {
                // Reads the last boost time with a default of 0; the boolean given to
                // setOptimisedList depends on whether that time falls within the config's
                // cooling-down period.
                long lastGameBoostTime = PreferenceUtils.getInstance(this).getPrefrence().
                        getLong(PreferenceUtils.Keys.LAST_GAME_BOOST_TIME, 0L);
                if (Utils.isWithinCoolingDownPeriod(lastGameBoostTime, getOptimizer().getConfig())) {
                    Utils.setOptimisedList(new WeakReference<Context>(this), applicationInformation,
                            false, PreferenceUtils.Keys.ALREADY_OPTIMIZED_APPS_GAME);
                } else {
                    Utils.setOptimisedList(new WeakReference<Context>(this), applicationInformation,
                            true, PreferenceUtils.Keys.ALREADY_OPTIMIZED_APPS_GAME);
                }
                mTvEmptyList.setVisibility(View.GONE);
                mPresenter.refreshCpu(applicationInformation);
            }
        } else {
            // The dialog and observer are used only on Lollipop or newer, matching the TargetApi
            // on registerPermissionObserver; on older versions the tap has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                registerPermissionObserver();
                Utils.showSettingsPermissionsDialog(new WeakReference<Activity>(CpuCoolerActivity.this),
                        AppConstants.REQ_CODE_SETTINGS_GAME);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The observer is dropped on any result because the user has come back from settings.
        unRegisterPermissionObserver();
        if (requestCode == AppConstants.REQ_CODE_SETTINGS_GAME) {
            // The layout is inflated before the check; if permission is still missing, the screen
            // finishes instead of loading apps.
            setContentView(R.layout.activity_cpu_cooler);
            if (Utils.isUsagePermissionGranted(new WeakReference<Context>(this),
                            Build.VERSION_CODES.N) == true) {
                mPresenter.getAllRunningApplications();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void initViews() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_cpu_cooler);
        mRvCpuUsage = (RecyclerView) findViewById(R.id.rv_cpu_cooler);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mTvEmptyList = (TextView) findViewById(R.id.tv_empty_cpu_cooler);
        mTvSubTitle = (TextView) findViewById(R.id.tv_subtitle_cpu_cooler);
        mBtnClean = (Button) findViewById(R.id.btn_clean);

        setupToolbar();

        // The adapter shares this list by reference, so later code clears and refills it in place
        // and notifies the adapter rather than replacing it.
        mRunningApplications = new ArrayList<>();
        mAdapter = new CpuCoolerAdapter(mRunningApplications, this);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRvCpuUsage.setLayoutManager(layoutManager);
        mRvCpuUsage.setAdapter(mAdapter);
        mRvCpuUsage.addItemDecoration(new DividerItemDecoration(this));
    }


    @Override
    protected void setupViewListeners() {
        // Title changes are posted so they run after the current layout pass; state 2 shows the
        // title, states 1 and 3 clear it, and any other state leaves it unchanged.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, final int state, int verticalOffset) {
                mAppBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == 2) {
                            mToolbar.setTitle(getString(R.string.text_home_screen_game_boost));
                        } else if (state == 1 || state == 3) {
                            mToolbar.setTitle("");
                        }
                    }
                });
            }
        });

        mBtnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logUIEvents(getString(R.string.key_game_boost_usage_button_click),
                        getString(R.string.boost_now));
                refresh();
            }
        });

    }

    /**
     * Sends one key/value pair under the game-boost analytics event.
     */
    private void logUIEvents(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_name_optimizer_game_boost),
                map);
    }

    @Override
    public void onAnimationComplete() {
        if (isFinishing() == false) {
            finish();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void cancelProgress() {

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
    public void onItemClicked(View view, int pos, RamEaterApplication item, String message) {
        try {
            // Redraws only the clicked row; an IllegalStateException from notifying is logged
            // instead of crashing.
            mAdapter.notifyItemChanged(pos);
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls super.onBackPressed directly rather than this class's override, so the
            // back-arrow event is logged once, by the next line.
            super.onBackPressed();
            logUIEvents(getString(R.string.key_game_boost_usage_back_arrow_click),
                    true);
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_cpu_cooler);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logUIEvents(getString(R.string.key_game_boost_usage_back_arrow_click), true);
    }

    @Override
    public void onGetCpuUsageError(String error) {
        Logger.e(TAG, error);
    }

    @Override
    public void onGetCpuUsageStart() {
        // The null guards cover the list and adapter not having been created yet.
        if (mRunningApplications != null) {
            mRunningApplications.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetCpuUsageComplete(final CpuCoolerResult cpuCoolerResult) {
        // Parsing and filtering run right away, and the delayed block reads applicationList
        // afterwards; filterAlreadyOptimisedAppsRam gets the last boost time and the stored
        // game-boost app list.
        final List<RamEaterApplication> applicationList = mPresenter.getParsedRamEaterObject
                (cpuCoolerResult.getApplicationList(), getOptimizer().getConfig());

        Utils.filterAlreadyOptimisedAppsRam(getOptimizer(),
                applicationList,
                PreferenceUtils.getInstance(this).getPrefrence().
                        getLong(PreferenceUtils.Keys.LAST_GAME_BOOST_TIME, 0L),
                PreferenceUtils.getInstance(this).getAppInfos(this,
                        PreferenceUtils.Keys.ALREADY_OPTIMIZED_APPS_GAME));

        // The result is shown only after a 2000 ms delay, with progress still visible meanwhile.
        mTvEmptyList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isEmpty(applicationList)) {
                    // An empty list leads to the already-boosted result screen when the last boost
                    // is within the config's optimized limit; otherwise the list, button and
                    // progress are hidden and the empty message is shown.
                    if (Utils.isWithinOptimizedLimit(PreferenceUtils.getInstance(CpuCoolerActivity.this)
                                    .getPrefrence().getLong(PreferenceUtils.Keys.LAST_GAME_BOOST_TIME, 0L),
                            getOptimizer().getConfig()) == true) {
                        launchCleanResultActivity(R.string.msg_already_boosted);
                    } else {
                         /*no non-game apps left to boost*/
                        mTvSubTitle.setVisibility(View.GONE);
                        mTvEmptyList.setVisibility(View.VISIBLE);
                        mTvEmptyList.setText(R.string.no_app_messing_with_games);
                        mBtnClean.setVisibility(View.GONE);
                        mRvCpuUsage.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    mRvCpuUsage.setVisibility(View.VISIBLE);
                    mTvSubTitle.setVisibility(View.VISIBLE);
                    mBtnClean.setVisibility(View.VISIBLE);
                    mBtnClean.setText(getString(R.string.boost_now));
                    mTvEmptyList.setVisibility(View.GONE);
                    // Copies the apps into the shared list, sorts them by RAM usage, and only then
                    // notifies the adapter, so rows appear in sorted order.
                    mRunningApplications.clear();
                    mRunningApplications.addAll(applicationList);
                    Utils.sortAppsAccToRamUsage(mRunningApplications);
                    mAdapter.notifyDataSetChanged();
                    mTvSubTitle.setText(formatSubtitle());
                    mProgressBar.setVisibility(View.GONE);

                    Map<String, Object> map = new HashMap<>();
                    // Read after notifyDataSetChanged, so this count equals the number of rows
                    // just added.
                    int pkgCount = mAdapter.getItemCount();
                    map.put(getString(R.string.key_cpu_app_count),
                            pkgCount); //add app count
                    map.put(getString(R.string.key_cpu_sys_app_count),
                            2);
                    AnalyticsManager.getInstance(getApplication()).sendLogEvent(
                            getString(R.string.event_name_cpu_cooler),
                            map);
                }
                logUIEvents(getString(R.string.key_game_boost_usage_page_view),
                        cpuCoolerResult.getApplicationList());
            }
        }, 2000L);

    }

    /**
     * The plural form is chosen by the list size, which is also the format argument; for example,
     * 3 apps selects the plural form filled with 3.
     */
    private String formatSubtitle() {
        Resources res = getResources();
        return res.getQuantityString(R.plurals.subtitle_cpu_cooler, mRunningApplications.size(),
                mRunningApplications.size());
    }

    @Override
    public void onCpuRefreshStarted() {
        startAnimationActivity();
        // The listener returns true for every touch, so the list cannot be scrolled or toggled
        // while the boost animation runs.
        mRvCpuUsage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void startAnimationActivity() {
        Intent intent = new Intent(this, AnimationActivity.class);
        intent.putExtra(AppConstants.ANIMATION_TYPE, AppConstants.Animation.GAME_BOOSTER);
        startActivity(intent);
    }

    @Override
    public void onCpuRefreshFinished(final CpuCoolerResult result) {

        mRunningApplications.clear();
        mAdapter.notifyDataSetChanged();

        // The current time becomes the last boost time, which the cooling-down, optimized-limit
        // and filtering checks read on the next visit.
        PreferenceUtils.getInstance(this).getPrefrence().edit()
                .putLong(PreferenceUtils.Keys.LAST_GAME_BOOST_TIME,
                        System.currentTimeMillis()).apply();

        logUIEvents(getString(R.string.key_game_boost_usage_page_view),
                result.getApplicationList());

        // Completion is broadcast 7000 ms later, giving the animation screen time to play before
        // it receives the message.
        mToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleTaskCompletion(getString(R.string.text_optimizer_game_boost_animation));
            }
        }, 7000L);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void registerPermissionObserver() {
        // The null check prevents a second subscription when the dialog is shown again.
        if (mPermissionObserver == null) {
            mPermissionObserver = new PermissionObserver(this);
            mPermissionObserver.subscribe(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    mIntrPermissionStatusChange);
        }
    }

    private void unRegisterPermissionObserver() {
        if (mPermissionObserver != null) {
            mPermissionObserver.unsubscribe();
            mPermissionObserver = null;
        }
    }

    private PermissionStatusChange mIntrPermissionStatusChange = new PermissionStatusChange() {
        @Override
        public void onPermissionStatusChanged(String permission) {
            // Acts only while an observer is registered and access is now granted; it unregisters
            // first, so repeated callbacks cannot restart the application twice.
            if (mPermissionObserver != null && Utils.isUsagePermissionGranted(new WeakReference<Context>(CpuCoolerActivity.this), Build.VERSION_CODES.N) == true) {
                unRegisterPermissionObserver();
                Utils.restartApplication(CpuCoolerActivity.this, 5);
            }
        }
    };

    /**
     * Broadcasts that the optimization task has completed.
     */
    private void handleTaskCompletion(String msg) {
        // The local broadcast stays inside the app process, where the animation screen can receive
        // it.
        Intent intent = new Intent(AnimationConstant.Actions.ACTION_COMPLETED);
        intent.putExtra(AnimationConstant.MESSAGE, msg);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
