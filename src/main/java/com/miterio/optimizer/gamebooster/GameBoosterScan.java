/*
 * Finds installed apps that Utils.isGame classifies as games and measures each one's external data
 * folder, reporting each existing folder as progress through the given CompletableTask. The
 * constructor snapshots installed applications and their labels up front. getGameJunks then walks
 * that snapshot, builds a JunkInfo per folder with one child per non-empty top-level item, and
 * returns the non-empty folders sorted by JunkInfoReverseComparator.
 */
package com.miterio.optimizer.gamebooster;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.Config;
import com.miterio.optimizer.file.comparator.JunkInfoReverseComparator;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.CleanUtil;
import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GameBoosterScan {
    /**
     * Removed from our own external cache path to get a package's data folder. String.replace
     * drops every occurrence, not only the trailing one.
     */
    private static final String CACHE_FOLDER = "/cache";
    private static final String TAG = "GameBoosterScan";
    private final Context mContext;
    private final CompletableTask<JunkResult> mCallback;
    private final PackageManager mPkgMgr;
    private List<ApplicationInfo> mInstalledPackages;
    private ArrayMap<String, String> mAppNames;
    private Config mConfig;

    GameBoosterScan(Config config, CompletableTask<JunkResult> callback) {
        mConfig = config;
        mContext = mConfig.getApplication();
        mCallback = callback;
        mPkgMgr = mContext.getPackageManager();
        // A package whose label lookup throws is logged and gets no entry in mAppNames, so its
        // JunkInfo name later comes out null.
        mInstalledPackages = mPkgMgr.getInstalledApplications(PackageManager.GET_GIDS);
        final int installedPkgSize = mInstalledPackages.size();
        mAppNames = new ArrayMap<>();
        for (int i = 0; i < installedPkgSize; i++) {
            ApplicationInfo info = mInstalledPackages.get(i);
            try {
                mAppNames.put(info.packageName,
                        mPkgMgr.getApplicationLabel(info).toString());
            } catch (Exception e) {
                InternalLogger.error(TAG, e.getMessage());
            }
        }
    }

    List<JunkInfo> getGameJunks() {
        List<JunkInfo> junks = new ArrayList<>();
        JunkInfo junkInfo;
        File item;
        File extCacheFile = mContext.getApplicationContext().getExternalCacheDir();
        // The app's own OBB directories are passed to Utils.isGame together with each package.
        File[] obbDirs = mContext.getApplicationContext().getObbDirs();
        for (ApplicationInfo info : mInstalledPackages) {
            if (Utils.isGame(info, obbDirs, mConfig)) {
                // Derive the game's external data folder from our own external cache path
                String cacheItem = extCacheFile.getAbsolutePath();
                // Example: /storage/emulated/0/Android/data/<own package>/cache becomes
                // /storage/emulated/0/Android/data/<game package> after both replacements.
                cacheItem = cacheItem.replace(mContext.getPackageName(), info.packageName);
                cacheItem = cacheItem.replace(CACHE_FOLDER, "");
                item = new File(cacheItem);
                // Games without this folder produce neither a list entry nor a progress update.
                if (item.exists()) {
                    junkInfo = new JunkInfo.Builder()
                            .setSize(CleanUtil.getFolderSize(item))
                            .setName(mAppNames.get(info.packageName))
                            .setPath(item.getAbsolutePath())
                            .setPackageName(info.packageName)
                            .setChildren(getChildCache(item, info))
                            .build();
                    // A zero-size folder is still reported as progress below but is left out of
                    // the returned list.
                    if (junkInfo.getSize() > 0) {
                        junks.add(junkInfo);
                    }
                    // Sorting after every addition keeps the list in comparator order at every
                    // point, including when it is returned.
                    Collections.sort(junks, new JunkInfoReverseComparator());
                    JunkResult result = new JunkResult.Builder().progressInfo(junkInfo).build();
                    mCallback.updateProgress(result);
                }
            }
        }
        return junks;
    }

    /**
     * Looks one level deep: each direct child with a positive size becomes an entry named by its
     * file name. A non-directory, or a directory whose listing fails and yields null, gives an
     * empty list.
     */
    private List<JunkInfo> getChildCache(File item, ApplicationInfo info) {
        List<JunkInfo> list = new ArrayList<>();
        if (item.isDirectory() && item.listFiles() != null) {
            for (File subItem : item.listFiles()) {
                long size;
                size = CleanUtil.getFolderSize(subItem);
                if (size > 0) {
                    JunkInfo childJunk = new JunkInfo.Builder()
                            .setSize(size)
                            .setName(subItem.getName())
                            .setPath(subItem.getAbsolutePath())
                            .setPackageName(info.packageName)
                            .build();
                    list.add(childJunk);
                }
            }
        }
        return list;
    }
}
