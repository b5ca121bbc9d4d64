/*
 * Measures each installed app's cache size through the hidden getPackageSizeInfo call and combines
 * the results with the external folder scan. getAppCache requests stats package by package while
 * holding the callback's monitor. A single observer counts every reply, successful or not. When
 * that count reaches the number of installed packages, the observer appends the external folder
 * entries and one summary entry holding all internal caches, then counts down the latch.
 * getCombinedCacheResult is meant to be read after that latch is released.
 */
package com.miterio.optimizer.file.scan;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.R;
import com.miterio.optimizer.file.comparator.JunkInfoReverseComparator;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.InternalLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

final class SystemCacheScanPreOreo extends SystemCacheScan {

    private static final String TAG = "SystemCacheScanPreOreo";

    /**
     * Sum of the positive cache sizes reported by the observer, written under the callback
     * monitor.
     */
    private long mTotalSize = 0;

    /**
     * Receives the external folder entries followed by the summary entry, in that order.
     */
    private List<JunkInfo> mIntExtSysCache;
    private CountDownLatch mLatch;

    SystemCacheScanPreOreo(Context context, CompletableTask<JunkResult> callback, CountDownLatch latch) {
        super(context, callback);
        mIntExtSysCache = new ArrayList<>();
        this.mLatch = latch;
    }

    void getAppCache() {

       getAppCachePreOreo();
    }

    private void getAppCachePreOreo() {

        int len = mInstalledPackages.size();
        PackageStatsObserver statsObserver = new PackageStatsObserver(mCallback, mAppNames, len);

        // Holds the same monitor the observer uses; wait(50) releases it for up to 50 milliseconds
        // after each request, so replies arriving on binder threads can be processed in between.
        synchronized (mCallback) {

            for (int i = 0; i < len; i++) {
                getPackageInfo(mInstalledPackages.get(i).packageName, statsObserver);

                try {
                    mCallback.wait(50);
                } catch (InterruptedException e) {
                    InternalLogger.debug(TAG, e.getMessage());
                    // Restores the interrupt flag; later wait calls in the loop then throw at
                    // once, so the remaining requests are sent without the pause.
                    Thread.currentThread().interrupt();
                }
            }
        }

    }

    private void getPackageInfo(String pkg, IPackageStatsObserver.Stub statsObserver) {
        try {
            // Hidden API, reached through reflection
            mPkgMgr.getClass().getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class)
                    .invoke(mPkgMgr, pkg, statsObserver);
        } catch (NoSuchMethodException | IllegalAccessException |
                InvocationTargetException e) {
            // No reply comes for that package, so it is counted here as a failed reply.
            InternalLogger.error(TAG, e.getMessage());
            try {
                statsObserver.onGetStatsCompleted(null, false);
            } catch (RemoteException re) {
                InternalLogger.error(TAG, re.getMessage());
            }
        }
    }


    JunkResult getCombinedCacheResult(){
        return new JunkResult.Builder()
                .list(mIntExtSysCache)
                .build();
    }

    private final class PackageStatsObserver extends IPackageStatsObserver.Stub {

        /**
         * Counts every reply, including failed or null ones, so completion depends on one reply
         * per package.
         */
        private int mScanCount = 0;
        private int mTotalCount;
        private final CompletableTask<JunkResult> mObserverCallback;
        private List<JunkInfo> mIntSysCache;
        private final HashMap<String, String> mAppNames;

        PackageStatsObserver(CompletableTask<JunkResult> callback,
                             HashMap<String, String> appNames, int totalCount) {
            this.mObserverCallback = callback;
            this.mAppNames = appNames;
            this.mTotalCount = totalCount;
            mIntSysCache = new ArrayList<>();//Internal cache
        }

        @Override
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
            synchronized (mObserverCallback) {
                // Incremented before any checks, so failed replies still move the scan toward
                // completion.
                mScanCount++;
                if (stats != null && succeeded) {
                    // The size is the internal plus the external cache bytes reported for the
                    // package; for example, 4096 and 1024 give 5120.
                    JunkInfo junkInfo = new JunkInfo.Builder()
                            .setPackageName(stats.packageName)
                            .setName(mAppNames.get(stats.packageName))
                            .setSize(stats.cacheSize + stats.externalCacheSize)
                            .setIsSystemCache(true)
                            .build();

                    // A zero-size package still produces a progress update below, but it is not
                    // stored or added to the total.
                    if (junkInfo.getSize() > 0) {
                        mIntSysCache.add(junkInfo);
                        SystemCacheScanPreOreo.this.mTotalSize +=  junkInfo.getSize();
                    }

                    JunkResult junkResult = new JunkResult.Builder()
                            .progressInfo(junkInfo)
                            .build();

                    mObserverCallback.updateProgress(junkResult);
                }

                // Reached once, when the last expected reply arrives; for example, with 120
                // installed packages the 120th reply triggers the final assembly, whatever its
                // outcome.
                if (mScanCount == mTotalCount) {

                    // The external folder scan runs on the replying thread while the monitor is
                    // held.
                    List<JunkInfo> list = getExternalAppCache();
                    SystemCacheScanPreOreo.this.mIntExtSysCache.addAll(list);

                    // Sorted only after all replies are in, just before the list becomes the
                    // summary's children.
                    Collections.sort(mIntSysCache, new JunkInfoReverseComparator());
                    JunkInfo junkInfo = new JunkInfo.Builder()
                            .setName(SystemCacheScanPreOreo.this.mContext.getString(R.string.system_cache))
                            .setSize(SystemCacheScanPreOreo.this.mTotalSize)
                            .setChildren(mIntSysCache)
                            .setIsSystemCache(true)
                            .build();
                    SystemCacheScanPreOreo.this.mIntExtSysCache.add(junkInfo);
                    // Releases the task thread waiting in doInBackground.
                    mLatch.countDown();
                }
            }
        }
    }
}
