/*
 * Builds ApplicationInformation records for memory-heavy apps and reads available and total device
 * memory from ActivityManager in kilobytes. It also classifies apps by package name or by the
 * system flag. Both memory readers share getMemoryInfo, which fills a MemoryInfo that the caller
 * creates.
 */
package com.miterio.optimizer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.miterio.optimizer.ram.ApplicationInformation;

import java.lang.ref.WeakReference;

/**
 * Utility class for RAM related operations
 */
public final class RamUtils {
  private RamUtils() {
    throw new InstantiationError("Cannot instantiate " + RamUtils.class.getSimpleName());
  }

  public static ApplicationInformation getRamEaterApplication(String appName, String packageName, long memorySize, Integer drawable) {
    // Delegates entirely to ApplicationInformation's builder, mapping each argument to one builder
    // field.
    return ApplicationInformation.newBuilder().pkg(packageName).name(appName).usage(memorySize).icon(drawable).build();
  }

  public static long getAvailableMemory(WeakReference<Context> mContextWeakReference) {
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    getMemoryInfo(mContextWeakReference, mi);
    // availMem is in bytes, so dividing by 1024 gives kilobytes. If the context is gone or the
    // service is missing, the MemoryInfo keeps its zero defaults and the result is 0.
    return mi.availMem / 1024;
  }

  public static long getTotalMemory(WeakReference<Context> mContextWeakReference) {
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    getMemoryInfo(mContextWeakReference, mi);
    // totalMem is converted to kilobytes the same way, and is 0 when the memory info could not be
    // filled.
    return mi.totalMem / 1024;
  }

  private static void getMemoryInfo(WeakReference<Context> mContextWeakReference, ActivityManager.MemoryInfo mi) {
    // A null reference, a cleared context or a missing ActivityManager leaves mi untouched instead
    // of throwing.
    if (mContextWeakReference != null && mContextWeakReference.get() != null) {
      ActivityManager activityManager = (ActivityManager) mContextWeakReference.get().getSystemService(Context.ACTIVITY_SERVICE);
      if (activityManager != null) {
        activityManager.getMemoryInfo(mi);
      }
    }
  }

  public static boolean isAppYoutubeOrChrome(ApplicationInfo applicationInfo) {
    // Exact, case-sensitive comparison of the package name with the Chrome and YouTube constants.
    return applicationInfo.packageName.equals(SDKConstants.PACKAGE_CHROME) || applicationInfo.packageName.equals(SDKConstants.PACKAGE_YOUTUBE);
  }

  public static boolean isNotSystemApp(ApplicationInfo applicationInfo) {
    // True when FLAG_SYSTEM is clear, which is the inverse of AppUtil's system-package test.
    return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
  }
}
