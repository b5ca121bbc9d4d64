/*
 * Groups device checks: whether Wi-Fi is the active and available network, whether a given service
 * class is running, whether this app may read usage stats, and whether an installed app is a game.
 * The game check goes through its signals in a fixed order and stops at the first hit. The order
 * is the configured package list, the platform game category, the game flag, keywords in the APK's
 * manifest text, and finally a matching directory derived from the given directories.
 */
package com.miterio.optimizer.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.miterio.optimizer.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {

    private final static String TAG = Utils.class.getSimpleName();
    /**
     * Substrings searched for case-sensitively anywhere in the manifest text read from the APK.
     */
    private static final String KEYWORD_OPENGL = "opengl";
    private static final String KEYWORD_ISGAME = "isGame";

    private Utils() {
    }

    /**
     * context must be non-null, because getSystemService is called on it directly.
     */
    public static boolean confirmWiFiAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null ?
                connectivityManager.getActiveNetworkInfo() : null;
        // Returns true only when the active network is Wi-Fi and reports itself available; no
        // active network or a non-Wi-Fi network yields false.
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                && activeNetwork.isAvailable();
    }

    public static boolean isServiceRunning(Context context, Class<? extends Service> service) {
        // Any running service whose component class name equals the given class's name counts. On
        // Android 8.0 and later, getRunningServices reports only the caller's own services.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (runningServiceInfo.service.getClassName().equals(service.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isGame(ApplicationInfo info, File[] appInstallDirs, Config config) {
        // A package named in config's game list wins before any other check. config is used first
        // here, so it must be non-null.
        if (config.getGamePkgs().contains(info.packageName)) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // CATEGORY_GAME exists only from Android O, hence the version guard. The label
                // lookup only feeds the debug message.
                if (info.category == ApplicationInfo.CATEGORY_GAME) {
                    InternalLogger.debug(TAG, "<>" +
                            config.getApplication().getPackageManager().
                                    getApplicationLabel(info).toString() +
                            "<CATEGORY_GAME>" + info.category);
                    return true;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The bit test requires FLAG_IS_GAME to be set in the application flags, checked
                // on Lollipop and above.
                if ((info.flags & ApplicationInfo.FLAG_IS_GAME) == ApplicationInfo.FLAG_IS_GAME) {
                    return true;
                }
            }

            try {
                // Manifest problems are logged inside checkManifest and give false, so control
                // falls through to the directory check.
                if (Utils.checkManifest(info)) {
                    return true;
                }
            } catch (IOException ioException) {
                InternalLogger.debug(TAG, ioException.getMessage());
            }

            // Last check: true only if some derived directory for the target package exists.
            return checkForObb(info, appInstallDirs, config);
        }
    }

    /*Check from manifest file if contains keyword reffered above.*/
    private static boolean checkManifest(ApplicationInfo info) throws IOException {
        // publicSourceDir is opened as a zip archive. try-with-resources closes it even on the
        // early return, and a zip that fails to open gives false.
        try (ZipFile zf = new ZipFile(info.publicSourceDir)) {
            if (isContainsKeyword(zf)) return true;
        } catch (IOException e) {
            InternalLogger.debug(TAG, e.getMessage());
        }
        return false;
    }

    private static boolean isContainsKeyword(ZipFile zf) {
        // An archive without this entry is treated as not a game.
        ZipEntry ze = zf.getEntry("AndroidManifest.xml");
        if (ze != null) {
            try (InputStream is = zf.getInputStream(ze)) {
                String xml = convertStreamToString(is);

                // Any occurrence counts, wherever it appears in the manifest text.
                if (xml.contains(KEYWORD_OPENGL) || xml.contains(KEYWORD_ISGAME)) {
                    return true;
                }

            } catch (IOException e) {
                InternalLogger.debug(TAG, e.getMessage());
            }
        }
        return false;
    }

    private static boolean checkForObb(ApplicationInfo info, File[] appInstallDirs, Config config) {
        boolean retFlag = false;
        if (appInstallDirs != null)
            for (File f : appInstallDirs) {
                // Every occurrence of this app's package name in the directory path is replaced
                // with the target's package name. For example, a path ending in this app's package
                // becomes the same path ending in the target package.
                File obbDir = new File(f.getAbsolutePath().replace
                        (config.getApplication().getPackageName(), info.packageName));
                // The loop stops at the first derived path that exists as a directory. A null or
                // empty array yields false.
                retFlag = obbDir.exists() && obbDir.isDirectory();
                if (retFlag) return retFlag;
            }
        return retFlag;
    }

    private static String convertStreamToString(InputStream is) {
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        // Bytes are decoded with the default charset, and lines are rejoined with '\n', so
        // original line endings are normalized.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            // A read error keeps whatever text was gathered before it.
            InternalLogger.debug(TAG, e.getMessage());
        }
        return stringBuilder.toString();
    }

    /**
     * versionLollipop is the minimum SDK level the caller supplies for the app-ops check. A
     * cleared context reports false.
     */
    public static boolean isUsagePermissionGranted(WeakReference<Context> mContextWeakReference, int versionLollipop) {
        boolean granted = false;
        if (mContextWeakReference.get() != null) {
            AppOpsManager appOpsManager = (AppOpsManager)
                    mContextWeakReference.get().getSystemService(Context.APP_OPS_SERVICE);
            if (Build.VERSION.SDK_INT >= versionLollipop && appOpsManager != null) {
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        android.os.Process.myUid(), mContextWeakReference.get().getPackageName());

                // MODE_ALLOWED grants. MODE_DEFAULT falls back to the PACKAGE_USAGE_STATS
                // permission check, which is only attempted from Marshmallow. Any other mode, such
                // as ignored or errored, denies.
                granted = (mode == AppOpsManager.MODE_ALLOWED)
                        ? true : (mode == AppOpsManager.MODE_DEFAULT)
                        ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        mContextWeakReference.get().checkCallingOrSelfPermission
                                (Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED)
                        : false;
            } else {
                // Below the given version or without AppOpsManager the permission is treated as granted.
                granted = true;
            }
        } else {
            granted = false;
        }

        return granted;
    }
}
