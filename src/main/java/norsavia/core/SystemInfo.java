package norsavia.core;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The device description an update request carries: application, CPU ABI, language, OS version
 * and device model.
 */
public final class SystemInfo {
    private final Context context;

    SystemInfo(Context context) {
        this.context = context;
    }

    public String getApplication() {
        return context.getPackageName();
    }

    public String getArchitecture() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "unknown";
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getTarget() {
        return Build.MODEL;
    }
}
