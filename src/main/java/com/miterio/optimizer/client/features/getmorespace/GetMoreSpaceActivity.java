/*
 * Shows the user's large files in four tabs (all, media, documents, other) and deletes the ones
 * they pick, using a view, presenter and interactor split. onCreate creates the presenter.
 * initViews binds the toolbar, pager and tabs, shows the progress bar and asks the presenter for
 * files. populateFileContent then logs per-category byte totals, builds one fragment per category,
 * wires the pager and tabs, and hides the progress bar. deleteFiles opens the animation screen and
 * asks the presenter to delete. updateDeletedFileInfo stores the freed bytes in mFreeSize, which
 * handleTaskCompletion reads two seconds later to broadcast a completion message, and
 * onAnimationComplete closes the screen.
 */
package com.miterio.optimizer.client.features.getmorespace;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.analytics.AnalyticsManager;
import com.miterio.optimizer.client.animation.AnimationActivity;
import com.miterio.optimizer.client.animation.AnimationConstant;
import com.miterio.optimizer.client.animation.AnimationSupportActivity;
import com.miterio.optimizer.client.utils.AppConstants;
import com.miterio.optimizer.file.model.FileInfo;
import com.miterio.optimizer.file.model.FileInfoResult;
import com.miterio.optimizer.utils.CleanUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetMoreSpaceActivity extends AnimationSupportActivity implements GetMoreSpaceContract.View, View.OnClickListener {

    /**
     * Pager positions of the four tabs. They must match both the keys put into
     * mapGetMoreSpaceFragments and the order in which prepareTabItems adds tabs, because the
     * adapter looks fragments up by position.
     */
    private static final int GET_MORE_SPACE_ALL = 0;
    private static final int GET_MORE_SPACE_MEDIA = 1;
    private static final int GET_MORE_SPACE_DOCUMENTS = 2;
    private static final int GET_MORE_SPACE_OTHER = 3;

    private ProgressBar mProgressBusy;
    private TabLayout mTabLayoutGetMoreSpace;
    private ViewPager mViewPagerGetMoreSpace;
    private GetMoreSpaceContract.Presenter mPresenter;
    /**
     * Position-to-fragment map handed to the pager adapter by reference. populateFileContent
     * refills it, and each put overwrites one of the same four keys, so the page count stays four.
     */
    private HashMap<Integer, Fragment> mapGetMoreSpaceFragments = new HashMap<>(4);
    /**
     * Bytes freed by the last deletion, summed in updateDeletedFileInfo and shown in the
     * completion broadcast.
     */
    private long mFreeSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else because initViews calls fetchFileContent on it.
        mPresenter = new GetMoreSpacePresenter(this, getOptimizer());
        setContentView(R.layout.activity_get_more_space);
    }

    @Override
    protected void initViews() {
        Toolbar toolbarGetMoreSpace = (Toolbar) findViewById(R.id.toolbar_get_more_space);
        setSupportActionBar(toolbarGetMoreSpace);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.text_home_screen_get_more_space));
        }

        mViewPagerGetMoreSpace = (ViewPager) findViewById(R.id.view_pager_get_more_space);
        mTabLayoutGetMoreSpace = (TabLayout) findViewById(R.id.tab_layout_get_more_space);
        mProgressBusy = (ProgressBar) findViewById(R.id.progress_busy);

        // The progress bar stays visible until populateFileContent hides it.
        showBusyView(true);

        mPresenter.fetchFileContent();
    }

    @Override
    protected void setupViewListeners() {

    }

    @Override
    public void onAnimationComplete() {
        // The guard keeps finish from being requested again while the screen is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // Logs which tab the up arrow was pressed on before closing; a position outside 0 to 3
            // throws instead of closing.
            switch (mViewPagerGetMoreSpace.getCurrentItem()) {
                case GET_MORE_SPACE_ALL:
                    sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_all_back_arrow_click), true);
                    break;
                case GET_MORE_SPACE_MEDIA:
                    sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_media_back_arrow_click), true);
                    break;
                case GET_MORE_SPACE_DOCUMENTS:
                    sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_documents_back_arrow_click), true);
                    break;
                case GET_MORE_SPACE_OTHER:
                    sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_other_back_arrow_click), true);
                    break;
                default:
                    throw new UnsupportedOperationException("invalid tab");
            }

            this.finish();
        }
        // Still passes the item to the superclass, also in the home case after finish.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a custom tab view with a white, all-caps label from the string resource, and uses the
     * same text as the content description for screen readers.
     */
    private View getTabItem(final int tabNameResId) {
        final View view = getTabView();
        final TextView textView = (TextView) view.findViewById(R.id.text_view_tab_item);
        textView.setText(tabNameResId);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        textView.setAllCaps(true);
        view.setContentDescription(getString(tabNameResId));
        return view;
    }

    private View getTabView() {
        return LayoutInflater.from(this).inflate(R.layout.item_get_more_space_tab, null);
    }

    @Override
    public void populateFileContent(final Map<String, List<FileInfo>> mapFileResult) {

        // Lists are looked up by the AppConstants content keys, and each one is later wrapped in
        // its own FileInfoResult.
        List<FileInfo> fileListAll = mapFileResult.get(AppConstants.CONTENT_ALL);
        List<FileInfo> fileListMedia = mapFileResult.get(AppConstants.CONTENT_MEDIA);
        List<FileInfo> fileListDocument = mapFileResult.get(AppConstants.CONTENT_DOCUMENT);
        List<FileInfo> fileListOther = mapFileResult.get(AppConstants.CONTENT_OTHER);

        // One analytics event per category carries that category's total size in bytes.
        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_all_page_view), getTotalSize(fileListAll));
        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_media_page_view), getTotalSize(fileListMedia));
        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_documents_page_view), getTotalSize(fileListDocument));
        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_other_page_view), getTotalSize(fileListOther));

        final FragmentGetMoreSpaceAll fragmentGetMoreSpaceAll = new FragmentGetMoreSpaceAll();
        fillDataInFragment(fragmentGetMoreSpaceAll, fileListAll);

        final FragmentGetMoreSpaceMedia fragmentGetMoreSpaceMedia = new FragmentGetMoreSpaceMedia();
        fillDataInFragment(fragmentGetMoreSpaceMedia, fileListMedia);

        FragmentGetMoreSpaceDocument fragmentGetMoreSpaceDocument = new FragmentGetMoreSpaceDocument();
        fillDataInFragment(fragmentGetMoreSpaceDocument, fileListDocument);

        FragmentGetMoreSpaceOther fragmentGetMoreSpaceOther = new FragmentGetMoreSpaceOther();
        fillDataInFragment(fragmentGetMoreSpaceOther, fileListOther);


        // Keys follow the tab position constants, so for example getItem(1) returns the media
        // fragment.
        mapGetMoreSpaceFragments.put(GET_MORE_SPACE_ALL, fragmentGetMoreSpaceAll);
        mapGetMoreSpaceFragments.put(GET_MORE_SPACE_MEDIA, fragmentGetMoreSpaceMedia);
        mapGetMoreSpaceFragments.put(GET_MORE_SPACE_DOCUMENTS, fragmentGetMoreSpaceDocument);
        mapGetMoreSpaceFragments.put(GET_MORE_SPACE_OTHER, fragmentGetMoreSpaceOther);
        GetMoreSpaceFragmentAdapter getMoreSpaceFragmentAdapter = new GetMoreSpaceFragmentAdapter(getSupportFragmentManager(), mapGetMoreSpaceFragments);

        mViewPagerGetMoreSpace.setAdapter(getMoreSpaceFragmentAdapter);
        // setupWithViewPager creates default tabs from the adapter. prepareTabItems then replaces
        // them with custom views and clears all listeners, including the one that moves the pager,
        // so initTabViews must run after it to restore tab-to-page syncing.
        mTabLayoutGetMoreSpace.setupWithViewPager(mViewPagerGetMoreSpace);

        prepareTabItems();
        initTabViews();

        showBusyView(false);

    }

    /**
     * Sums getSize over the list: an empty list gives 0, and sizes 1024 and 2048 give 3072.
     */
    private long getTotalSize(List<FileInfo> fileListAll) {
        long totalSize = 0;
        for (FileInfo fileInfo :
                fileListAll) {
            totalSize += fileInfo.getSize();
        }

        return totalSize;
    }

    /**
     * Wraps the list in a FileInfoResult and hands it to the fragment before the fragment goes
     * into the pager.
     */
    private void fillDataInFragment(AbstractGetMoreSpaceFragment fragment, List<FileInfo> result) {
        FileInfoResult fileInfoResult = new FileInfoResult(result);
        fragment.setMediaFileList(fileInfoResult);
    }

    private void initTabViews() {

        // Only selection is handled: selecting tab N moves the pager to page N.
        mTabLayoutGetMoreSpace.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPagerGetMoreSpace.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void showBusyView(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        final int visibility = visible ? View.VISIBLE : View.GONE;
        mProgressBusy.setVisibility(visibility);
    }

    @Override
    public void deleteFiles(FileInfoResult result) {
        // The animation screen is started before deletion is requested, so it is already showing
        // while files are removed.
        startAnimationActivity();
        mPresenter.deleteFileInfo(result);
    }

    private void startAnimationActivity() {
        Intent intent = new Intent(this, AnimationActivity.class);
        intent.putExtra(AppConstants.ANIMATION_TYPE, AppConstants.Animation.GET_MORE_SPACE);
        GetMoreSpaceActivity.this.startActivity(intent);
    }

    @Override
    public void updateDeletedFileInfo(FileInfoResult result) {
        // Reset first so a second deletion does not add to the previous total; a null result
        // leaves it at 0.
        mFreeSize = 0;
        if (result != null) {
            List<FileInfo> fileList = result.getFileList();
            for (FileInfo fileInfo : fileList) {
                mFreeSize += fileInfo.getSize();
            }
        }

        // Completion is delayed by 2000 ms on the pager's handler, and handleTaskCompletion reads
        // mFreeSize when it runs, not when it was posted.
        mViewPagerGetMoreSpace.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleTaskCompletion();
            }
        }, 2000);

        // Logged right away with the freed byte count, before the delayed completion broadcast.
        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_progress_page_view), mFreeSize);

    }

    private void prepareTabItems() {
        // Listeners are cleared before the tabs are rebuilt, and initTabViews adds the only
        // listener afterwards.
        mTabLayoutGetMoreSpace.clearOnTabSelectedListeners();
        mTabLayoutGetMoreSpace.removeAllTabs();
        // Tab order here must match the GET_MORE_SPACE_* positions and the fragment map keys.
        mTabLayoutGetMoreSpace.addTab(mTabLayoutGetMoreSpace.newTab().setCustomView(getTabItem(R.string.all)));
        mTabLayoutGetMoreSpace.addTab(mTabLayoutGetMoreSpace.newTab().setCustomView(getTabItem(R.string.media)));
        mTabLayoutGetMoreSpace.addTab(mTabLayoutGetMoreSpace.newTab().setCustomView(getTabItem(R.string.documents)));
        mTabLayoutGetMoreSpace.addTab(mTabLayoutGetMoreSpace.newTab().setCustomView(getTabItem(R.string.others)));
        mTabLayoutGetMoreSpace.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayoutGetMoreSpace.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only the back image closes the screen; other ids are ignored.
        switch (vId) {

            case R.id.image_back_button:
                finish();
                break;

            default:
                break;
        }
    }

    private void handleTaskCompletion() {
        // Sent through LocalBroadcastManager, so only receivers in this process get it. The
        // message is the formatted freed size, a space, then the cleaned label.
        Intent intent = new Intent(AnimationConstant.Actions.ACTION_COMPLETED);
        intent.putExtra(AnimationConstant.MESSAGE,
                CleanUtil.formatShortFileSize(getApplicationContext(), mFreeSize) + " " + getString(R.string.cleaned));
        intent.putExtra(AnimationConstant.TASK_NAME, 1002);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The confirmation event is logged only after the broadcast is sent.
        sendAmplitudeEvents(getString(R.string.key_optimizer_eng_more_space_confirmation_page_view), true);
    }

    private void sendAmplitudeEvents(String eventKey, Object eventValue) {
        // Each call logs a new single-entry map from key to value under the more-space event name,
        // and every analytics event from this screen goes through here.
        Map<String, Object> variableHashMap = new HashMap<>();
        variableHashMap.put(eventKey, eventValue);
        AnalyticsManager.getInstance(getApplication()).sendLogEvent(getString(R.string.event_name_more_space), variableHashMap);
    }


}
