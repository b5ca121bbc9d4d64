package norsavia.core;

import android.app.ActivityManager;

/**
 * @hidden
 */
public final class ForegroundAppInfo {
    public final String packageName;
    public final String className;

    public ForegroundAppInfo(final ActivityManager.RunningTaskInfo info) {
        packageName = info.topActivity.getPackageName();
        className = info.topActivity.getClassName();
    }

    public ForegroundAppInfo(final String pkg) {
        packageName = pkg;
        // No class is known for process-based lookups.
        className = null;
    }

    @Override
    public final String toString() {
        // Package "a.b" with no class prints as "a.b#null".
        return packageName + '#' + className;
    }
}
