package norsavia.core;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * Base routing table. Packages without an entry go to one shared IntentBrowserHandler.
 */
public class BrowserRouter extends BaseAccessibilityHandler {
    private final IntentBrowserHandler defaultHandler;
    private final HashMap<String, BrowserHandler> handlersByPackage = new HashMap<>();

    public BrowserRouter(
            @NonNull Context context,
            @NonNull PackageRegistry packageRegistry,
            @NonNull WebAccessProcessor accessHandler,
            @NonNull AppOptions options) {
        defaultHandler = new IntentBrowserHandler(context, packageRegistry, accessHandler);

        BrowserAccessibilityHandler chromeAccessibilityHandler = new BrowserAccessibilityHandler(context, packageRegistry, accessHandler, options);
        handlersByPackage.put("com.android.chrome", chromeAccessibilityHandler);

        handlersByPackage.put("com.chrome.beta", chromeAccessibilityHandler);
        handlersByPackage.put("com.chrome.dev", chromeAccessibilityHandler);
        // Order matters: on the manufacturer-gated branch below, the later put for the same
        // package replaces IncognitoTabWatcher with ProgressBarWatcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            handlersByPackage.put("com.sec.android.app.sbrowser", new IncognitoTabWatcher(context, packageRegistry, accessHandler));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // API 16 and up only. Below that, the package uses defaultHandler.
            handlersByPackage.put("com.facebook.orca", new FacebookMessengerHandler(context, packageRegistry, accessHandler));
        }
        // Added only for the matching manufacturer. Elsewhere "com.android.browser" uses
        // defaultHandler.
        if (Build.MANUFACTURER.equalsIgnoreCase("htc")) {
            handlersByPackage.put("com.android.browser", new HtcBrowserHandler(context, packageRegistry, accessHandler));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            handlersByPackage.put("com.sec.android.app.sbrowser", new ProgressBarWatcher(context, packageRegistry, accessHandler, options));
        }
    }

    public BrowserHandler getHandler(String packageName) {
        return handlersByPackage.containsKey(packageName) ? this.handlersByPackage.get(packageName) : this.defaultHandler;
    }
}
