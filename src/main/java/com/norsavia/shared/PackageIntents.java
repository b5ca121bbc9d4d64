package com.norsavia.shared;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * Intents and components of installed packages: launcher activity, device admin, settings screens.
 */
public final class PackageIntents {

    private PackageIntents() {
    }

    /** The package's launcher activity, or null when it has none. */
    public static ComponentName getLauncherComponent(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null ? intent.getComponent() : null;
    }

    /** A "package/class" name that resolves to an activity, or a package's launcher; else null. */
    public static ComponentName findComponent(Context context, String name) {
        ComponentName component = ComponentName.unflattenFromString(name);
        if (component == null) {
            return getLauncherComponent(context, name);
        }
        try {
            context.getPackageManager().getActivityInfo(component, 0);
            return component;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The class name of the package's launcher activity, or null. */
    public static String queryPermissionActivity(Context context, String packageName) {
        ComponentName component = getLauncherComponent(context, packageName);
        return component != null ? component.getClassName() : null;
    }

    /** The package's active device administrator, or null. */
    public static ComponentName findDeviceAdmin(Context context, String packageName) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = dpm != null ? dpm.getActiveAdmins() : null;
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (admin.getPackageName().equals(packageName)) {
                    return admin;
                }
            }
        }
        return null;
    }

    public static Intent createIntent(Context context, String action) {
        return new Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent createAppSettingsIntent(Context context, String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    public static Intent createFallbackIntent() {
        return new Intent(Settings.ACTION_SETTINGS);
    }
}
