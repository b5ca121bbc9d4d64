/*
 * Holds the category lists shown by the junk cleaner screen and fills them from scan results. One
 * map from category key to list is created at construction, and initAdapterList hands it to the
 * view. Each scan completion empties and refills only its own keys, then pushes the same map to
 * the view. Application-cache results go to key 0 with their nested children, and external files
 * are sorted into keys 1 to 3 by extension. Unsubscribing the view cancels the optimizer before
 * the view is detached.
 */
package com.miterio.optimizer.client.features.fileoptimizer;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoChildItem;
import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoItem;
import com.miterio.optimizer.file.FileOptimizer;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yml.com.baselibrary.BasePresenter;

public class JunkCleanerPresenter extends BasePresenter<JunkCleanerContract.View,JunkResult> implements JunkCleanerContract.Presenter {

    private final FileOptimizer mFileOptimizer;
    private final JunkCleanerInteractor mInteractor;
    private Map<Integer, List<JunkInfoItem>> mJunkGroupsMap = null;
    /**
     * Keys index the parallel name array in order: 0 cache, 1 APK, 2 temp, 3 log.
     */
    private int [] mJunkCategoryKeys = {0,1,2,3};

    private int [] mJunkCategoryNames = {
            R.string.cache_junk,
            R.string.apk_junk,
            R.string.tmp_clean,
            R.string.log_clean
    };

    public JunkCleanerPresenter(FileOptimizer fileOptimizer){
        mFileOptimizer = fileOptimizer;
        mInteractor = new JunkCleanerInteractor(mFileOptimizer);
        // The map is built once and reused. Each completed scan clears the lists of its own
        // categories before refilling them.
        mJunkGroupsMap = getGroupMap();
    }

    public int[] getJunkCategoryKeys(){
        return mJunkCategoryKeys;
    }

    public int[] getJunkCategoryNames(){
        return mJunkCategoryNames;
    }

    @Override
    public void subscribeInteractor() {
        subscribeInteractor(mInteractor, this);
    }

    @Override
    public void initAdapterList() {
        // Gives the view the shared map before any scan runs; later updates reuse this same
        // instance.
        getViewContract().prepareAdapterList(mJunkGroupsMap);
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onNetworkError(Throwable t) {

    }

    @Override
    public void updateProgress(JunkResult result) {
        getViewContract().onProgressUpdate(result);
    }

    @Override
    public void getApplicationsCache() {
        mInteractor.fetchApplicationsCache();
    }

    @Override
    public void onGetApplicationsCacheComplete(JunkResult result) {

        // Cleared even when result is null, so a scan that returns nothing empties the cache
        // category.
        mJunkGroupsMap.get(0).clear();
        if(result != null) {
                List<JunkInfoItem> junkCacheList = new ArrayList<>();
                // Each top-level entry becomes one expandable item. Entries with children get one
                // child item per child; entries without children keep a null child list.
                for(JunkInfo junkInfo : result.getList())
                {
                    JunkInfoItem junkInfoItem = new JunkInfoItem(junkInfo);
                    if (!CollectionUtils.isEmpty(junkInfo.getChildren())) {
                        List<JunkInfoChildItem> childAppInfos = new ArrayList<>();
                        for (JunkInfo child : junkInfo.getChildren()) {
                            childAppInfos.add(new JunkInfoChildItem(child));
                        }
                        junkInfoItem.setChildFiles(childAppInfos);
                    }
                    junkCacheList.add(junkInfoItem);
                }

            mJunkGroupsMap.get(0).addAll(junkCacheList);
        }

        getViewContract().updateCacheList(mJunkGroupsMap);
        // The list update is sent before the completion callback, so the view already has the new
        // data when it handles completion.
        getViewContract().onGetApplicationsCacheComplete(result);
    }

    @Override
    public void onGetApplicationsCacheError(String message) {
        getViewContract().onGetApplicationsCacheError(message);
    }

    @Override
    public void onGetApplicationsStart() {
        getViewContract().onGetApplicationsCacheStart();
    }

    @Override
    public void getExternalCache() {
        mInteractor.fetchExternalJunk();
    }

    @Override
    public void onGetExternalCacheComplete(JunkResult result) {
        mJunkGroupsMap.get(1).clear();
        mJunkGroupsMap.get(2).clear();
        mJunkGroupsMap.get(3).clear();
        // A null result or an empty list still leaves keys 1 to 3 emptied and still notifies the
        // view.
        if(result != null && !result.getList().isEmpty())
        {
            for(JunkInfo junkInfo : result.getList())
            {
                int keySelected = -1;

                String path = junkInfo.getPath();
                // Suffix checks are case-sensitive and run in order: .apk goes to 1, .log to 3,
                // .tmp or .temp to 2. For example, /sdcard/x.temp lands in key 2, while x.APK or
                // x.txt matches none and is dropped.
                if(path.endsWith(".apk")) {

                    keySelected = 1;

                }else if(path.endsWith(".log")) {

                    keySelected = 3;

                }else if(path.endsWith(".tmp") || path.endsWith(".temp")) {

                    keySelected = 2;

                }

                if(keySelected != -1){

                    mJunkGroupsMap.get(keySelected).add(new JunkInfoItem(junkInfo));

                }

            }
        }
        getViewContract().updateCacheList(mJunkGroupsMap);
        getViewContract().onGetExternalCacheComplete(result);
        getViewContract().cancelProgress();
    }

    @Override
    public void onGetExternalCacheError(String message) {
        getViewContract().onGetExternalCacheError(message);
    }

    @Override
    public void onGetExternalCacheStart() {
        getViewContract().onGetExternalCacheStart();
    }

    @Override
    public void unsubscribeView(JunkCleanerContract.View viewContract) {
        // Cancels work on the shared optimizer before the base class detaches the view.
        mFileOptimizer.cancel();
        super.unsubscribeView(viewContract);
    }


    /**
     * Builds one empty list per category key. The presenter reads these with get and no null
     * checks, so every key it uses must be created here.
     */
    private Map<Integer,List<JunkInfoItem>> getGroupMap(){

        Map<Integer, List<JunkInfoItem>> groupMap = new HashMap<>();
        for (int mJunkCategoryKey : mJunkCategoryKeys) {
            List<JunkInfoItem> itemList = new ArrayList<JunkInfoItem>();
            groupMap.put(mJunkCategoryKey, itemList);
        }
        return groupMap;
    }

}
