/*
 * Loads string resources from the entry's package, which may be another installed app, and keeps
 * registered entries current across locale changes. register loads an entry and admits it only if
 * the load succeeds. The first admitted entry installs a receiver for ACTION_LOCALE_CHANGED, and
 * removing the last entry unregisters it, so the receiver exists exactly while the set is
 * non-empty.
 */
package com.dorrarex.components.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ResourceRegistry implements Registry {
    private static final String TAG = null;
    private static final String resourceType = "string";
    /**
     * ResourceEntry does not override equals, so membership is by identity. Two entries naming the
     * same resource are both kept, and unregister needs the same instance.
     */
    final Set<ResourceEntry> entries = new HashSet<>();
    private final Context context;
    private LocaleReceiver localeReceiver;

    public ResourceRegistry(@NonNull Context context) {
        this.context = context;
    }

    public static boolean hasResourceByName(@NonNull Context context, @NonNull String resourceName) {
        try {
            // Expects a full resource name of the form "package:type/name"
            Matcher matcher = Pattern.compile("(.+):(.+)/(.+)").matcher(resourceName);
            // The groups are greedy: "pkg.app:string/title" yields package pkg.app, type string
            // and name title. A name without both a colon and a slash fails the match and returns
            // false.
            if (matcher.matches()) {
                String packageName = matcher.group(1);
                String resourceType = matcher.group(2);
                String plainResourceName = matcher.group(3);
                Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
                if (!(resources == null || resources.getIdentifier(plainResourceName, resourceType, packageName) == 0)) {
                    return true;
                }
                return false;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Besides answering, this stores the loaded string into the entry, because the check is done
     * by loadString. It uses the package's current configuration and does not reapply the locale.
     */
    public static boolean hasStringResource(@NonNull Context context, @NonNull ResourceEntry stringResource) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(stringResource.getPackageName());
            if (resources == null || !loadString(stringResource, resources)) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Any exception from the lookup or from getString yields false and leaves the entry's value as
     * it was.
     */
    private static boolean loadString(@NonNull ResourceEntry res, @NonNull Resources resources) {
        try {
            int resId = resources.getIdentifier(res.getResourceName(), resourceType, res.getPackageName());
            if (resId != 0) {
                res.setValue(resources.getString(resId));
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Mutates the target package's Configuration in place to the current default locale before
     * loading, so the value matches the locale now in effect. It returns false if the package is
     * not installed or the string cannot be loaded.
     */
    final boolean applyLocale(@NonNull ResourceEntry res) {
        try {
            Resources resources = this.context.getPackageManager().getResourcesForApplication(res.getPackageName());
            Configuration configuration = resources.getConfiguration();
            // setLocale exists only from API 17; older releases assign the public locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(Locale.getDefault());
            } else {
                configuration.locale = Locale.getDefault();
            }
            resources.updateConfiguration(configuration, this.context.getResources().getDisplayMetrics());
            return loadString(res, resources);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public synchronized boolean unregister(@NonNull ResourceEntry stringResource) {
        boolean removed;
        removed = this.entries.remove(stringResource);
        // The null check keeps an unregister on an already empty set from unregistering the
        // receiver a second time.
        if (this.entries.isEmpty() && this.localeReceiver != null) {
            this.context.unregisterReceiver(this.localeReceiver);
            this.localeReceiver = null;
        }
        return removed;
    }

    public boolean hasResource(@NonNull String resourceName) {
        return hasResourceByName(this.context, resourceName);
    }

    @Override
    public synchronized boolean register(@NonNull ResourceEntry stringResource) {
        boolean registered;
        if (applyLocale(stringResource)) {
            // This is checked before add, so only the step from empty to one entry creates the
            // receiver. Registering the same instance again reloads it and returns true without
            // adding a duplicate.
            if (this.entries.isEmpty()) {
                this.localeReceiver = new LocaleReceiver(this);
                this.context.registerReceiver(this.localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
            }
            this.entries.add(stringResource);
            registered = true;
        } else {
            registered = false;
        }
        return registered;
    }
}
