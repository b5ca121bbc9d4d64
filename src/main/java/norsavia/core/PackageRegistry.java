package norsavia.core;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * entries must be assigned before collectInstalledPackages or updateVersion, which otherwise throw
 * IllegalStateException. getEntry does no such check.
 */
public class PackageRegistry {
    Map<String, AppFilterRule> entries;

    /**
     * Refreshes the stored version of every installed package and returns their names. Packages
     * that are not installed are skipped and keep their previous version.
     */
    public final List<String> collectInstalledPackages(PackageManager manager) {
        if (this.entries == null) {
            throw new IllegalStateException("Before call this method need invoke an initializer method.");
        }
        List<String> installedPackages = new ArrayList<>(this.entries.size());
        for (Map.Entry<String, AppFilterRule> entry : this.entries.entrySet()) {
            try {
                AppFilterRule appFilterRule = entry.getValue();
                appFilterRule.version = new VersionNumber(manager.getPackageInfo(appFilterRule.packageName, 0).versionName);
                installedPackages.add(appFilterRule.packageName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installedPackages;
    }

    public final AppFilterRule getEntry(String packageName) {
        return this.entries.get(packageName);
    }

    /**
     * Packages unknown to the system or absent from the registry are ignored.
     */
    public final void updateVersion(PackageManager pm, String pkg) {
        if (this.entries == null) {
            throw new IllegalStateException("Before call this method need invoke an initializer method.");
        }
        try {
            String version = pm.getPackageInfo(pkg, 0).versionName;
            AppFilterRule appFilterRule = this.entries.get(pkg);
            if (appFilterRule != null) {
                appFilterRule.version = new VersionNumber(version);
            }
        } catch (PackageManager.NameNotFoundException nanfe) {
        }
    }
}
