package br.com.oblavo.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import br.com.fs.core.utils.AndroidUtils;
import br.com.fs.guard.model.Threat;
import br.com.oblavo.rest.response.fs.License;
import br.com.oblavo.rest.response.fs.Package;
import br.com.oblavo.ui.listeners.Destroyable;

/**
 * Device, licence, package and threat helpers shared by the app's screens.
 */
public final class Utils {

    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    private Utils() {
    }

    public static String getPhoneModelName() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static Locale getLocale(Resources resources) {
        return resources.getConfiguration().locale;
    }

    /** Releases a presenter's view; a presenter that was never made is skipped. */
    public static void destroyPresenterView(Destroyable presenter) {
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /** This device's licence in the list (same device id), or null. */
    public static License getMyLicense(Context context, List<License> licenses) {
        String deviceId = AndroidUtils.getDeviceId(context);
        if (licenses != null && deviceId != null) {
            for (License license : licenses) {
                if (license != null && deviceId.equals(license.getDeviceId())) {
                    return license;
                }
            }
        }
        return null;
    }

    /** A device name is valid when no licence in the list already uses it (case ignored). */
    public static boolean isDeviceNameValid(String deviceName, List<License> licenses) {
        if (licenses != null && deviceName != null) {
            for (License license : licenses) {
                if (license != null && deviceName.trim().equalsIgnoreCase(String.valueOf(license.getDeviceName()).trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the package has an item of the given type. */
    public static boolean isPackageAvailable(List<Package> packages, String type) {
        if (packages != null) {
            for (Package item : packages) {
                if (item != null && type != null && type.equalsIgnoreCase(item.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The threats that are still on the device: apps still installed, files and folders still
     * present.
     */
    public static List<Threat> getValidThreats(Context context, List<Threat> threats) {
        List<Threat> valid = new ArrayList<>();
        if (threats != null) {
            for (Threat threat : threats) {
                if (threat == null) {
                    continue;
                }
                Integer type = threat.getType();
                boolean present = type != null && type == Threat.APP
                        ? threat.getPkg() != null && AndroidUtils.isAppInstalled(context, threat.getPkg())
                        : threat.getPath() != null && new File(threat.getPath()).exists();
                if (present) {
                    valid.add(threat);
                }
            }
        }
        return valid;
    }

    public static boolean isValidWebUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** Opens an installed app; false when it is not installed or cannot be launched. */
    public static boolean openInstalledApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens an app's store page; the argument is a package name or a full store address.
     */
    public static void redirectToPlayStore(Context context, String packageOrUrl) {
        String url = packageOrUrl.startsWith("http") ? packageOrUrl : PLAY_STORE_URL + packageOrUrl;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            br.com.fs.core.utils.Logger.error("Utils", "No app opens " + url, e);
        }
    }
}
