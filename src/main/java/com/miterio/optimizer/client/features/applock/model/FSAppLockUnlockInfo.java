/*
 * Wraps an InstalledAppInfo as an app row in the lock list and gives it a locked flag of its own.
 * Its type 2 is what the adapter maps to the app-row layout and what filtering keeps.
 */
package com.miterio.optimizer.client.features.applock.model;

import com.miterio.optimizer.applock.InstalledAppInfo;

public class FSAppLockUnlockInfo extends BaseAppInfo {

    private InstalledAppInfo appInfo;
    private boolean isLocked;

    public FSAppLockUnlockInfo(InstalledAppInfo appInfo) {
        // type 2: app row
        super(2);
        this.appInfo = appInfo;
    }

    public InstalledAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(InstalledAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality also requires BaseAppInfo's own fields to match.
        if (!super.equals(o)) return false;

        FSAppLockUnlockInfo that = (FSAppLockUnlockInfo) o;

        // Two rows for the same app with different locked flags are not equal.
        if (isLocked != that.isLocked) return false;
        return appInfo != null ? appInfo.equals(that.appInfo) : that.appInfo == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, including the BaseAppInfo hash, so equal
        // rows hash alike.
        int result = super.hashCode();
        result = 31 * result + (appInfo != null ? appInfo.hashCode() : 0);
        result = 31 * result + (isLocked ? 1 : 0);
        return result;
    }
}
