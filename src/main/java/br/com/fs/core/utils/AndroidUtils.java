package br.com.fs.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and package checks shared by the host app. The members the in-app purchase library's AndroidUtils and the
 * optimizer's already have are theirs.
 */
public final class AndroidUtils {

    private static final String DATE_FORMAT = "dd/MM/yyyy";

    private AndroidUtils() {
    }

    public static boolean isLollipopAndAbove() {
        return com.fs.inapp.features.iap.util.AndroidUtils.INSTANCE.isLollipopAndAbove();
    }

    public static boolean isMarshmallowAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOreo() {
        return com.miterio.optimizer.client.utils.AndroidUtils.isOreo();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return com.fs.inapp.features.iap.util.AndroidUtils.INSTANCE.isAppInstalled(context, packageName);
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.fs.inapp.features.iap.util.AndroidUtils.INSTANCE.isNetworkAvailable(context);
    }

    public static Intent newEmailIntent(String address) {
        return com.fs.inapp.features.iap.util.AndroidUtils.INSTANCE.newEmailIntent(address);
    }

    /** An installed package's application info, or null. */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return null;
        }
    }

    /** The day an installed package was first installed (day/month/year), or "" when it is not installed. */
    public static String getApplicationInstalledTime(Context context, String packageName) {
        try {
            long installed = context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
            return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(installed));
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return "";
        }
    }

    /** This device's id (Settings.Secure.ANDROID_ID). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The language of the app's current configuration, such as "pt". */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /** Whether a service of this app with the given class is running now. */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks in the background whether an installed browser (or web view) is too old for the app's pages; the
     * in-app purchase library's VersionChecker does the check.
     */
    public static final class VersionChecker {

        private final com.fs.inapp.features.iap.util.AndroidUtils.VersionChecker task;

        public VersionChecker(WeakReference<Context> context, WeakReference<String> packageName) {
            task = new com.fs.inapp.features.iap.util.AndroidUtils.VersionChecker(context, packageName);
        }

        public void setListener(final VersionCheckListener listener) {
            task.setListener(listener::onComplete);
        }

        public void execute() {
            task.execute();
        }

        public interface VersionCheckListener {
            void onComplete(boolean forceUpdate, String packageName);
        }
    }
}
