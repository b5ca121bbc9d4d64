/*
 * Watches app-op mode changes for this app's package through AppOpsManager. subscribe stores an op
 * name and a listener and starts watching, each change is logged and passed to the listener as the
 * op name, and unsubscribe stops watching and clears both fields. One callback object is used for
 * every registration, which lets stopWatchingMode remove it.
 */
package com.miterio.optimizer.client.support.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.text.TextUtils;

import com.miterio.optimizer.client.utils.Logger;

public class PermissionObserver {

    public static final String TAG = "PermissionObserver";

    private final AppOpsManager mAppOpsManager;
    private String mPermissionName;
    private PermissionStatusChange mPermissionStatusListener;
    private final Context mContext;
    /**
     * This is created once per observer and passed both to startWatchingMode and to
     * stopWatchingMode, because the stop call identifies the registration by this object.
     */
    private AppOpsManager.OnOpChangedListener mAppOpsOnOpChangedListener;

    public PermissionObserver(Context context) {
        // The listener field is read at callback time, so a callback that arrives after
        // unsubscribe has cleared it is only logged.
        mAppOpsOnOpChangedListener = new AppOpsManager.OnOpChangedListener() {
            @Override
            public void onOpChanged(String op, String packageName) {
                Logger.d(TAG, "OnOpChanged:" + op + "," + "PackageName:" + packageName);
                if (mPermissionStatusListener != null) {
                    mPermissionStatusListener.onPermissionStatusChanged(op);
                }
            }

        };

        // A null context throws before any system service lookup is made.
        if (context == null) {
            throw new IllegalStateException("Context should not be null");
        }
        // The cast result can be null, which is why both register and unregister check it first.
        mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        mContext = context;

    }

    public void subscribe(String permissionName, PermissionStatusChange listener) {
        // Both null and "" throw, so a watch is never started without an op name.
        if (TextUtils.isEmpty(permissionName)) {
            throw new IllegalStateException("Permission name should not be null");
        }
        // A second subscribe replaces the stored listener and registers the same callback object
        // again with the new op name.
        mPermissionName = permissionName;
        mPermissionStatusListener = listener;
        registerPermissionObserver();
    }

    public void unsubscribe() {
        unregisterPermissionObserver();
        mPermissionStatusListener = null;
        mPermissionName = null;
    }

    private void registerPermissionObserver() {
        if (mAppOpsManager != null) {
            mAppOpsManager.startWatchingMode(mPermissionName, mContext.getPackageName(), mAppOpsOnOpChangedListener);
        }
    }

    private void unregisterPermissionObserver() {
        if (mAppOpsManager != null) {
            mAppOpsManager.stopWatchingMode(mAppOpsOnOpChangedListener);
        }
    }
}
