package com.miterio.optimizer.pm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.CollectionUtils;

import java.util.Collections;
import java.util.List;

public final class PackageManagerUtils {
    private PackageManagerUtils() {
    }

    /**
     * Merges duplicates: removes the first entry with ai's package and returns its usage plus
     * privateDirty.
     */
    static long updateSizeIfAppAlreadyPresent(List<ApplicationInformation> runningApps, ApplicationInfo ai, long privateDirty) {
        for (int i = 0; i < runningApps.size(); i++) {
            if (TextUtils.equals(runningApps.get(i).getPkg(), ai.packageName)) {
                privateDirty += runningApps.get(i).getUsage();
                runningApps.remove(i);
                break;
            }
        }
        return privateDirty;
    }

    /**
     * Kills the background processes of the applications in the supplied list, except this application
     *
     * @param context        the application context
     * @param activityManager the activity manager object of the OS
     * @param applications   the list of {@link ApplicationInformation} objects
     * @see ActivityManager
     * @see ApplicationInformation
     */
    public static void killApps(Context context, ActivityManager activityManager, List<ApplicationInformation> applications) {
        for (ApplicationInformation a : applications) {
            // This app's own package is never killed. killBackgroundProcesses needs the
            // KILL_BACKGROUND_PROCESSES permission.
            if (!a.getPkg().equals(context.getPackageName()))
                activityManager.killBackgroundProcesses(a.getPkg());
        }
    }

    /**
     * Checks if the supplied {@link ApplicationInformation} object is listed in the sorted list of running applications
     *
     * @param app          the supplied {@link ApplicationInformation} object
     * @param runningApps the running processes
     * @see ApplicationInformation
     */
    public static boolean isApplicationRunning(ApplicationInformation app, List<ApplicationInformation> runningApps) {
        // binarySearch requires runningApps sorted by ApplicationInformation's natural order. A
        // result of 0 or more means found, and an empty list gives false.
        return !CollectionUtils.isEmpty(runningApps) && Collections.binarySearch(runningApps, app) > -1;
    }

}
