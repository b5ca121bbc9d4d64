package com.miterio.optimizer.client.animation;

/**
 * Package and display name of an app promoted on the result screen.
 */
public final class AppInfo {
    private final String packageName;
    private final String appName;

    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
