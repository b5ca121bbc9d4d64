/*
 * Lists running apps by running the ps command and parsing each line of its output. The last
 * whitespace-separated column is taken as the package name and the second column as the pid. Each
 * pid's private dirty memory is read through ActivityManager. Packages that are not this app and
 * that pass the RamUtils checks are kept, with several lines for the same package summed into one
 * entry. The list is then passed through filterAppsList.
 */
package com.miterio.optimizer.pm;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.miterio.optimizer.Config;
import com.miterio.optimizer.process.AndroidProcessManager;
import com.miterio.optimizer.ram.ApplicationInformation;
import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.RamUtils;
import com.miterio.optimizer.utils.SDKConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Api21RecentApplicationProvider extends RecentApplicationProvider {
    /**
     * Regex for one or more whitespace characters, so columns padded with several spaces split
     * cleanly.
     */
    private static final String TOKEN = "(\\s)+";
    private final Context mContext;
    private final ActivityManager mActivityManager;

    public Api21RecentApplicationProvider(Config config) {
        mContext = config.getApplication().getApplicationContext();
        mActivityManager = (ActivityManager) config.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public List<ApplicationInformation> getRecentAvailableApplications() {
        final List<ApplicationInformation> runningApps = new ArrayList<>();
        List<String> inputStream;
        AndroidProcessManager androidProcessManager = new AndroidProcessManager();
        // Any line whose last column is not an installed package name fails the lookup below and
        // is skipped.
        inputStream = androidProcessManager.processPerLine(Collections.singletonList(SDKConstants.PS_COMMAND));
        for (String input : inputStream) {
            parseRunningAppsFromTerminalResponse(runningApps, input);
        }
        filterAppsList(mContext, runningApps);
        return runningApps;
    }

    private void parseRunningAppsFromTerminalResponse(List<ApplicationInformation> runningApps, String input) {
        if (input != null) {
            try {
                // For example, the line "u0_a85  1234  300 ... com.example.app" splits into
                // [u0_a85, 1234, 300, ..., com.example.app]. The last column, com.example.app, is
                // the package looked up.
                ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(input.split(TOKEN)[(input.split(TOKEN).length - 1)],
                        PackageManager.GET_META_DATA);
                // The second column, 1234 in the example, is parsed as the pid whose memory is
                // read.
                android.os.Debug.MemoryInfo memInfo[] = mActivityManager.getProcessMemoryInfo(new int[]{Integer.parseInt(
                        input.split(TOKEN)[1])});
                long privateDirty = memInfo[0].getTotalPrivateDirty();
                if (ai != null) {
                    if (!ai.packageName.equals(mContext.getPackageName())) {
                        if (RamUtils.isNotSystemApp(ai) || RamUtils.isAppYoutubeOrChrome(ai)) {
                            // Adds usage already recorded for this package, so processes of one
                            // app end up as a single entry holding their total.
                            privateDirty = updateSizeIfAppAlreadyPresent(runningApps, ai, privateDirty);
                            runningApps.add(RamUtils.getRamEaterApplication(
                                    mContext.getPackageManager().getApplicationLabel(ai).toString()
                                    , ai.packageName, privateDirty, ai.icon));
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException | PackageManager.NameNotFoundException e) {
                // Lines with too few columns, or with names that aren't installed packages, are
                // logged and dropped without stopping the scan.
                InternalLogger.error(Api21RecentApplicationProvider.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Removes the first entry with the same package and returns privateDirty plus that entry's
     * usage. With no match, it returns privateDirty unchanged.
     */
    private long updateSizeIfAppAlreadyPresent(List<ApplicationInformation> runningApps, ApplicationInfo ai, long privateDirty) {
        for (int i = 0; i < runningApps.size(); i++) {
            if (TextUtils.equals(runningApps.get(i).getPkg(), ai.packageName)) {
                privateDirty += runningApps.get(i).getUsage();
                runningApps.remove(i);
                break;
            }
        }
        return privateDirty;
    }
}
