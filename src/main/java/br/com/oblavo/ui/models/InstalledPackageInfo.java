package br.com.oblavo.ui.models;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * One installed application as PackageInfoLoader reads it: label, icon, package name, whether it
 * is a system app, its requested permissions and the protection level worked out from them.
 * Lists of them sort by label, ignoring case.
 */
public final class InstalledPackageInfo implements Comparable<InstalledPackageInfo> {
    private Drawable icon;
    private String label;
    private String packageName;
    private List<AppPermissionInfo> permissionInfoList;
    private int protectionLevel;
    private boolean systemApp;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<AppPermissionInfo> getPermissionInfoList() {
        return permissionInfoList;
    }

    public void setPermissionInfoList(List<AppPermissionInfo> permissionInfoList) {
        this.permissionInfoList = permissionInfoList;
    }

    public int getProtectionLevel() {
        return protectionLevel;
    }

    public void setProtectionLevel(int protectionLevel) {
        this.protectionLevel = protectionLevel;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    @Override
    public int compareTo(InstalledPackageInfo other) {
        String mine = label == null ? "" : label;
        String theirs = other.label == null ? "" : other.label;
        return mine.compareToIgnoreCase(theirs);
    }
}
