/*
 * Lists recently used apps from usage statistics rather than from live processes. It queries daily
 * usage stats for the last getOptimizationInterval minutes. trimList then drops entries last used
 * before that window or with no foreground time. Each remaining package that is not this app and
 * passes the RamUtils checks becomes one entry with usage 0, with duplicates merged. The list then
 * goes through filterAppsList.
 */
package com.miterio.optimizer.pm;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.CollectionUtils;
import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.RamUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class Api24RecentApplicationProvider extends RecentApplicationProvider {
    /**
     * Milliseconds per minute, so the optimization interval is read as minutes.
     */
    private static final int MILLI_SEC_UNIT = 60 * 1000; // in milliseconds
    private static final String DATE_FORMAT_STR = "M-d-yyyy HH:mm:ss";
    private Context mContext;
    private Config mConfig;
    private static final String TAG = "Api24RecentApplicationProvider";

    public Api24RecentApplicationProvider(Config config) {
        mConfig = config;
        mContext = config.getApplication();
    }

    @Override
    public List<ApplicationInformation> getRecentAvailableApplications() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_STR, Locale.getDefault());
        UsageStatsManager statsManager = getUsageStatsManager(mContext);
        long endTime = System.currentTimeMillis();
        // For example, an interval of 30 gives 30 × 60000 = 1,800,000 ms, so the window covers the
        // last 30 minutes.
        long startTime = endTime - (mConfig.getOptimizationInterval() * MILLI_SEC_UNIT);
        InternalLogger.debug(TAG, "Range start:" + dateFormat.format(startTime));
        InternalLogger.debug(TAG, "Range end:" + dateFormat.format(endTime));
        // Daily buckets can begin before startTime, which is why trimList checks each entry's
        // last-used time again.
        List<UsageStats> usageStatsList = statsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
        if (!CollectionUtils.isEmpty(usageStatsList)) {
            trimList(usageStatsList, startTime);
        }
        // An empty stats list still passes through and yields an empty result.
        return getRunningApplicationsList(usageStatsList);
    }

    private List<ApplicationInformation> getRunningApplicationsList(List<UsageStats> usageStatsList) {
        List<ApplicationInformation> runningApps = new ArrayList<>();
        PackageManager pm = mContext.getPackageManager();
        for (UsageStats stat : usageStatsList) {
            try {
                ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(stat.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (ai != null) {
                    if (!ai.packageName.equals(mContext.getPackageName())) {
                        if (RamUtils.isNotSystemApp(ai) || RamUtils.isAppYoutubeOrChrome(ai)) {
                            // The same package can show up in several daily buckets. Removing the
                            // earlier entry keeps exactly one entry per package.
                            updateListIfAppAlreadyPresent(runningApps, ai);
                            // Usage stats carry no memory figure, so usage is recorded as 0.
                            runningApps.add(RamUtils.getRamEaterApplication(ai.loadLabel(pm).toString(),
                                    ai.packageName, 0, ai.icon));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                InternalLogger.error(Api24RecentApplicationProvider.class.getSimpleName(), e);
            }
        }
        filterAppsList(mContext, runningApps);
        return runningApps;
    }

    /**
     * Removes the first entry with a matching package, if there is one.
     */
    private void updateListIfAppAlreadyPresent(List<ApplicationInformation> runningApps, ApplicationInfo ai) {
        for (int i = 0; i < runningApps.size(); i++) {
            if (TextUtils.equals(runningApps.get(i).getPkg(), ai.packageName)) {
                runningApps.remove(i);
                break;
            }
        }
    }

    private UsageStatsManager getUsageStatsManager(Context context) {
        return (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    private void trimList(List<UsageStats> usageStatsList, long startTime) {
        // Walks backwards so that removing index i doesn't shift entries that have not been
        // visited yet.
        for (int i = usageStatsList.size() - 1; i >= 0; i--) {
            UsageStats each = usageStatsList.get(i);
            if (each.getLastTimeUsed() < startTime || each.getTotalTimeInForeground() == 0)
                usageStatsList.remove(i);
        }
    }
}
