package norsavia.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * Routes the three listed package names to one shared TextEventHandler. Any other name goes to
 * BrowserRouter.
 */
public final class ChromeFamilyRouterLegacy extends BrowserRouter {
    private HashMap<String, BrowserHandler> chromeHandlers = new HashMap<>();

    public ChromeFamilyRouterLegacy(
            @NonNull Context context,
            @NonNull PackageRegistry packageRegistry,
            @NonNull WebAccessProcessor accessHandler,
            @NonNull AppOptions options) {
        super(context, packageRegistry, accessHandler, options);
        TextEventHandler eventHandler = new TextEventHandler(context, packageRegistry, accessHandler, options);
        // These entries shadow the handler the base constructor registered for the same names.
        chromeHandlers.put("com.android.chrome", eventHandler);
        chromeHandlers.put("com.chrome.beta", eventHandler);
        chromeHandlers.put("com.chrome.dev", eventHandler);
    }

    @Override
    public final BrowserHandler getHandler(String packageName) {
        return chromeHandlers.containsKey(packageName) ? this.chromeHandlers.get(packageName) : super.getHandler(packageName);
    }
}
