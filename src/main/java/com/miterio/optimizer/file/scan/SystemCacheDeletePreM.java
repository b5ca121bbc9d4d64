/*
 * Clears app caches in two steps on older platform versions. It first hands the external cache
 * entries to the inherited external-cache deletion. It then asks the package manager, through
 * reflection, to free storage and report back through an observer. Each package the observer
 * reports as succeeded becomes a progress JunkResult carrying its label from the map built at
 * construction. Completion is signalled on the shared latch, counted down either from the observer
 * or from the reflection failure path, so the thread waiting on it can resume.
 */
package com.miterio.optimizer.file.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.miterio.optimizer.CompletableTask;
import com.miterio.optimizer.file.model.JunkInfo;
import com.miterio.optimizer.file.model.JunkResult;
import com.miterio.optimizer.utils.InternalLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Deletes external app caches, then clears app caches through the hidden freeStorageAndNotify
 * call, and releases the latch once.
 */
final class SystemCacheDeletePreM extends SystemCacheDelete {

    private static final String TAG = "SystemCacheDeletePreM";
    /**
     * Maps package name to user-visible label, filled once in the constructor from every installed
     * application and read later from the binder callback.
     */
    private HashMap<String, String> mAppNames;
    private CountDownLatch mLatch;
    protected PackageManager mPkgMgr;
    private List<ApplicationInfo> mInstalledPackages;

    SystemCacheDeletePreM(Context context, CompletableTask<JunkResult> callback, CountDownLatch latch) {
        super(context, callback);
        this.mLatch = latch;
        mPkgMgr = mContext.getPackageManager();
        // The label map is built eagerly, so the observer can name packages without calling back
        // into the package manager.
        mInstalledPackages = mPkgMgr.getInstalledApplications(PackageManager.GET_GIDS);

        int len = mInstalledPackages.size();
        mAppNames = new HashMap<>();
        for (int i = 0; i < len; i++) {
            ApplicationInfo info = mInstalledPackages.get(i);
            mAppNames.put(info.packageName, mPkgMgr.getApplicationLabel(info).toString());
        }
    }

    void deleteAppCache(List<JunkInfo> extCache) {
        deleteAppCachePreOreo(extCache);
    }

    private void deleteAppCachePreOreo(List<JunkInfo> extCache) {
        deleteExternalAppCache(extCache);
        try {
            // The requested byte count passed below is Long.MAX_VALUE, the largest value a long
            // can hold, so no smaller target limits the request.
            PackageManager pm = mContext.getPackageManager();
            // Hidden API, reached through reflection
            pm.getClass().getMethod("freeStorageAndNotify", long.class,
                    IPackageDataObserver.class)
                    .invoke(pm, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    // Synchronizes on the task object shared with the caller, so progress updates
                    // from the binder thread do not interleave with other code holding the same
                    // monitor.
                    synchronized (mCallback) {
                        // A null package name or a failed removal produces no progress update, but
                        // the latch is still counted down below.
                        if (packageName != null) {
                            if (succeeded) {
                                JunkInfo junkInfo = new JunkInfo.Builder()
                                        .setPackageName(packageName)
                                        .setName(mAppNames.get(packageName))
                                        .build();

                                JunkResult junkResult = new JunkResult.Builder()
                                        .progressInfo(junkInfo)
                                        .build();
                                mCallback.updateProgress(junkResult);
                            }

                        }
                    }
                    // Runs for every callback, whatever its outcome; the task's latch starts at
                    // one, so the first callback releases the waiting thread.
                    mLatch.countDown();
                }
            });
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // A reflection failure is only logged. The latch is released here, since no
            // onRemoveCompleted call will come.
            InternalLogger.error(TAG, e.getMessage());
            mLatch.countDown();
        }

    }
}
