/*
 * Static helpers over Android platform services: settings and secure-setting checks, device facts
 * read from Build, DisplayMetrics, storage paths and the subscription service, package lookups,
 * and start-up of the app lock and of battery-low monitoring. Battery monitoring picks its path by
 * API level: from Lollipop it schedules a JobScheduler job, below that it registers a broadcast
 * receiver held in a static field and starts the battery optimizer service. That receiver field is
 * the only shared state, and nothing here clears it, so the receiver is registered at most once
 * per process. Package lookups turn NameNotFoundException into a logged null or false result.
 */
package com.miterio.optimizer.client.utils;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.miterio.optimizer.Optimizer;
import com.miterio.optimizer.OptimizerProvider;
import com.miterio.optimizer.client.batterylowmonitor.BatteryLevelReceiver;
import com.miterio.optimizer.client.batterylowmonitor.BatteryMonitorJobScheduler;
import com.miterio.optimizer.client.features.applock.ui.AppsLockInterceptorActivity;

import java.io.File;

public final class AndroidUtils {

    /**
     * Null until startReceiver first runs; afterwards it both holds the registered receiver and
     * marks that registration has happened, since nothing here sets it back to null.
     */
    private static BatteryLevelReceiver mBatteryLevelReceiver;

    /**
     * Throws even when reached through reflection, so the class is only ever used through its
     * static methods.
     */
    private AndroidUtils() {
        super();
        throw new InstantiationError("Cannot instantiate " + AndroidUtils.class.getSimpleName());
    }

