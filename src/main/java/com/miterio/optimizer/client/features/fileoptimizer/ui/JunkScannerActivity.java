/*
 * Scans for junk files, shows them grouped by category, and deletes the groups and files the user
 * selects. onCreate either redirects to a result screen when cleaning ran recently, or builds the
 * list and starts a presenter scan: the application cache scan runs first, then the external scan,
 * and the presenter reports back through the JunkCleanerContract.View callbacks. The clean button
 * opens a confirmation dialog; deleting runs deleteExternalJunk, then deleteAllAppsCache, then
 * handleSystemCacheDeletion, which broadcasts the result to the animation screen after a delay.
 * mJunkInfoList is shared by every step: it backs the adapter, holds one title per category, and
 * gains or loses child rows as groups expand and collapse.
 */
package com.miterio.optimizer.client.features.fileoptimizer.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterio.optimizer.OptimizerResultListener;
import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.animation.AnimationActivity;
import com.miterio.optimizer.client.animation.AnimationConstant;
import com.miterio.optimizer.client.animation.AnimationSupportActivity;
import com.miterio.optimizer.client.base.DialogClickListener;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.fileoptimizer.JunkCleanerContract;
import com.miterio.optimizer.client.features.fileoptimizer.JunkCleanerPresenter;
import com.miterio.optimizer.client.features.getmorespace.CleanResultActivity;
import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceItemBase;
import com.miterio.optimizer.client.support.design.widget.AppBarStateChangeListener;
import com.miterio.optimizer.client.support.dialogs.DialogModel;
import com.miterio.optimizer.client.support.dialogs.FSFullScreenDialogFragment;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.client.utils.Utils;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.CleanUtil;
import com.miterio.optimizer.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Performs junk cleaning
 */

