package norsavia.core;

/**
 * Accessors only; getFormatVersion returns a short and getVersionCode an int.
 */
public interface AppInfo {
    String getBuildType();

    String getDataPath();

    String getDisplayName();

    short getFormatVersion();

    String getInstallPath();

    String getLocale();

    String getPackageName();

    String getSignature();

    int getVersionCode();

    String getVersionName();
}