    /**
     * Settings.System.canWrite exists only from API 23 (Marshmallow); earlier releases have no
     * such runtime check, so true is returned without asking.
     */
    public static boolean canWriteToSetting(Context context){
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) return true;
        return Settings.System.canWrite(context);
    }

    public static Intent getNfcIntent() {
        return new Intent(Settings.ACTION_NFC_SETTINGS);
    }

    /**
     * Reads the colon-separated list of flattened component names stored under the secure setting
     * named by service and returns true on the first entry whose package is this app's. A null
     * context, an absent or empty setting, or no matching entry gives false. Example: the value
     * "com.a/.X:com.b/.Y" with package com.b matches on the second entry.
     */
    public static boolean isServiceEnabled(Context context, String service) {
        if (context != null) {
            String pkgName = context.getPackageName();
            String flat = Settings.Secure.getString(context.getContentResolver(), service);
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    // unflattenFromString returns null for an entry with no slash separator, so a
                    // malformed entry is skipped instead of ending the loop.
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(pkgName, cn.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * A null view is ignored; the drawable is resolved through the view's own context.
     */
    public static void setTextViewBackground(TextView view, int resId) {
        if (view != null) {
            view.setBackground(ContextCompat.getDrawable(view.getContext(), resId));
        }
    }


    /**
     * The context must be the Application object itself or the cast throws ClassCastException;
     * unlike startBatteryLowMonitoring, getApplicationContext is not called first. The interceptor
     * activity is set before the services are started.
     */
    public static void startAppLockerServer(Context context) {
        Optimizer optimizer = OptimizerProvider.getInstance((Application) context);
        optimizer.getAppLocker().setInterceptorActivity(AppsLockInterceptorActivity.class);
        optimizer.getAppLocker().startServices();
    }

    /**
     * @param mContext    Context
     * @param packageName packageName
     * @return {@link PackageInfo}
     */
    public static PackageInfo getAndroidAppInfo(@NonNull Context mContext, @NonNull String packageName) {
        // Stays null when the package is not installed, so callers must check the result for null.
        PackageInfo info = null;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            info = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException re) {
            Logger.e(AndroidUtils.class.getSimpleName(), re.getMessage());
        }
        return info;
    }

    /**
     * @return OEM name of the device
     */
    public static String getPhoneOEM() {
        return Build.MANUFACTURER;
    }

    /**
     * @return OS version of the device
     */
    public static String getPhoneOS() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return model name of the device
     */
    public static String getPhoneModelName() {
        return Build.MODEL;
    }

    /**
     * @return no of cores
     */
    public static int getPhoneCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static boolean isPhoneStorageExternalAvailable() {
        return Environment.getExternalStorageDirectory().exists();
    }

    /**
     * @return storage space in bytes
     */
    public static long getPhoneStorageExternalAvailable() {
        // getTotalSpace reports the whole size of the external storage volume, not the bytes still
        // free on it.
        return Environment.getExternalStorageDirectory().getTotalSpace();
    }

    public static long getPhoneStorageInternal(Context context) {
        // Total size of the partition holding the app's private files directory, not the free
        // space on it.
        File internal = new File(context.getFilesDir().getAbsoluteFile().toString());
        return internal.getTotalSpace();
    }

    /**
     * @return resolution string
     */
    public static String getPhoneResolution(Activity activity) {
        // Metrics come from the default display, and width is written first: 1080 wide by 1920
        // high gives "1080 x 1920".
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        return String.valueOf(width) + " x " + String.valueOf(height);
    }

    public static int getPhoneDpi(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.densityDpi;

    }

    /**
     * @return Baseband version of the device
     */
    public static String getBaseBandVersion() {
        return Build.getRadioVersion();
    }


    /**
     * Stays 0 below API 22, where SubscriptionManager is unavailable; otherwise it is the most
     * subscriptions the device can hold active at once, which counts capacity rather than inserted
     * cards.
     */
    public static int getSimCount(Context context) {
        int simCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            simCount = subscriptionManager.getActiveSubscriptionInfoCountMax();
        }
        return simCount;
    }

    /**
     * @param activity Activity
     * @return dimen
     */
    public static DeviceDimen getDeviceSize(Activity activity) {
        // Null when activity is null, so callers must handle a missing result.
        DeviceDimen deviceDimen = null;
        if (activity != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            deviceDimen = new DeviceDimen(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return deviceDimen;
    }

    /**
     * The application context is what gets cast to Application on the pre-Lollipop path; that path
     * needs both the receiver and the optimizer's battery service started.
     */
    public static void startBatteryLowMonitoring(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleJob(context);
        } else {
            Optimizer optimizer = OptimizerProvider.getInstance((Application) context.getApplicationContext());
            startReceiver(context);
            optimizer.getBatteryOptimizer().startService();
        }
    }

    public static void startReceiver(@NonNull Context context) {
        // The guard stops repeated calls from registering a second receiver; registration uses the
        // context passed on the first call.
        if (mBatteryLevelReceiver == null) {
            mBatteryLevelReceiver = new BatteryLevelReceiver();
            IntentFilter filter = new IntentFilter();
            // Listens for the app's own battery action as well as the system battery-changed,
            // battery-low and power-connected actions.
            filter.addAction(AppConstants.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_BATTERY_LOW);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            context.registerReceiver(mBatteryLevelReceiver, filter);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJob(@NonNull Context context) {
        // one-shot job, runs once between the minimum latency and the override deadline
        ComponentName batteryMonitor = new ComponentName(context, BatteryMonitorJobScheduler.class);
        // With the fixed job id, a later schedule call replaces any pending job with the same id
        // rather than adding another. Latency 2000 ms and deadline 300000 ms make the job run
        // between two seconds and five minutes after scheduling.
        JobInfo.Builder builder = new JobInfo.Builder(AppConstants.JOB_ID, batteryMonitor);
        builder.setMinimumLatency(AppConstants.MINIMUM_LATENCY);
        builder.setOverrideDeadline(AppConstants.OVERRIDE_DEADLINE);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // getSystemService can return null, in which case no job is scheduled and nothing reports
        // it.
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }

    public static boolean isOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * A NullPointerException is caught together with NameNotFoundException, so both are logged and
     * give false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            installed = false;
            Logger.e("IsAppInstalled", e.getMessage());
        }
        return installed;
    }

}
