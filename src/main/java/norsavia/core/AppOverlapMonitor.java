package norsavia.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.shared.FileFormatRecognizer;
import com.norsavia.shared.SdkUtils;
import com.norsavia.taskreputation.OverlapActivityListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AppOverlapMonitor implements ScannerEventListener {
  private final FocusListener focusListener;
  private final AccessibilityEventListener accessibilityListener;
  public final String packageName;
  private final WeakReference<Context> contextRef;
  Activity foregroundActivity;
  public final Map<Activity, OverlapActivityListener> overlapListeners;
  private boolean initialized;
  public ScanVerdict verdict;
  public Set<String> systemPackages;

  public AppOverlapMonitor(Context context) {
    focusListener = new ActivityFocusHandler(this);
    accessibilityListener = new AccessibilityEventHandler(this);

    context = context.getApplicationContext();
    packageName = context.getPackageName();
    contextRef = new WeakReference<Context>(context);
    overlapListeners = new HashMap<Activity, OverlapActivityListener>();

    loadSystemPackages();
  }

  final Context getContext() {
    return contextRef.get();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static boolean hasUsageAccess(Context context) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
      int result = appOpsManager.checkOp("android:get_usage_stats", Process.myUid(), context.getPackageName());
      return result == AppOpsManager.MODE_ALLOWED;
    }
    return false;
  }

  private void loadSystemPackages() {
    systemPackages = new HashSet<String>();
    Context context = getContext();
    if (context != null) {
      for (PackageInfo pkgInfo : SdkUtils.getInstalledPackages(context, 0)) {
        if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
          systemPackages.add(pkgInfo.packageName);
        }
      }
    }
  }

  public static void openUsageAccessSettings(Context context) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
      try {
        context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        // Just ignore. Seems we have no settings to launch.
      }
    }
  }

  @Override
  public final int onScanEvent(int eventType, int status, ThreatInfo threatInfo, ThreatType threatType) {
    if (eventType == 1) {
      verdict.scanStarted = true;
    } else if (eventType == 2) {
      if (threatInfo instanceof ScanThreatInfo) {
        ScanThreatInfo scanThreatInfo = (ScanThreatInfo)threatInfo;
        if (scanThreatInfo.reported && FileFormatRecognizer.isApk(scanThreatInfo.getObjectName())) {
          verdict.apkDetected = true;
        }
      }
    }
    // It isn't necessary to override default action.
    return 0;
  }

  public final String getSourceDir(String packageId) {
    String sourceDir = "";
    Context context = getContext();
    if (context != null) {
      PackageManager packageManager = context.getPackageManager();
      try {
        PackageInfo packageInfo = packageManager.getPackageInfo(packageId, 0);
        if (packageInfo != null) {
          sourceDir = packageInfo.applicationInfo.sourceDir;
        }
      } catch (PackageManager.NameNotFoundException e) {
        // Just ignore
      }
    }
    return sourceDir;
  }

  public final boolean registerOverlapListener(Activity activity, OverlapActivityListener listener) {
    if (overlapListeners.containsKey(activity) == false) {
      try {
        WindowFocusInterceptor.installCallback(activity, focusListener);
        if (!initialized) {
          ForegroundApps.startMonitor(contextRef.get());
          AccessibilityDispatcher dispatcher = AccessibilityDispatcher.getInstance(contextRef.get());
          dispatcher.addHandler(AccessibilityHandlerType.Task_Reputation, accessibilityListener);
          initialized = true;
        }
        overlapListeners.put(activity, listener);
        LocalStatus status = UpdateEnvironment.getSdkContext();
        status.setTaskReputationStatus(ComponentStatus.OK);
        return true;
      } catch (NoSuchMethodException e) {
        // nothing to do
      }
    }
    return false;
  }
}
