/*
 * Runs the game boost screen. It asks the presenter to scan for game junk, showing a growing total
 * while results stream in. The findings are listed as expandable groups whose rows can be checked.
 * A confirmation dialog then sends the selected entries to be boosted. mGamesJunkList is the
 * single list shared with the adapter, so it is edited in place and the adapter is notified after
 * each change. During boosting an AnimationActivity is started, and a local ACTION_COMPLETED
 * broadcast goes out 7 seconds after the boost completes or fails.
 */
package com.miterio.optimizer.client.features.gameboost.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.animation.AnimationActivity;
import com.miterio.optimizer.client.animation.AnimationConstant;
import com.miterio.optimizer.client.animation.AnimationSupportActivity;
import com.miterio.optimizer.client.base.DialogClickListener;
import com.miterio.optimizer.client.base.ItemClickListener;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoChildItem;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoItem;
import com.miterio.optimizer.client.features.gameboost.GameBoostContract;
import com.miterio.optimizer.client.features.gameboost.GameBoostPresenter;
import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceItemBase;
import com.miterio.optimizer.client.support.design.widget.AppBarStateChangeListener;
import com.miterio.optimizer.client.support.dialogs.DialogModel;
import com.miterio.optimizer.client.support.dialogs.FSFullScreenDialogFragment;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.client.utils.Logger;
import com.miterio.optimizer.client.utils.PreferenceUtils;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.CleanUtil;
import com.miterio.optimizer.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameBoostActivity extends AnimationSupportActivity
        implements View.OnClickListener, GameBoostContract.View {

    private static final String TAG = GameBoostActivity.class.getSimpleName();
    private static final String ACTION_ITEM_CHECK = "ItemCheck";
    private static final String ACTION_ITEM_EXPANSION = "ItemExpansion";
    /**
     * Holds group items plus, while a group is expanded, its child rows inserted right after it.
     * The adapter gets this same list object, so it must never be reassigned.
     */
    private List<GetMoreSpaceItemBase> mGamesJunkList = new ArrayList<>();
    private Toolbar mToolbar;
    private TextView mTvSize;
    private Button mBtnClean;
    private RecyclerView mRvJunk;
    private GameBoostAdapter mGameBoostAdapter;
    private ProgressBar mProgress;
    private RelativeLayout mRlAlert;
    /**
     * Tracks whether the app bar is currently collapsed, so the toolbar title is set once per
     * collapse and progress updates know whether to mirror the size there.
     */
    private boolean mIsCollapsed;
    private AppBarLayout mAppBarLayout;
    /**
     * Running total of sizes reported by scan progress updates; it is only ever added to.
     */
    private long mIntermediateFileSize;
    private GameBoostPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_boost);

        Map<String, Object> map = new HashMap<>();
        map.put(getString(R.string.key_game_boost_ui_shown), true);
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_game_boost), map);

        // The view is subscribed before the fetch starts, so the first presenter callbacks already
        // have a view to reach.
        mPresenter = new GameBoostPresenter(getOptimizer().getGameBooster());
        mPresenter.subscribeView(this);
        populateInRecyclerView();

        updateSelectedInfo();
        // The list is still empty here, so this shows a size of zero until the scan reports data.
        mTvSize.setText(CleanUtil.formatShortFileSize(this, getTotalJunkSize()));

        mPresenter.fetchGameJunks();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initViews() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar_junk_scanner);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvSize = (TextView) findViewById(R.id.tv_size);
        mBtnClean = (Button) findViewById(R.id.btn_clean);
        mRvJunk = (RecyclerView) findViewById(R.id.rv_junk);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mRlAlert = (RelativeLayout) findViewById(R.id.rl_alert);
        setupToolbar(); //after initializing everything
    }

    public void populateInRecyclerView() {
        mGameBoostAdapter = new GameBoostAdapter(mGamesJunkList,
                new ItemClickListener<GetMoreSpaceItemBase>() {
                    @Override
                    public void onItemClicked(View view, int position, GetMoreSpaceItemBase dataModel, String actionId) {
                        // Groups that have children get check or expand handling. Childless groups
                        // and child rows only refresh the selection button and redraw the list.
                        if (dataModel instanceof JunkInfoItem) {
                            JunkInfoItem junkInfoItem = (JunkInfoItem) dataModel;

                            if (!CollectionUtils.isEmpty(junkInfoItem.getChildFiles())) {
                                handleItemClick(position,
                                        junkInfoItem, actionId);
                            } else {
                                updateSelectedInfo();
                                mGameBoostAdapter.notifyDataSetChanged();
                            }
                        } else {
                            updateSelectedInfo();
                            mGameBoostAdapter.notifyDataSetChanged();
                        }
                    }
                });

        mRvJunk.setLayoutManager(new LinearLayoutManager(this));
        mRvJunk.setAdapter(mGameBoostAdapter);
    }

    private void updateSelectedInfo() {
        // The button appears only when something is selected and the progress bar is not VISIBLE.
        // INVISIBLE, as set after a scan, counts as not visible.
        if (getSelectedJunkSize() > 0 && mProgress.getVisibility() != View.VISIBLE) {
            mBtnClean.setVisibility(View.VISIBLE);
            mBtnClean.setText(getString(R.string.boost_now));
        } else {
            mBtnClean.setVisibility(View.GONE);
        }
    }

    private long getSelectedJunkSize() {
        long size = 0;

        for(GetMoreSpaceItemBase junkInfo : mGamesJunkList) {

            // A checked group counts its full size, while an unchecked group counts only its
            // selected files. For example, an unchecked 100 MB group with selected children of 30
            // MB and 20 MB adds 50 MB. Child rows are not JunkInfoItems, so they are skipped and
            // never counted twice.
            if (junkInfo instanceof JunkInfoItem && ((JunkInfoItem) junkInfo).isGroupChecked()) {
                size += ((JunkInfoItem) junkInfo).getGroupSize();
            } else if (junkInfo instanceof JunkInfoItem) {
                size += ((JunkInfoItem) junkInfo).getGroupSelectedFileSize();
            }
        }

        return size;
    }

    private long getTotalJunkSize() {
        long size = 0;

        if (!mGamesJunkList.isEmpty()) {

            for(GetMoreSpaceItemBase junkInfo : mGamesJunkList) {

                // Only group items are summed, so totals stay the same whether or not groups are
                // expanded.
                if (junkInfo instanceof JunkInfoItem) {
                    size += ((JunkInfoItem) junkInfo).getGroupSize();
                }
            }
        }

        return size;
    }

    private void handleItemClick(int position, JunkInfoItem junkData, String actionId) {
        // Action ids other than these two are ignored.
        if (TextUtils.equals(actionId, ACTION_ITEM_EXPANSION)) {
            handleItemExpansionClick(position, junkData);
        } else if (TextUtils.equals(actionId, ACTION_ITEM_CHECK)) {
            handleItemCheckClick(position, junkData);
        }
    }

    private void handleItemCheckClick(final int position, final JunkInfoItem dataModel) {
        // The work is posted to the RecyclerView so it runs after the current click handling, not
        // while the adapter is dispatching it.
        mRvJunk.post(new Runnable() {
            @Override
            public void run() {
                List<JunkInfoChildItem> childFiles = dataModel.getChildFiles();

                if (!CollectionUtils.isEmpty(childFiles)) {
                    updateSelectedInfo();

                    // When expanded, the children sit at positions position+1 to position+n, so
                    // only those rows are refreshed; otherwise the whole list is redrawn.
                    if (dataModel.isExpanded()) {
                        mGameBoostAdapter.notifyItemRangeChanged(position + 1, childFiles.size());
                    } else {
                        mGameBoostAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void handleItemExpansionClick(final int position, final JunkInfoItem dataModel) {
        mRvJunk.post(new Runnable() {
            @Override
            public void run() {
                List<JunkInfoChildItem> childFiles = dataModel.getChildFiles();

                if (!CollectionUtils.isEmpty(childFiles)) {
                    if (dataModel.isExpanded()) {
                        // Children are inserted directly after their group. For a group at
                        // position 2 with 3 children, rows 3 to 5 are added; collapsing removes
                        // those same objects and reports the same range.
                        mGamesJunkList.addAll(position + 1, childFiles);
                        mGameBoostAdapter.notifyItemRangeInserted(position + 1, childFiles.size());
                    } else {
                        mGamesJunkList.removeAll(childFiles);
                        mGameBoostAdapter.notifyItemRangeRemoved(position + 1, childFiles.size());
                    }
                }
            }
        });
    }

    @Override
    protected void setupViewListeners() {
        mBtnClean.setOnClickListener(this);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state, int verticalOffset) {
                // state 2: collapsed; states 1 and 3: not collapsed
                if (state == 2 && !mIsCollapsed) {
                    mIsCollapsed = true;
                    long totalJunkSize = getTotalJunkSize();
                    // With nothing found, the collapsed title falls back to the feature name
                    // instead of showing a zero size.
                    if(totalJunkSize > 0) {
                        mToolbar.setTitle(CleanUtil.formatShortFileSize(GameBoostActivity.this, totalJunkSize));
                    } else {
                        mToolbar.setTitle(getString(R.string.text_home_screen_game_boost));
                    }
                } else if (state == 1 || state == 3) {
                    mToolbar.setTitle("");
                    mIsCollapsed = false;
                }
            }
        });
    }

    private void hideProgressAndShowButton() {
        // After a scan, the button is shown whenever any junk exists. If nothing was found, the
        // empty-state alert replaces the list and the app bar is collapsed.
        if(getTotalJunkSize() > 0) {
            mBtnClean.setVisibility(View.VISIBLE);
        } else {
            mRlAlert.setVisibility(View.VISIBLE);
            mRvJunk.setVisibility(View.GONE);
            mAppBarLayout.setExpanded(false);
        }

        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_clean) {
            DialogModel model = new DialogModel.Builder()
                    .iconId(R.drawable.ic_clean_junk_file)
                    .title(getString(R.string.text_warning))
                    .info(getString(R.string.delete_confirm_message))
                    .btnOk(getString(R.string.delete))
                    .btnCancel(getString(R.string.text_cancel)).build();
            FSFullScreenDialogFragment dialog = new FSFullScreenDialogFragment(this, model);
            // The dialog cannot be dismissed by tapping outside it; only its buttons close it.
            dialog.setCancelable(false);
            dialog.setDialogClickListener(new DialogClickListener() {
                @Override
                public void onActionSelected(int id) {
                    // 0 is the confirm button
                    if (id == 0) {
                        boostGames();
                    }
                }
            });

            // Showing a dialog on a finishing activity is skipped.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    private void boostGames() {
        List<JunkInfo> selectedJunkList = new ArrayList<>();

        for (GetMoreSpaceItemBase base : mGamesJunkList) {

            if (base instanceof JunkInfoItem) {

                // A selected group sends its whole JunkInfo; otherwise only its selected children
                // are added, which may be none.
                if (base.isSelected()) {
                    selectedJunkList.add(((JunkInfoItem) base).getJunkInfo());
                } else {
                    selectedJunkList.addAll(((JunkInfoItem) base).getSelectedChildFiles());
                }
            }
        }

        mPresenter.boostGames(selectedJunkList);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onFetchGameJunksStart() {
        mProgress.setVisibility(View.VISIBLE);
        mBtnClean.setVisibility(View.GONE);
    }

    @Override
    public void onProgressUpdate(JunkResult result) {
        // Each update adds its progress size to the running total. The text changes only once the
        // total is above zero, and the toolbar mirrors it only while collapsed.
        mIntermediateFileSize += result.getProgressInfo().getSize();
        String tmpSize = CleanUtil.formatShortFileSize(this, mIntermediateFileSize);
        if(mIntermediateFileSize > 0) {
            mTvSize.setText(tmpSize);

            if(mIsCollapsed) {
                mToolbar.setTitle(tmpSize);
            }
        }
    }

    @Override
    public void onFetchGameJunksComplete(final List<GetMoreSpaceItemBase> result) {
        // The shared list is refilled in place so the adapter, which holds the same object, sees
        // the new items.
        mGamesJunkList.clear();
        mGamesJunkList.addAll(result);

        // This runs after the presenter's cancelProgress call, so updateSelectedInfo sees the
        // progress bar hidden and can show the button.
        mTvSize.post(new Runnable() {
            @Override
            public void run() {
                mGameBoostAdapter.notifyDataSetChanged();
                long totalJunkSize = getTotalJunkSize();
                String tmpSize = CleanUtil.formatShortFileSize(GameBoostActivity.this, totalJunkSize);
                mTvSize.setText(tmpSize);
                updateSelectedInfo();

                Map<String, Object> map = new HashMap<>();
                // Only group items are in the list at this point, so the count is the number of
                // groups found.
                map.put(getString(R.string.key_total_games_found), mGamesJunkList.size());
                map.put(getString(R.string.key_total_bytes_shown), totalJunkSize);
                AnalyticsManager.getInstance(GameBoostActivity.this.getApplication()).sendLogEvent(getString(R.string.event_game_boost), map);
            }
        });
    }

    @Override
    public void cancelProgress() {
        hideProgressAndShowButton();
    }

    @Override
    public void onFetchGameJunksError(String error) {
        // A failed scan is handled like a finished one with whatever the list holds: progress
        // hides and the alert or button is shown.
        cancelProgress();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing also makes the presenter cancel the booster, so leaving the screen stops
        // any running scan or boost.
        if (mPresenter.wasSubscribed(this)) {
            mPresenter.unsubscribeView(this);
        }

        super.onDestroy();
    }

    @Override
    public void onAnimationComplete() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onGamesBoostStart() {
        mProgress.setVisibility(View.VISIBLE);
        mBtnClean.setVisibility(View.GONE);
        // The scan UI is hidden while the animation screen runs on top.
        mAppBarLayout.setVisibility(View.GONE);

        startAnimationActivity();
    }

    private void startAnimationActivity() {
        Intent intent = new Intent(this, AnimationActivity.class);
        intent.putExtra(AppConstants.ANIMATION_TYPE, AppConstants.Animation.GAME_BOOSTER);
        startActivity(intent);
    }

    @Override
    public void onGamesBoostComplete(JunkResult result) {
        // The selection state still reflects what was boosted, so this size is both stored under
        // CLEAN_JUNK_SIZE and reported.
        long size = getSelectedJunkSize();
        PreferenceUtils.getInstance(this).writePreference(PreferenceUtils.Keys.CLEAN_JUNK_SIZE, size);

        Map<String, Object> map = new HashMap<>();
        map.put(getString(R.string.key_total_bytes_boosted), size);
        AnalyticsManager.getInstance(GameBoostActivity.this.getApplication()).sendLogEvent(getString(R.string.event_game_boost), map);

        // After a 7000 ms delay, the completion broadcast is sent for listeners of
        // ACTION_COMPLETED.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleTaskCompletion();
            }
        }, 7000);
    }

    private void handleTaskCompletion()
    {
        Intent localIntent = new Intent(AnimationConstant.Actions.ACTION_COMPLETED);
        // A local broadcast reaches only receivers inside this app that registered for
        // ACTION_COMPLETED.
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }

    @Override
    public void onGamesBoostError(String error) {
        // A failure is only logged; the user still gets the same delayed completion broadcast as
        // on success.
        Logger.e(TAG, "Exception boosting games.");

        mToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleTaskCompletion();
            }
        }, 7000);
    }

    @Override
    public void networkError() {

    }

    @Override
    public void serverError() {

    }
}
