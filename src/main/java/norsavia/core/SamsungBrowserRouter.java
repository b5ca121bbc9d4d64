package norsavia.core;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

public final class SamsungBrowserRouter extends BrowserRouter {
    private final WebViewWatcher samsungHandler;

    public SamsungBrowserRouter(
            @NonNull Context context,
            @NonNull PackageRegistry packageRegistry,
            @NonNull WebAccessProcessor accessHandler,
            @NonNull AppOptions options) {
        super(context, packageRegistry, accessHandler, options);
        // Decided once at construction. On other manufacturers samsungHandler stays null, and
        // every package goes to the base router.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            samsungHandler = new WebViewWatcher(context, packageRegistry, accessHandler);
        } else {
            samsungHandler = null;
        }
    }

    @Override
    public final BrowserHandler getHandler(String packageName) {
        // Overrides only "com.android.browser". All other names fall through to the BrowserRouter
        // table.
        if (samsungHandler != null && packageName.equals("com.android.browser")) {
            return samsungHandler;
        } else {
            return super.getHandler(packageName);
        }
    }
}
