package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * Routes the three listed package names to one shared ContentChangeHandler, so its state is shared
 * across them. Other names use BrowserRouter.
 */
public final class ChromeFamilyRouter extends BrowserRouter {
    private HashMap<String, BrowserHandler> chromeHandlers = new HashMap<>();

    public ChromeFamilyRouter(
            @NonNull Context context,
            @NonNull PackageRegistry packageRegistry,
            @NonNull WebAccessProcessor accessHandler,
            @NonNull AppOptions options) {
        super(context, packageRegistry, accessHandler, options);
        ContentChangeHandler contentChangeHandler = new ContentChangeHandler(context, packageRegistry, accessHandler, options);
        // These entries shadow the BrowserAccessibilityHandler that the base constructor
        // registered for the same names.
        chromeHandlers.put("com.android.chrome", contentChangeHandler);
        chromeHandlers.put("com.chrome.beta", contentChangeHandler);
        chromeHandlers.put("com.chrome.dev", contentChangeHandler);
    }

    @Override
    public final BrowserHandler getHandler(String packageName) {
        return chromeHandlers.containsKey(packageName) ? this.chromeHandlers.get(packageName) : super.getHandler(packageName);
    }
}
