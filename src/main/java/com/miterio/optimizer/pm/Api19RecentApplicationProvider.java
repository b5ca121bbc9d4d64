/*
 * Lists running apps, each with its private dirty memory, from the system's list of running
 * processes. getRecentAvailableApplications gets the process list and passes it to
 * getApplicationInfoList. That method measures each process and resolves the first package of the
 * process. It skips this app and keeps only apps that RamUtils.isNotSystemApp or
 * isAppYoutubeOrChrome accepts. Processes of the same package are merged into one entry, and the
 * result then goes through the base class's filterAppsList.
 */
package com.miterio.optimizer.pm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.RamUtils;

import java.util.ArrayList;
import java.util.List;

public final class Api19RecentApplicationProvider extends RecentApplicationProvider {
    private final Context mContext;
    private final ActivityManager mActivityManager;
    private final Config mConfig;

    public Api19RecentApplicationProvider(Config config) {
        mConfig = config;
        mContext = config.getApplication().getApplicationContext();
        mActivityManager = (ActivityManager) config.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public List<ApplicationInformation> getRecentAvailableApplications() {
        PackageManager pm = mConfig.getApplication().getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        return getApplicationInfoList(appProcesses, pm);
    }

    /**
     * Makes one entry per accepted package, in process order. A package seen again has its earlier
     * entry replaced by a new one at the end of the list.
     */
    private List<ApplicationInformation> getApplicationInfoList(List<ActivityManager.RunningAppProcessInfo> appProcesses, PackageManager pm) {
        List<ApplicationInformation> runningApps = new ArrayList<>();
        ApplicationInfo ai = null;
        for (int i = 0; i < appProcesses.size(); i++) {
            ActivityManager.RunningAppProcessInfo appInfo = appProcesses.get(i);
            int pid = appInfo.pid;
            // Memory is queried per pid, so memInfo[0] holds the figures for this process alone.
            android.os.Debug.MemoryInfo memInfo[] = mActivityManager.getProcessMemoryInfo(new int[]{pid});
            long privateDirty = 0;
            privateDirty += memInfo[0].getTotalPrivateDirty();
            // Only the first package hosted by the process is looked at, and this app's own
            // processes are never listed.
            if (!TextUtils.equals(mContext.getPackageName(), appInfo.pkgList[0])) {
                // ai is declared outside the loop. Without this reset, a failed lookup would leave
                // the previous process's info in ai, and that app would be added a second time.
                ai = null;
                try {
                    ai = mContext.getPackageManager().getApplicationInfo((appInfo.pkgList[0]),
                            PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    InternalLogger.error("NameNotFoundException", e);
                }
                if (ai != null) {
                    if (RamUtils.isNotSystemApp(ai) || RamUtils.isAppYoutubeOrChrome(ai)) {
                        // Folds in an earlier entry for the same package. For example, an entry of
                        // 30 kB plus this process's 20 kB removes the old entry, and a new one
                        // with 50 kB is added.
                        privateDirty = PackageManagerUtils.updateSizeIfAppAlreadyPresent(runningApps, ai, privateDirty);
                        runningApps.add(RamUtils.getRamEaterApplication(
                                ai.loadLabel(pm).toString(), ai.packageName, privateDirty, ai.icon));
                    }
                }
            }
        }
        filterAppsList(mContext, runningApps);
        return runningApps;
    }

}
