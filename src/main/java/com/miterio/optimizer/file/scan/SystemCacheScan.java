/*
 * Finds each installed app's external data folder and measures it, producing one JunkInfo per app
 * with a child entry for each non-empty item inside. The constructor loads the installed
 * applications and their labels once. getExternalAppCache then walks the installed list and
 * derives each app's folder from this app's own external cache path. getAppJunk sizes that folder
 * with CleanUtil. Subclasses reuse the shared package list, label map and task callback.
 */
package com.miterio.optimizer.file.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.file.comparator.JunkInfoReverseComparator;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.CleanUtil;
import com.miterio.optimizer.utils.InternalLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class SystemCacheScan {

    /**
     * This trailing segment is removed from the derived path, so the result points at the app's
     * data folder rather than its cache subfolder.
     */
    private static final String CACHE_FOLDER = "/cache";

    protected PackageManager mPkgMgr;
    protected Context mContext;

    /**
     * Filled in the constructor; a package whose label lookup throws is left out, so lookups for
     * it return null.
     */
    protected HashMap<String, String> mAppNames;
    protected List<ApplicationInfo> mInstalledPackages;
    protected final CompletableTask<JunkResult> mCallback;

    SystemCacheScan(Context context, CompletableTask<JunkResult> callback) {
        mContext = context;
        mCallback = callback;
        mPkgMgr = mContext.getPackageManager();
        mInstalledPackages = mPkgMgr.getInstalledApplications(PackageManager.GET_GIDS);

        int len = mInstalledPackages.size();
        mAppNames = new HashMap<>();
        for (int i = 0; i < len; i++) {
            ApplicationInfo info = mInstalledPackages.get(i);
            try {
                mAppNames.put(info.packageName, mPkgMgr.getApplicationLabel(info).toString());
            }catch (Exception e){
                InternalLogger.error("CRASH: ", "rerere");
            }
        }
    }

    List<JunkInfo> getExternalAppCache() {
        List<JunkInfo> list = new ArrayList<>();
        Context context = mContext.getApplicationContext();
        File sysCacheDir = context.getExternalCacheDir();
        PackageManager pm = mContext.getPackageManager();
        List<ApplicationInfo> appList = pm.getInstalledApplications(PackageManager.GET_GIDS);
        // This app's own package is skipped, and nothing is collected when there is no external
        // cache directory.
        for (ApplicationInfo app : appList) {
            if (TextUtils.equals(app.packageName, mContext.getPackageName())) {
                continue;
            }

            if (sysCacheDir == null) {
                continue;
            }

            // Derive the other app's external data folder from our own cache path
            String path = sysCacheDir.getAbsolutePath();
            // For example, if this app's cache path ends in Android/data/com.example.self/cache
            // and the scanned package is com.example.other, the replacement gives
            // Android/data/com.example.other/cache; the next step removes /cache, leaving
            // Android/data/com.example.other.
            String newPath = path.replace(mContext.getPackageName(), app.packageName);
            newPath = newPath.replace(SystemCacheScan.CACHE_FOLDER, "");
            File file = new File(newPath);
            if (file.exists()) {
                JunkInfo junkInfo = getAppJunk(file, app);
                // Folders with a measured size of zero are left out of the result.
                if (junkInfo.getSize() > 0) {
                    list.add(junkInfo);
                }
            }
            // The sort runs on every pass, so the list stays ordered by JunkInfoReverseComparator
            // after each addition.
            Collections.sort(list, new JunkInfoReverseComparator());
        }
        return list;
    }

    private JunkInfo getAppJunk(@NonNull File parentFile, ApplicationInfo pkg) {

        List<JunkInfo> list = new ArrayList<>();
        File[] files = parentFile.listFiles();

        // listFiles returns null for non-directories or on an I/O error, so children are gathered
        // only from a readable, non-empty directory.
        if (parentFile.isDirectory() && files != null && files.length > 0) {
            for (File file : files) {
                long size = CleanUtil.getFolderSize(file);
                if (size > 0) {
                    JunkInfo junkInfo = new JunkInfo.Builder()
                            .setSize(size)
                            .setName(file.getName())
                            .setPath(file.getAbsolutePath())
                            .setPackageName(pkg.packageName)
                            .build();
                    list.add(junkInfo);
                }
            }
        }

        // The parent size is measured again over the whole folder rather than summed from the kept
        // children; the name comes from the label map and may be null.
        return new JunkInfo.Builder()
                .setSize(CleanUtil.getFolderSize(parentFile))
                .setName(mAppNames.get(pkg.packageName))
                .setPath(parentFile.getAbsolutePath())
                .setPackageName(pkg.packageName)
                .setChildren(list)
                .build();
    }
}
