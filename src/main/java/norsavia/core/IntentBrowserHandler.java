package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;

public class IntentBrowserHandler extends BrowserHandler {

    /**
     * Evaluated once at class load against Build.MODEL. Listed models never get the last extra
     * flags below.
     */
    private static final boolean isKnownBuggy = new HashSet<>(Arrays.asList(new String[]{"IQ4403", "IQ453 Quad",
            "Lenovo K900_ROW", "Lenovo K900", "HTC One", "HTC One X", "ZTE Geek", "Xoom", "GT-N7100"}))
            .contains(Build.MODEL);

    public IntentBrowserHandler(Context context, PackageRegistry registry, WebAccessProcessor accessHandler) {
        super(context, registry, accessHandler);
    }

    @Override
    public void launchUrl(String url, Endpoint endpoint) {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // description must be non-null. Only this exact description triggers the version check.
        boolean isXiaomiBrowser = endpoint.description.equals("Xiaomi Browser");
        boolean isBrowserVersion24 = false;
        if (isXiaomiBrowser) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo;
                try {
                    packageInfo = packageManager.getPackageInfo(endpoint.name, 0);
                    // A version name starting with "2.4", such as "2.4.1", skips the flags below.
                    // A missing package or empty version name keeps them.
                    if (!(TextUtils.isEmpty(packageInfo.versionName)
                            || !packageInfo.versionName.startsWith("2.4"))) {
                        isBrowserVersion24 = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        // Bit value 1 of endpoint.kind enables the extra flags below.
        boolean singleTask = (endpoint.kind & 1) == 1;
        if (singleTask && !isBrowserVersion24) {
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);
            // These final flags also depend on model and package. For "com.android.browser" they
            // are withheld on API 14 and 15.
            boolean bug = !isKnownBuggy
                    && (endpoint.kind & 1) == 1
                    && !endpoint.name.equals("com.asus.browser")
                    && (!endpoint.name.equals("com.android.browser") || !(Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH));
            if (bug) {
                browserIntent.addFlags(-4194305);
            }
        }
        browserIntent.setDataAndType(Uri.parse(url), "text/html");
        // endpoint.title is used as the activity class name.
        browserIntent.setClassName(endpoint.name, endpoint.title);
        browserIntent.putExtra("com.android.browser.application_id", endpoint.name);
        // Any exception from startActivity is caught, and the call returns normally.
        try {
            context.startActivity(browserIntent);
        } catch (Exception ex) {
        }
    }
}
