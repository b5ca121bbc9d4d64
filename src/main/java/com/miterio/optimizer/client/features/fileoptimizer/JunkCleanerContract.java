/*
 * Declares the three roles of the junk cleaner screen. The presenter asks the interactor to scan
 * application cache or external storage. The interactor reports start, progress, completion and
 * errors back to the presenter, which passes them on to the view. Scan results reach the view as
 * one map from category key to list items.
 */
package com.miterio.optimizer.client.features.fileoptimizer;

import com.miterio.optimizer.client.features.fileoptimizer.ui.JunkInfoItem;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;

import java.util.List;
import java.util.Map;

import yml.com.baselibrary.BasePresenterContract;
import yml.com.baselibrary.BaseView;

public interface JunkCleanerContract {

    interface View extends BaseView {
        void onGetApplicationsCacheStart();

        void onGetApplicationsCacheComplete(JunkResult result);

        void onGetApplicationsCacheError(String message);

        void onGetExternalCacheStart();

        void onGetExternalCacheComplete(JunkResult result);

        void onGetExternalCacheError(String message);

        void onProgressUpdate(JunkResult result);

        /**
         * Called after each finished scan with the same map instance that prepareAdapterList
         * received, now refilled.
         */
        void updateCacheList(Map<Integer,List<JunkInfoItem>> groupMap);

        void prepareAdapterList(Map<Integer,List<JunkInfoItem>> groupMap);
    }

    interface Presenter extends BasePresenterContract {
        void initAdapterList();

        void updateProgress(JunkResult result);

        void getApplicationsCache();

        void onGetApplicationsCacheComplete(JunkResult result);

        void onGetApplicationsCacheError(String message);

        void onGetApplicationsStart();

        void getExternalCache();

        void onGetExternalCacheComplete(JunkResult result);

        void onGetExternalCacheError(String message);

        void onGetExternalCacheStart();


    }

    /**
     * The scan methods return nothing; their results arrive later through the presenter callbacks.
     */
    interface Interactor {
        void fetchApplicationsCache();

        void clearAppCache(List<JunkInfo> selectedChildFiles);

        void fetchExternalJunk();


        void clearExternalJunk(List<JunkInfo> selectedChildFiles);
    }

}
