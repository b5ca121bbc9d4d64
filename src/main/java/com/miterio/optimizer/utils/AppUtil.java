/*
 * Asks the package manager for every activity that handles the launcher main intent and turns each
 * one into an InstalledAppInfo with its package name, label, icon and system-flag state. The
 * caller's own package is dropped from the result. The class also offers a platform-level check
 * and a sleep helper that swallows interruption.
 */
package com.miterio.optimizer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.miterio.optimizer.applock.InstalledAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Application helper class for retrieving system/user installed application.
 */
public final class AppUtil {

  public static final String TAG = AppUtil.class.getSimpleName();

  private AppUtil() throws InstantiationException {
    // Throwing here blocks instantiation even through reflection, since the class only holds
    // static helpers.
    throw new InstantiationException("Cannot Instantiate :" + AppUtil.class.getSimpleName());
  }

  /**
   * Get launchable applications installed on this device, excluding this application.
   */
  public static List<InstalledAppInfo> getAllInstalledApps(Context context) {
    List<InstalledAppInfo> packList = new ArrayList<>();
    // A null context or package manager yields an empty list, never null.
    if (context != null) {
      final PackageManager pm = context.getPackageManager();
      if (null != pm) {
        // get a list of installed apps.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);

        // Entries are per launcher activity, so a package with several launcher activities appears
        // once per activity, each with that activity's own label and icon.
        for (ResolveInfo resolveInfo : resolveInfoList) {
          ActivityInfo activityInfo = resolveInfo.activityInfo;
          try {
            PackageInfo p = pm.getPackageInfo(activityInfo.applicationInfo.packageName, 0);

            boolean isSystemPackage = AppUtil.isSystemPackage(p);
            InstalledAppInfo mInstalledAppInfo = new InstalledAppInfo(isSystemPackage, p.packageName,
                    activityInfo.loadLabel(pm).toString(), activityInfo.loadIcon(pm));
            if (TextUtils.equals(p.packageName, context.getPackageName())) {
              continue;
            }
            packList.add(mInstalledAppInfo);
          } catch (PackageManager.NameNotFoundException e) {
            InternalLogger.error(TAG, e);
          }
        }
      }

    }

    return packList;
  }

  private static boolean isSystemPackage(PackageInfo pkgInfo) {
    // Tests only the FLAG_SYSTEM bit of the package's application flags.
    return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
  }

  /**
   * @return true if platform version is Oreo(26) or above.
   */
  public static boolean isOreo() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  public static void sleepCurrentThread(long sleepTime) {
    // An interrupt ends the sleep early and is only logged, so the caller returns as if the full
    // time had passed and the thread's interrupt flag stays cleared.
    try {
      Thread.sleep(sleepTime);
    } catch (Exception e) {
      InternalLogger.debug(TAG, "InterruptedException:" + e);
    }
  }

}