public final class JunkScannerActivity extends AnimationSupportActivity implements View.OnClickListener,
        JunkCleanerContract.View {
    private static final String TAG = JunkScannerActivity.class.getSimpleName();
    /**
     * Created and subscribed in onCreate. It is unsubscribed in onBackPressed or onDestroy,
     * whichever comes first; both check wasSubscribed so the view is never unsubscribed twice.
     */
    private JunkCleanerPresenter mPresenter;

    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private Button mBtnClean;
    private TextView mTvSize;
    private RecyclerView mRvJunk;
    private JunkItemsAdapter mGetMoreSpaceAdapter;

    /**
     * Flat list of adapter rows: one JunkInfoItemTitle per category, plus JunkInfoItem and
     * JunkInfoChildItem rows inserted right after their parent while it is expanded. The size sums
     * read only the title rows, so expanded rows are never counted twice.
     */
    private List<GetMoreSpaceItemBase> mJunkInfoList;
    /**
     * Running total of the sizes reported by onProgressUpdate. It is never reset in this class, so
     * it grows with every progress update for the life of the activity.
     */
    private long mIntermediateFileSize;

    private ProgressBar mProgress;

    /**
     * Set and cleared by the app bar listener. It lets the listener set the toolbar title once per
     * transition, and tells onProgressUpdate whether the toolbar title is currently showing the
     * size.
     */
    private boolean isCollapsed;
    /**
     * Makes updateSelectedInfo send the page-view event only the first time a non-zero selection
     * is shown.
     */
    private boolean mExecuteOnce = true;

    /**
     * Bytes reported as cleaned. It is set in handleSystemCacheDeletion before the delayed task
     * runs handleCleaningTaskCompleted, which formats it into the completion message.
     */
    private long mCleanJunkFileSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_scanner);

        // Log Junk Cleaner screen usage
        Map<String, Object> eventsMap = new HashMap<>();
        eventsMap.put(getString(R.string.key_junk_cleaner_ui_shown), true);
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_junk_cleaner),
                eventsMap);

        // The view is subscribed before any presenter call, so callbacks triggered by
        // initAdapterList and the scan below can reach this activity.
        mPresenter = new JunkCleanerPresenter(getOptimizer().getFileOptimizer());
        mPresenter.subscribeView(this);

        // Defaults to 0 when no cleaning was ever recorded. The value is written by
        // updateScannerPreference after system cache is cleaned.
        long lastCleanedTime = PreferenceUtils.getInstance(this).readPreference(PreferenceUtils.Keys.LAST_JUNK_CLEANED_TIME, 0L);
        if (Utils.isWithinOptimizedLimit(lastCleanedTime, getOptimizer().getConfig())) {
            Intent intent = new Intent(this, CleanResultActivity.class);
            intent.putExtra(AppConstants.CONTENT, getString(R.string.msg_cleaned_just_now));
            startActivity(intent);
            finish();
        } else {
            // populateInRecyclerView and getTotalJunkSize read mJunkInfoList, which is created
            // only in prepareAdapterList, so initAdapterList must have filled it before these
            // lines run. getApplicationsCache starts the scan chain, which continues to the
            // external cache in onGetApplicationsCacheComplete or onGetApplicationsCacheError.
            mPresenter.initAdapterList();
            populateInRecyclerView();
            updateSelectedInfo();
            mTvSize.setText(CleanUtil.formatShortFileSize(this, getTotalJunkSize()));
            mPresenter.getApplicationsCache();
        }
    }

    /**
     * The title starts empty because the app bar listener later puts the formatted junk size there
     * while the bar is collapsed.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initViews() {
        mAppBarLayout = findViewById(R.id.appbar_junk_scanner);
        mToolbar = findViewById(R.id.toolbar);
        mTvSize = findViewById(R.id.tv_size);
        mBtnClean = findViewById(R.id.btn_clean);
        mRvJunk = findViewById(R.id.rv_junk);
        mProgress = findViewById(R.id.progress);
        setupToolbar();
    }

    /**
     * Populate in RecyclerView
     */
    public void populateInRecyclerView() {

        // A single listener serves every row type and dispatches on the clicked item's class. For
        // titles and items, the action string separates expansion clicks from check clicks. An
        // item with no child files only refreshes the selection and the whole list, and child rows
        // go to handleDetailsChildClick.
        mGetMoreSpaceAdapter = new JunkItemsAdapter(mJunkInfoList, new ItemClickListener<GetMoreSpaceItemBase>() {
            @Override
            public void onItemClicked(View view, int position, GetMoreSpaceItemBase dataModel, String action) {

                if (dataModel instanceof JunkInfoItem) {

                    JunkInfoItem item = (JunkInfoItem) dataModel;
                    if (!CollectionUtils.isEmpty(item.getChildFiles())) {
                        handleItemClick(position, item, action);
                    } else {
                        updateSelectedInfo();
                        mGetMoreSpaceAdapter.notifyDataSetChanged();
                    }

                } else if (dataModel instanceof JunkInfoItemTitle)

                {
                    handleTitleClick(position, (JunkInfoItemTitle) dataModel, action);
                } else if (dataModel instanceof JunkInfoChildItem) {
                    handleDetailsChildClick(dataModel);
                }
            }
        });
        mRvJunk.setLayoutManager(new LinearLayoutManager(this));
        mRvJunk.setAdapter(mGetMoreSpaceAdapter);
    }

    /**
     * A system cache child cannot be deleted from here, so a confirmation dialog is shown; action
     * 0 opens the system app-details screen for that child's package. The selection and list
     * refresh run whether or not the dialog appears.
     */
    private void handleDetailsChildClick(final GetMoreSpaceItemBase dataModel) {
        if (((JunkInfoChildItem) dataModel).getJunkInfo().isSystemCache()) {
            final FSFullScreenDialogFragment dialog =
                    new FSFullScreenDialogFragment(this, getDialogModel());
            dialog.setCancelable(false);
            dialog.setDialogClickListener(new DialogClickListener() {
                @Override
                public void onActionSelected(int actionId) {
                    if (actionId == 0) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The "package:" URI scheme tells the app-details settings screen which
                        // installed package to show.
                        intent.setData(Uri.parse("package:" + ((JunkInfoChildItem) dataModel).getJunkInfo().getPackageName()));
                        startActivity(intent);
                    }
                }
            });
            // Showing a dialog on an activity that is already finishing is skipped.
            if (!isFinishing()) {
                dialog.show();
            }
        }
        updateSelectedInfo();
        mGetMoreSpaceAdapter.notifyDataSetChanged();
    }

    @NonNull
    private DialogModel getDialogModel() {
        return new DialogModel.Builder()
                .iconId(R.drawable.ic_clean_junk_file)
                .title(getString(R.string.clean_junk_files_dialog_title))
                .info(getString(R.string.clean_junk_files_dialog_info))
                .btnOk(getString(R.string.permisison_dialog_delete))
                .btnCancel(getString(R.string.permission_dialog_cancel))
                .build();
    }

    /**
     * The button is shown only when something is selected and the progress bar is not visible, so
     * during a scan or a clean it stays hidden even if the selection changes. For example, a
     * selection of 0 bytes always sets it to GONE.
     */
    private void updateSelectedInfo() {
        long junkSelectedSize = getSelectedJunkSize();
        if (junkSelectedSize > 0 && mProgress.getVisibility() != View.VISIBLE) {
            mBtnClean.setVisibility(View.VISIBLE);
            String btnText = String.format(getString(R.string.clean_junk_btn_text), CleanUtil.formatShortFileSize(this, junkSelectedSize));

            // send view page analytics event
            if (mExecuteOnce) {
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_junk_files_usage_page_view), junkSelectedSize);
                mExecuteOnce = false;
            }
            mBtnClean.setText(btnText);
        } else {
            mBtnClean.setVisibility(View.GONE);
        }
    }

    /**
     * Sums over title rows only. A checked group adds its full getGroupSize; an unchecked group
     * adds only getGroupSelectedFileSize. Example: group A checked at 10 MB plus group B unchecked
     * with 3 MB of selected children gives 13 MB.
     */
    private long getSelectedJunkSize() {
        long selectedSize = 0;
        for (GetMoreSpaceItemBase base : mJunkInfoList) {

            boolean isSelected = false;
            if (base instanceof JunkInfoItemTitle) {
                isSelected = ((JunkInfoItemTitle) base).isGroupChecked();
            }

            if (isSelected) {
                selectedSize += ((JunkInfoItemTitle) base).getGroupSize();
            } else if (base instanceof JunkInfoItemTitle) {
                selectedSize += ((JunkInfoItemTitle) base).getGroupSelectedFileSize();
            }
        }
        return selectedSize;
    }

    /**
     * Adds getGroupSize of every title row and ignores expanded child rows; an empty list gives 0.
     */
    private long getTotalJunkSize() {
        long totalSize = 0;

        if (!mJunkInfoList.isEmpty()) {
            for (GetMoreSpaceItemBase base : mJunkInfoList) {

                if (base instanceof JunkInfoItemTitle) {
                    totalSize += ((JunkInfoItemTitle) base).getGroupSize();
                }
            }
        }
        return totalSize;
    }

    /**
     * Action strings other than expansion and check are ignored.
     */
    protected void handleTitleClick(int position, JunkInfoItemTitle dataModel, String action) {
        if (TextUtils.equals(action, AppConstants.ITEM_EXPANSION)) {

            handleItemTitleExpansionClick(position, dataModel);

        } else if (TextUtils.equals(action, AppConstants.ITEM_CHECKED)) {
            handleItemTitleCheckClick(position, dataModel);
        }
    }

    /**
     * Posting to the RecyclerView defers the update until after the current click dispatch, so the
     * adapter is not notified while the view is still handling the event.
     */
    private void handleItemTitleCheckClick(final int position, final JunkInfoItemTitle dataModel) {
        mRvJunk.post(new Runnable() {
            @Override
            public void run() {
                if (!CollectionUtils.isEmpty(dataModel.getChildFiles())) {
                    updateSelectedInfo();
                    if (dataModel.isExpanded()) {
                        // Only the visible child rows right after the title are refreshed.
                        // Example: a title at position 2 with 4 expanded children in a 10-row list
                        // gives notifyItemRangeChanged(3, 4). If the count is not smaller than the
                        // adapter's item count, the whole list is refreshed instead.
                        int totalChildItems = dataModel.getExpandedChildCount();

                        if (totalChildItems < mGetMoreSpaceAdapter.getItemCount()) {
                            mGetMoreSpaceAdapter.notifyItemRangeChanged(position + 1, totalChildItems);
                        } else {
                            mGetMoreSpaceAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * The title's isExpanded value, as it stands when the posted task runs, picks the branch: true
     * inserts the children and false removes them. Titles without child files do nothing.
     */
    private void handleItemTitleExpansionClick(final int position, final JunkInfoItemTitle dataModel) {
        mRvJunk.post(new Runnable() {
            @Override
            public void run() {
                List<JunkInfoItem> childFiles = dataModel.getChildFiles();
                if (!CollectionUtils.isEmpty(childFiles)) {
                    if (dataModel.isExpanded()) {
                        //expand children list
                        mJunkInfoList.addAll(position + 1, childFiles);
                        mGetMoreSpaceAdapter.notifyItemRangeInserted(position + 1, childFiles.size());
                    } else {
                        // close children list
                        mJunkInfoList.removeAll(childFiles);
                        for (JunkInfoItem item : childFiles) {
                            // A child that was itself expanded is flagged collapsed and passed to
                            // handleItemExpansionClick, which posts another task that takes its
                            // own child rows out of the list. The full refresh below is used
                            // because the removed rows may not form one contiguous range.
                            if (item.isExpanded()) {
                                item.setExpanded(!item.isExpanded());
                                handleItemExpansionClick(position, item);
                            }
                        }
                        mGetMoreSpaceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Dispatches an item click like handleTitleClick does; other action strings are ignored.
     */
    protected void handleItemClick(int position, JunkInfoItem dataModel, String action) {
        if (TextUtils.equals(action, AppConstants.ITEM_EXPANSION)) {
            handleItemExpansionClick(position, dataModel);
        } else if (TextUtils.equals(action, AppConstants.ITEM_CHECKED)) {
            handleItemCheckClick(dataModel);
        }
    }

    /**
     * After a check change on an item with children, both the button and the whole list are
     * refreshed; items without children are handled by the list listener instead.
     */
    private void handleItemCheckClick(final JunkInfoItem dataModel) {
        mRvJunk.post(new Runnable() {
            @Override
            public void run() {
                if (!CollectionUtils.isEmpty(dataModel.getChildFiles())) {
                    updateSelectedInfo();
                    mGetMoreSpaceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Works like the title version but one level down: JunkInfoChildItem rows are inserted at
     * position + 1, and on collapse they are removed with a matching ranged notification of
     * childFiles.size() rows.
     */
    private void handleItemExpansionClick(final int position, final JunkInfoItem dataModel) {
        mRvJunk.post(new Runnable() {
            @Override
            public void run() {
                List<JunkInfoChildItem> childFiles = dataModel.getChildFiles();
                if (!CollectionUtils.isEmpty(childFiles)) {
                    if (dataModel.isExpanded()) {
                        mJunkInfoList.addAll(position + 1, childFiles);
                        mGetMoreSpaceAdapter.notifyItemRangeInserted(position + 1, childFiles.size());
                    } else {
                        // close children list
                        mJunkInfoList.removeAll(childFiles);
                        mGetMoreSpaceAdapter.notifyItemRangeRemoved(position + 1, childFiles.size());
                    }
                }
            }
        });
    }

    @Override
    protected void setupViewListeners() {
        mBtnClean.setOnClickListener(this);

        // The state values are passed through as integers. State 2 is handled once while
        // isCollapsed is false, and states 1 and 3 reset both the flag and the title; any other
        // state changes nothing.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state, int verticalOffset) {
                if (state == 2 && !isCollapsed) {
                    isCollapsed = true;
                    long totalJunkSize = getTotalJunkSize();
                    // With a total of 0, the title stays empty even though the flag is set.
                    if (totalJunkSize > 0) {

                        String titleText = CleanUtil.formatShortFileSize(JunkScannerActivity.this, totalJunkSize);
                        mToolbar.setTitle(titleText);
                    }
                } else if (state == 1 || state == 3) {
                    mToolbar.setTitle("");
                    isCollapsed = false;
                }
            }
        });
    }

    /**
     * Unlike updateSelectedInfo, this checks the total junk size rather than the selection. Hiding
     * the progress bar also lets later updateSelectedInfo calls show the button again.
     */
    private void hideProgressAndShowButton() {
        if (getTotalJunkSize() > 0) {
            mBtnClean.setVisibility(View.VISIBLE);
        }
        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Action 0 starts the deletion chain with clearExternalJunk, and any other action only
        // logs a cancel. The warning page-view event is logged only when the dialog is actually
        // shown, but the button-click event is logged every time.
        if (view.getId() == R.id.btn_clean) {

            // show dialog to user
            final FSFullScreenDialogFragment dialog = new FSFullScreenDialogFragment(this, getDialogModel());
            dialog.setCancelable(false);
            dialog.setDialogClickListener(new DialogClickListener() {
                @Override
                public void onActionSelected(int actionId) {
                    if (actionId == 0) {

                        //  handle delete button selection
                        clearExternalJunk();
                        //  log analytics event
                        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_junk_files_warning_button_click), getString(R.string.value_optimizer_delete));

                    } else {

                        //  log analytics event
                        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_junk_files_warning_button_click), getString(R.string.value_optimizer_cancel));
                    }
                }
            });
            if (!isFinishing()) {
                dialog.show();

                // log analytics event
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_junk_files_warning_page_view), true);
            }

            sendAmplitudeEvents(getString(R.string.key_optimizer_eng_junk_files_files_usage_button_click), getString(R.string.value_optimizer_clean_junk_files));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is logged; navigation itself is left to the superclass.
        if (item.getItemId() == android.R.id.home) {
            //log analytics event
            sendAmplitudeEvents(getString(R.string.key_optimizer_eng_junk_files_usage_back_arrow_click), true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects the selected children of the title with id 0 only. It runs from both the completion
     * and the error callback of the external deletion, so this step happens even when external
     * deletion fails.
     */
    private void clearAppCache() {
        final List<JunkInfo> selectedFileList = new ArrayList<>();
        for (GetMoreSpaceItemBase base : mJunkInfoList) {
            if (base instanceof JunkInfoItemTitle) {
                JunkInfoItemTitle temp = (JunkInfoItemTitle) base;
                if (temp.getId() == 0) {
                    selectedFileList.addAll(temp.getSelectedChildFiles());
                }
            }
        }

        getOptimizer().getFileOptimizer().deleteAllAppsCache(selectedFileList, new OptimizerResultListener<JunkResult>() {

            @Override
            public void onStart() {
                mProgress.setVisibility(View.VISIBLE);
                mBtnClean.setVisibility(View.GONE);
            }

            // The same selected list is passed on so handleSystemCacheDeletion can decide whether
            // to record the cleaning time.
            @Override
            public void onComplete(JunkResult result) {
                handleSystemCacheDeletion(selectedFileList);
            }

            @Override
            public void onError(Exception e) {
                Logger.e(TAG, "Exception cleaning internal junk");
                // A failure here tells the animation screen through a local broadcast instead of
                // going through handleSystemCacheDeletion.
                handleCleaningTaskFailed();
            }

            @Override
            public void onUpdate(JunkResult result) {
                super.onUpdate(result);
                mProgress.setVisibility(View.VISIBLE);
                mBtnClean.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                Logger.d(TAG, "OnCancelled clearappcache");

            }
        });
    }

    private void handleSystemCacheDeletion(final List<JunkInfo> selectedFileList) {

        // Measured before removeClearedExternalCache empties the external groups, so this size
        // still includes the external bytes that were just deleted.
        final long selectedJunkSize = getSelectedJunkSize();
        // Below API 23 the whole selection is reported as cleaned. From API 23 on, the external
        // groups are emptied first; if system cache is still selected, the user either goes to app
        // settings (action 0) or reports the rest (action 1). Example: 50 MB selected with 20 MB
        // of system cache, followed by action 1, reports 30 MB.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            updateScannerPreference(selectedFileList);
            mCleanJunkFileSize = selectedJunkSize;
            PreferenceUtils.getInstance(JunkScannerActivity.this).writePreference(PreferenceUtils.Keys.CLEAN_JUNK_SIZE, mCleanJunkFileSize);

                    /* log amplitude event to report total junk cleaned */
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put(getString(R.string.key_total_junk_cleaned), mCleanJunkFileSize);
            AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_junk_cleaner),
                    eventMap);
            // The completion broadcast is delayed by 7000 ms through the toolbar's message queue,
            // and the size is written to preferences and analytics beforehand.
            mToolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleCleaningTaskCompleted();
                }
            }, 7000);
        } else {
            removeClearedExternalCache();
            mGetMoreSpaceAdapter.notifyDataSetChanged();
            if (getSelectedSystemCacheSize() > 0) {
                updateSelectedInfo();
                final FSFullScreenDialogFragment dialog = new FSFullScreenDialogFragment(this, getDialogModel());
                dialog.setCancelable(false);
                dialog.setDialogClickListener(new DialogClickListener() {
                    @Override
                    public void onActionSelected(int actionId) {
                        if (actionId == 0) {
                            // The cleaning time is recorded, the system app-list settings screen
                            // is opened, and this activity finishes without sending a completion
                            // broadcast.
                            updateScannerPreference(selectedFileList);
                            Intent intent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                            startActivity(intent);
                            finish();
                        } else if (actionId == 1) {
                            mCleanJunkFileSize = selectedJunkSize - getSelectedSystemCacheSize();
                            PreferenceUtils.getInstance(JunkScannerActivity.this).writePreference(PreferenceUtils.Keys.CLEAN_JUNK_SIZE, mCleanJunkFileSize);

                            /* log amplitude event to report total junk cleaned */
                            Map<String, Object> eventMap = new HashMap<>();
                            eventMap.put(getString(R.string.key_total_junk_cleaned), mCleanJunkFileSize);
                            AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_junk_cleaner),
                                    eventMap);
                            mToolbar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handleCleaningTaskCompleted();
                                }
                            }, 7000);
                        }
                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
            } else {
                // No system cache is selected, so every selected byte counts as cleaned.
                mCleanJunkFileSize = selectedJunkSize;
                PreferenceUtils.getInstance(JunkScannerActivity.this).writePreference(PreferenceUtils.Keys.CLEAN_JUNK_SIZE, mCleanJunkFileSize);

                    /* log amplitude event to report total junk cleaned */
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put(getString(R.string.key_total_junk_cleaned), mCleanJunkFileSize);
                AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_junk_cleaner),
                        eventMap);
                mToolbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleCleaningTaskCompleted();
                    }
                }, 7000);
            }
        }
    }

    /**
     * Writes the current time once for each system cache entry in the list, so the stored time
     * changes only when at least one of them is system cache. onCreate reads this value to decide
     * whether to skip scanning.
     */
    private void updateScannerPreference(List<JunkInfo> selectedFileList) {
        for (JunkInfo info : selectedFileList) {
            if (info.isSystemCache()) {
                PreferenceUtils.getInstance(JunkScannerActivity.this).writePreference(PreferenceUtils.Keys.LAST_JUNK_CLEANED_TIME,
                        System.currentTimeMillis());
            }
        }
    }

    /**
     * Assigns instead of adding, so the result comes from the last title with id 0 in the list, or
     * 0 when there is none.
     */
    private long getSelectedSystemCacheSize() {
        long selectedSize = 0;
        for (GetMoreSpaceItemBase base : mJunkInfoList) {
            if (base instanceof JunkInfoItemTitle) {
                JunkInfoItemTitle temp = (JunkInfoItemTitle) base;
                if (temp.getId() == 0) {
                    selectedSize = temp.getSelectedSystemCacheSize();
                }
            }
        }
        return selectedSize;
    }

    /**
     * Titles with ids 1, 2 and 3 stay in the list but get empty child lists, which drops their
     * children from later size and selection reads that depend on those lists.
     */
    private void removeClearedExternalCache() {
        for (GetMoreSpaceItemBase base : mJunkInfoList) {
            if (base instanceof JunkInfoItemTitle) {
                JunkInfoItemTitle temp = (JunkInfoItemTitle) base;
                if (temp.getId() == 1 ||
                        temp.getId() == 3 ||
                        temp.getId() == 2) {
                    temp.setChildFiles(new ArrayList<>());
                }
            }
        }
    }


    /**
     * Collects the selected children of the titles with ids 1, 2 and 3. onStart hides the button,
     * shows progress and launches the animation screen. Completion and error both continue to
     * clearAppCache, while cancellation only logs.
     */
    private void clearExternalJunk() {
        final List<JunkInfo> selectedFileList = new ArrayList<>();
        for (GetMoreSpaceItemBase base : mJunkInfoList) {
            if (base instanceof JunkInfoItemTitle) {
                JunkInfoItemTitle temp = (JunkInfoItemTitle) base;
                if (temp.getId() == 1 ||
                        temp.getId() == 3 ||
                        temp.getId() == 2) {
                    selectedFileList.addAll(temp.getSelectedChildFiles());
                }
            }
        }
        getOptimizer().getFileOptimizer().deleteExternalJunk(selectedFileList, new OptimizerResultListener<JunkResult>() {
            @Override
            public void onStart() {
                mProgress.setVisibility(View.VISIBLE);
                mBtnClean.setVisibility(View.GONE);

                // display animation
                showAnimationTask();
                // Log clean junk analytics
                sendAmplitudeEvents(getString(R.string.key_optimizer_eng_junk_files_progress_page_view), true);
            }

            @Override
            public void onComplete(JunkResult result) {
                clearAppCache();
            }

            @Override
            public void onError(Exception e) {
                Logger.e(TAG, "Exception cleaning external junk");
                clearAppCache();
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                Logger.d(TAG, "OnCancelled clearappcache external");

            }
        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    protected void onDestroy() {
        // The presenter may already have been unsubscribed in onBackPressed, hence the check.
        if (mPresenter.wasSubscribed(this)) {
            mPresenter.unsubscribeView(this);
        }
        super.onDestroy();
    }

    @Override
    public void prepareAdapterList(Map<Integer, List<JunkInfoItem>> junkInfoMap) {

        // The list is created on the first call; later calls clear and refill the same object,
        // which also drops any expanded child rows.
        if (mJunkInfoList == null) {
            mJunkInfoList = new ArrayList<>();
        }
        mJunkInfoList.clear();
        int[] arrayOfKeys = mPresenter.getJunkCategoryKeys();
        int titleIndex = 0;

        // titleIndex advances for every key, including keys missing from the map, so the names
        // array stays aligned with the keys array. Example: keys {0,1,2,3} with no entry for 1
        // gives titles 0, 2 and 3 named from names[0], names[2] and names[3].
        for (int key : arrayOfKeys) {
            List<JunkInfoItem> child = junkInfoMap.get(key);
            if (junkInfoMap.get(key) != null) {
                JunkInfoItemTitle model = new JunkInfoItemTitle();
                model.setTitleName(getString(mPresenter.getJunkCategoryNames()[titleIndex]));
                model.setId(key);
                model.setChildFiles(child);
                mJunkInfoList.add(model);
            }
            titleIndex++;
        }
    }

    @Override
    public void onGetApplicationsCacheStart() {
        // The progress bar being visible also makes updateSelectedInfo keep the button hidden
        // until hideProgressAndShowButton runs.
        mProgress.setVisibility(View.VISIBLE);
        mBtnClean.setVisibility(View.GONE);
    }

    @Override
    public void onGetExternalCacheStart() {

    }

    @Override
    public void onProgressUpdate(JunkResult result) {
        // Each update adds its own size to the running total; the text and the toolbar title
        // change only once that total is above 0.
        mIntermediateFileSize = mIntermediateFileSize + result.getProgressInfo().getSize();
        String formattedSize = CleanUtil.formatShortFileSize(this, mIntermediateFileSize);
        if (mIntermediateFileSize > 0) {
            mTvSize.setText(formattedSize);
            if (isCollapsed) {
                mToolbar.setTitle(formattedSize);
            }
        }
    }

    @Override
    public void updateCacheList(Map<Integer, List<JunkInfoItem>> junkInfoMap) {
        // The list is rebuilt at once, while the adapter refresh, total text and button update are
        // posted to run afterwards on the size view's queue.
        prepareAdapterList(junkInfoMap);
        mTvSize.post(new Runnable() {
            @Override
            public void run() {
                mGetMoreSpaceAdapter.notifyDataSetChanged();
                String totalFormatedSize = CleanUtil.formatShortFileSize(JunkScannerActivity.this, getTotalJunkSize());
                mTvSize.setText(totalFormatedSize);
                updateSelectedInfo();
            }
        });
    }

    @Override
    public void onGetApplicationsCacheComplete(JunkResult result) {
        // The external scan starts whether the application cache scan completed or failed.
        mPresenter.getExternalCache();
    }

    @Override
    public void onGetApplicationsCacheError(String message) {
        mPresenter.getExternalCache();
    }

    @Override
    public void onGetExternalCacheComplete(JunkResult result) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put(getString(R.string.key_total_junk_shown), getTotalJunkSize());
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_junk_cleaner),
                eventMap);
    }

    @Override
    public void onGetExternalCacheError(String message) {
        hideProgressAndShowButton();
    }

    @Override
    public void cancelProgress() {
        hideProgressAndShowButton();
    }

    @Override
    public void networkError() {

    }

    @Override
    public void serverError() {

    }

    @Override
    public void onAnimationComplete() {
        finish();
    }

    /**
     * Starts the cleaning animation screen
     */
    private void showAnimationTask() {
        // The extra selects the junk scanner animation. This activity stays underneath and
        // finishes in onAnimationComplete.
        Intent intent = new Intent(this, AnimationActivity.class);
        intent.putExtra(AppConstants.ANIMATION_TYPE, AppConstants.Animation.JUNK_SCANNER);
        startActivity(intent);

        Logger.d(TAG, "Started Animation");
    }

    /**
     * Broadcasts that the cleaning task failed
     */

    private void handleCleaningTaskFailed() {
        Logger.d(TAG, "Task Cancelled");
        // LocalBroadcastManager delivers only to receivers in this process. The failure message
        // and task id 1000 go with the action.
        Intent onFailed = new Intent(AnimationConstant.Actions.ACTION_FAILED);
        onFailed.putExtra(AnimationConstant.MESSAGE, getString(R.string.text_could_not_completed_your_task));
        onFailed.putExtra(AnimationConstant.TASK_NAME, 1000);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(onFailed);
    }

    /**
     * Broadcasts that the cleaning task completed
     */
    private void handleCleaningTaskCompleted() {
        Logger.d(TAG, "Task Completed");
        Intent onComplete = new Intent(AnimationConstant.Actions.ACTION_COMPLETED);
        // Reads mCleanJunkFileSize, so the callers set it before posting this task.
        String cleanJunkFormattedSize = CleanUtil.formatShortFileSize(getApplicationContext(), mCleanJunkFileSize);
        onComplete.putExtra(AnimationConstant.MESSAGE, String.format(getString(R.string.msg_cleaned), cleanJunkFormattedSize));
        onComplete.putExtra(AnimationConstant.TASK_NAME, 1000);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(onComplete);

        // log analytics event to report confirmation screen usage
        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_junk_files_confirmation_page_view), mCleanJunkFileSize);
    }

    /**
     * Wraps a single key and value in its own event, under event_name_junk_files rather than the
     * event_junk_cleaner event used elsewhere in this class.
     */
    private void sendAmplitudeEvents(String initiator, Object initiatorValue) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put(initiator, initiatorValue);
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_name_junk_files),
                eventMap);
    }

    @Override
    public void onBackPressed() {
        // Unsubscribing before the back navigation keeps later presenter callbacks away from this
        // view; the check in onDestroy then skips a second unsubscribe.
        if (mPresenter.wasSubscribed(this)) {
            mPresenter.unsubscribeView(this);
        }
        super.onBackPressed();
    }

}
