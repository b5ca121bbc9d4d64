package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.urlfilter.DetectionMethod;
import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.webfilter.ProxySettings;
import com.dorrarex.components.webfilter.Request;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request handler behind the local proxy that answers with a block page when a URL falls into a
 * blocked category. setEnabled switches the interceptor, proxy settings, content observers,
 * package receiver and accessibility handler on or off together.
 */
public class WebFilterEngine implements ProxyRequestHandler {
    private static final String[] blockedResourceNames;
    private static final String[] browserPackages;
    private static final String[] allBrowserPackages = new String[Endpoint.getEntries().length];
    private static final String[] browserActivityNames = new String[Endpoint.getTable().length];

    private UrlFilterController observerManager;
    private boolean receiverRegistered;
    public boolean enabled;
    public boolean extendedCheck;

    private ChromeLauncher chromeLauncher;
    private final WebAccessProcessor proxyHandler;
    private final WeakReference<WebFilterEngine> selfRef;
    private final List<ContentObserver> contentObservers;
    final List<RecentUrlEntry> recentBlocks;
    final PackageRegistry installedBrowsers;
    private final PackageEventReceiver packageReceiver;

    private Set<UrlCategoryExt> blockedCategories;
    private LocalProxyServer interceptor;
    private ProxySettings proxySettings;
    private long categoryMask;
    private final boolean managed;
    private final int flags;

    private ServiceDescriptor initialPolicy;

    private RestoreSettingsPage restorePage;
    private final ActivityLaunchHandler activityLaunchHandler;
    private final ErrorTrackingListener listenerWrapper;

    private final AccessibilityChromeWatcher chromeHelper;
    final UrlChecker urlChecker;


    ServerController proxyConfig;
    private final ServerFactory proxyFactory;
    private final Context context;


    static {
        WebFilterEngine.class.getSimpleName();
        // Icon files that a browser fetches by itself after loading a page. While their host is in
        // recentBlocks, handleRequest answers these without a check.
        blockedResourceNames = new String[]{"favicon.ico", "ico_blocked_page.png", "apple-touch-icon-precomposed.png", "apple-touch-icon.png"};
        // User-Agent prefixes that a request must start with when flag 2 is set.
        browserPackages = new String[]{"Mozilla/", "Opera/", "Dolphin http client/"};
        String[] activityNames = {"BrowserActivity", "HtcBookmarkUtility"};
        int i = 0;
        // These loops fill arrays sized at declaration from the same getEntries() and getTable()
        // calls, in the same order.
        for (Endpoint bEntry : Endpoint.getEntries()) {
            allBrowserPackages[i] = bEntry.name;
            i++;
        }
        int activityIndex = 0;
        for (Endpoint cEntry : Endpoint.getTable()) {
            browserActivityNames[activityIndex] = cEntry.name;
            activityIndex++;
        }
    }

    public static String[] getBlockedResourceNames() {
        return Endpoint.getAllDescriptions();
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered. The flag guard lets both
     * setEnabled(false) and finalize call this safely.
     */
    private void unregisterPackageReceiver() {
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(this.packageReceiver);
            this.receiverRegistered = false;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            unregisterPackageReceiver();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns allBrowserPackages followed by browserActivityNames in a new array. For example,
     * lengths 3 and 2 give 5 entries, with the activity names at indexes 3 and 4.
     */
    public static String[] getAllBrowserNames() {
        String[] names = new String[allBrowserPackages.length + browserActivityNames.length];
        System.arraycopy(allBrowserPackages, 0, names, 0, allBrowserPackages.length);
        System.arraycopy(browserActivityNames, 0, names, allBrowserPackages.length, browserActivityNames.length);
        return names;
    }

    public static String[] getBrowserActivityNames() {
        return Endpoint.getAllTitles();
    }

    public WebFilterEngine(Context context, long nativeHandle, UrlRuleChecker urlRuleChecker, UrlFilterHandler urlFilterHandler, int flags, ProxySettings proxySettings, Listener listener, @NonNull AppOptions appOptions, ServerFactory serverFactory) {
        this(context, nativeHandle, urlRuleChecker, urlFilterHandler, null, flags, proxySettings, listener, appOptions, serverFactory);
    }

    public WebFilterEngine(Context context, long nativeHandle, UrlRuleChecker urlRuleChecker, WebAccessListener webAccessListener, int flags, ProxySettings proxySettings, Listener listener, @NonNull AppOptions appOptions, ServerFactory serverFactory) {
        this(context, nativeHandle, urlRuleChecker, null, webAccessListener, flags, proxySettings, listener, appOptions, serverFactory);
    }

    /**
     * Flag bits: 1 means unmanaged, with no LocalProxyServer or ProxySettings. 2 filters by the
     * browserPackages User-Agent prefixes. 4 filters Chrome User-Agents. 8 keeps a managed filter
     * from touching ProxySettings. The public constructors pass exactly one of urlFilterHandler
     * and webAccessListener.
     */
    private WebFilterEngine(Context context, long nativeHandle, UrlRuleChecker urlRuleChecker, UrlFilterHandler urlFilterHandler, WebAccessListener webAccessListener, int flags, ProxySettings proxySettings, Listener listener, @NonNull AppOptions appOptions, ServerFactory serverFactory) {
        this.recentBlocks = new ArrayList<>();
        this.selfRef = new WeakReference<>(this);
        this.contentObservers = new ArrayList<>();
        this.installedBrowsers = new PackageRegistry();
        this.packageReceiver = new PackageEventReceiver(this.selfRef);
        this.proxyFactory = serverFactory;
        boolean unmanaged = (flags & 1) != 0;
        // Unmanaged mode cannot be combined with either User-Agent filter, so flags = 3 or flags = 5
        // throws while flags = 6 is accepted.
        if (unmanaged && ((flags & 2) != 0 || (flags & 4) != 0)) {
            throw new IllegalArgumentException("Illegal flags combination");
        }
        // Both proxy stores are pointed at the local host and keep their own ports.
        String host = ProxySettings.ProxyData.LOCAL.getHost();
        ((SettingsAwareBase) proxySettings.configStore).setProxy(host, proxySettings.configStore.getPort());
        ((SettingsAwareBase) proxySettings.engine).setProxy(host, proxySettings.engine.getPort());
        this.listenerWrapper = new ErrorTrackingListener(listener);
        new SearchRedirectParser();
        this.context = context;
        this.activityLaunchHandler = new ActivityLaunchHandler(context);
        // With no listener supplied, block decisions go through UrlCheckingAccessListener, which gets its
        // block page data from urlFilterHandler.
        if (webAccessListener == null) {
            webAccessListener = new UrlCheckingAccessListener(this, urlFilterHandler);
        }
        this.proxyHandler = new WebAccessProcessor(context, webAccessListener);
        this.proxyHandler.statsCallback = listener;
        this.chromeHelper = new AccessibilityChromeWatcher(context);
        this.observerManager = new UrlFilterController(context, this.installedBrowsers, this.proxyHandler, this.chromeHelper, appOptions);
        this.flags = flags;
        this.urlChecker = new UrlChecker(urlRuleChecker, nativeHandle, null);
        // Only a managed filter creates an interceptor. Every caller of
        // register/unregisterInterceptor checks managed first, because interceptor stays null
        // otherwise.
        this.managed = !unmanaged;
        if (this.managed) {
            if ((this.flags & 8) == 0) {
                this.proxySettings = ProxySettings.getOrCreateInstance(context);
            }
            this.interceptor = new LocalProxyServer(context, this.listenerWrapper);
        }
        if (ChromeLauncher.isChromeUsable(this.context)) {
            this.chromeLauncher = new ChromeLauncher(this.context, this);
            this.restorePage = this.chromeLauncher.sessionState;
        }
    }

    /**
     * Starts the server under its own lock so a concurrent stop cannot interleave. Handlers are
     * then added in the order launch handler, this; unregisterInterceptor removes them in reverse.
     * Does nothing if the interceptor is already started.
     */
    private void registerInterceptor() {
        if (!this.interceptor.started) {
            LocalProxyServer proxyServer = this.interceptor;
            synchronized (proxyServer.server) {
                if (!proxyServer.server.isRunning()) {
                    proxyServer.server.start();
                }
                proxyServer.started = true;
            }
            this.interceptor.addHandler(this.activityLaunchHandler);
            this.interceptor.addHandler(this);
        }
    }

    private void unregisterInterceptor() {
        if (this.interceptor.started) {
            this.interceptor.removeHandler(this);
            this.interceptor.removeHandler(this.activityLaunchHandler);
            LocalProxyServer proxyServer = this.interceptor;
            synchronized (proxyServer.server) {
                if (proxyServer.server.isRunning()) {
                    proxyServer.server.stop();
                }
                proxyServer.started = false;
            }
        }
    }

    /**
     * Restores the config store. The interceptor is stopped only when neither store is still
     * applied, so the local proxy keeps running while any proxy setting still points at it.
     */
    public final void enableProxyRules() {
        if (this.managed && (this.flags & 8) == 0) {
            this.proxySettings.configStore.restore();
            if (!isProxyActive()) {
                unregisterInterceptor();
            }
        }
    }

    /**
     * Refreshes the settings, with the same rule as enableProxyRules for stopping the interceptor.
     */
    public final void disableProxyRules() {
        if (this.managed && (this.flags & 8) == 0) {
            this.proxySettings.refresh();
            if (!isProxyActive()) {
                unregisterInterceptor();
            }
        }
    }

    /**
     * Applies the engine settings. The interceptor is started only while enabled and when the last
     * tracked status is not -2.
     */
    public final void restartProxyWithBlocking() {
        if (this.managed && (this.flags & 8) == 0) {
            this.proxySettings.engine.apply();
            if (this.enabled && this.listenerWrapper.lastStatus != -2) {
                registerInterceptor();
            }
        }
    }

    public final void reloadProxyWithBlocking() {
        if (this.managed && (this.flags & 8) == 0) {
            this.proxySettings.configStore.apply();
            if (this.enabled && this.listenerWrapper.lastStatus != -2) {
                registerInterceptor();
            }
        }
    }

    /**
     * Always false when proxySettings was never created, that is, when unmanaged or when flag 8 is
     * set.
     */
    private boolean isProxyActive() {
        return this.proxySettings != null && (this.proxySettings.configStore.isApplied() || this.proxySettings.engine.isApplied());
    }

    /**
     * Turns filtering off and on again with the current policies so that observers, server port
     * and package lists are rebuilt. A single setEnabled(true) would return early because the
     * state is unchanged.
     */
    final void refreshBlockState() {
        ServiceDescriptor accessPolicy = this.proxyHandler.accessPolicy;
        ServiceDescriptor initialPolicy = this.initialPolicy;
        setEnabled(false, null, null);
        setEnabled(true, accessPolicy, initialPolicy);
    }

    /**
     * Only verdicts 1 and 2 can block; null info or any other verdict gives false. When extended
     * categories are present, blockedCategories decides and categoryMask is ignored. Otherwise the
     * bitmask decides: categories 0b0110 with mask 0b0100 block, with mask 0b1000 they do not.
     */
    synchronized boolean isBlockedUrl(UrlInfo urlInfo) {
        boolean blocked = true;
        if (urlInfo != null) {
            switch (urlInfo.mVerdict) {
                case 1:
                case 2:
                    if (urlInfo.mCategoriesExt == null) {
                        if ((urlInfo.mCategories & this.categoryMask) == 0) {
                            blocked = false;
                        }
                    } else {
                        for (UrlCategoryExt ext : urlInfo.mCategoriesExt) {
                            if (this.blockedCategories.contains(ext)) {
                                return true;
                            }
                        }
                        blocked = false;
                    }
                    return blocked;
            }
        }
        return false;
    }

    /**
     * Any exception from the query reads as false, and the cursor is closed on every path.
     */
    private boolean canQueryUri(Uri uri) {
        Cursor cursor = null;
        boolean hasRows = false;
        try {
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                hasRows = true;
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return hasRows;
    }

    /**
     * Exact, case-sensitive match against allBrowserPackages; null gives false.
     */
    public static boolean isBrowserPackage(String packageName) {
        if (packageName != null) {
            for (String browserPackage : allBrowserPackages) {
                if (packageName.equals(browserPackage)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int handleRequest(Request request, OutputStream outputStream) {
        WebAccessProcessor webAccessHandler = this.proxyHandler;
        webAccessHandler.rememberUrl(request.requestLine.uri.toString());
        webAccessHandler.removeExpired();
        if (!this.enabled) {
            return 2;
        }
        boolean matches;
        // Request selection: flag 4 matches Chrome User-Agents, flag 2 matches the browserPackages
        // prefixes, and with neither flag every request matches.
        if ((this.flags & 4) == 0) {
            if ((this.flags & 2) != 0) {
                matches = false;
                String userAgent = request.getHeader("User-Agent");
                for (String prefix : browserPackages) {
                    if (userAgent.startsWith(prefix)) {
                        matches = true;
                        break;
                    }
                }
            } else {
                matches = true;
            }
        } else {
            matches = request.getHeader("User-Agent").contains("(KHTML, like Gecko) Chrome/")
                    || request.getHeader("X-Requested-With").contains(null);
        }
        if (matches) {
            String hostAndPath = request.requestLine.uri.hostAndPath;
            boolean recentlyBlocked = false;
            // A host-and-path that starts with a recently blocked authority counts as a follow-up
            // to that block.
            if (!this.recentBlocks.isEmpty()) {
                Iterator<RecentUrlEntry> it = this.recentBlocks.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (hostAndPath.startsWith(it.next().url)) {
                        recentlyBlocked = true;
                        break;
                    }
                }
            }
            // Icons requested for a host that was blocked a moment ago are answered without a check
            if (recentlyBlocked) {
                for (String resourceName : blockedResourceNames) {
                    if (hostAndPath.contains(resourceName)) {
                        return 1;
                    }
                }
            }
            try {
                // Any failure while serving the block page lets the request pass instead of
                // failing it.
                if (webAccessHandler.serveBlockPage(request.requestLine.uri, DetectionMethod.HttpProxy, outputStream, null)) {
                    return 1;
                }
            } catch (Exception e) {
            }
        }
        return 2;
    }

    public static String[] getBrowserPackages() {
        return Endpoint.getTitles();
    }

    public static String[] copyBrowserPackages() {
        return Arrays.copyOf(allBrowserPackages, allBrowserPackages.length);
    }

    public static String[] getChromePackages() {
        return Endpoint.getDescriptions();
    }

    public final synchronized void setCategoryMask(long mask) {
        this.categoryMask = mask;
    }

    public final synchronized void setBlockedCategories(Set<UrlCategoryExt> set) {
        // The set is copied, so later changes by the caller do not affect checks.
        this.blockedCategories = new HashSet<>(set);
    }

    /**
     * registry.entries is replaced only after every browser has parsed, so a missing key throws
     * JSONException and leaves the old entries in place. A duplicate browserName keeps the last
     * rule. Each class entry needs class, browserVersionMax/Min and androidVersionMax/Min.
     */
    public final void loadBrowserConfig(JSONObject config) throws JSONException {
        PackageRegistry registry = this.installedBrowsers;
        Context context = this.context;
        Map<String, AppFilterRule> rules = new HashMap<>();
        JSONArray browsers = config.getJSONArray("browsers");
        for (int i = 0; i < browsers.length(); i++) {
            JSONObject browserJson = browsers.getJSONObject(i);
            String browserName = browserJson.getString("browserName");
            String activityName = browserJson.getString("activityName");
            boolean checkLastTwo = browserJson.getBoolean("checkLastTwo");
            String urlBarId = browserJson.getString("urlBarId");
            JSONArray classNames = browserJson.getJSONArray("classNames");
            UrlBlockConfig[] classConfigs = new UrlBlockConfig[classNames.length()];
            for (int classIndex = 0; classIndex < classNames.length(); classIndex++) {
                classConfigs[classIndex] = new UrlBlockConfig(classNames.getJSONObject(classIndex).getString("class"), new VersionNumber(classNames.getJSONObject(classIndex).getString("browserVersionMax")), new VersionNumber(classNames.getJSONObject(classIndex).getString("browserVersionMin")), classNames.getJSONObject(classIndex).getLong("androidVersionMax"), classNames.getJSONObject(classIndex).getLong("androidVersionMin"));
            }
            JSONArray specificClassNames = browserJson.getJSONArray("specificClassNames");
            UrlBlockConfig[] specificClassConfigs = new UrlBlockConfig[specificClassNames.length()];
            for (int specificIndex = 0; specificIndex < specificClassNames.length(); specificIndex++) {
                specificClassConfigs[specificIndex] = new UrlBlockConfig(specificClassNames.getJSONObject(specificIndex).getString("class"), new VersionNumber(specificClassNames.getJSONObject(specificIndex).getString("browserVersionMax")), new VersionNumber(specificClassNames.getJSONObject(specificIndex).getString("browserVersionMin")), specificClassNames.getJSONObject(specificIndex).getLong("androidVersionMax"), specificClassNames.getJSONObject(specificIndex).getLong("androidVersionMin"));
            }
            JSONArray replaceUrlChar = browserJson.getJSONArray("replaceUrlChar");
            AppEntry[] replacements = new AppEntry[replaceUrlChar.length()];
            for (int replacementIndex = 0; replacementIndex < replaceUrlChar.length(); replacementIndex++) {
                replacements[replacementIndex] = new AppEntry(replaceUrlChar.getJSONObject(replacementIndex).getString("replaceOld"), replaceUrlChar.getJSONObject(replacementIndex).getString("replaceNew"));
            }
            AppFilterRule rule = new AppFilterRule(context, browserName, classConfigs, specificClassConfigs, replacements, activityName, checkLastTwo, urlBarId);
            rules.put(browserName, rule);
        }
        registry.entries = rules;
    }

    /**
     * Returns at once when already in the requested state. Enabling starts the interceptor and
     * proxy, stores the policies, registers observers, the server, the package receiver and the
     * accessibility handler. Disabling undoes these steps.
     */
    public final synchronized void setEnabled(boolean enable, ServiceDescriptor accessPolicy, ServiceDescriptor initialPolicy) {

        if (this.enabled == enable) {
            return;
        }
        this.enabled = enable;
        UrlFilterController controller = this.observerManager;
        if (this.enabled) {
            controller.eventNotifier.start();
        } else {
            controller.eventNotifier.stop();
        }
        if (this.enabled) {
            if (this.managed) {
                registerInterceptor();
                if ((this.flags & 8) == 0) {
                    // On API 22 and below both stores are applied; on later levels only the engine
                    // is.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        reloadProxyWithBlocking();
                    }
                    restartProxyWithBlocking();
                }
            }



            this.initialPolicy = initialPolicy;
            this.proxyHandler.accessPolicy = accessPolicy;

            Listener statsCallback = this.proxyHandler.statsCallback;



            FilterStateProvider settings = new FilterStateProvider(this);
            // A package that is not installed throws from getPackageInfo and is skipped, and any
            // failure skips only that endpoint. Chrome stable, dev and beta get a GatedDispatcher
            // with the accessibility helper; all others get a BookmarkObserver.
            for (Endpoint endpoint : Endpoint.getEntries()) {
                try {
                    if (this.context.getPackageManager().getPackageInfo(endpoint.name, 0) != null) {
                        Context context = this.context;
                        WebAccessProcessor webAccessHandler = this.proxyHandler;
                        ContentObserver observer = "com.android.chrome".equalsIgnoreCase(endpoint.name) || "com.chrome.dev".equalsIgnoreCase(endpoint.name) || "com.chrome.beta".equalsIgnoreCase(endpoint.name) ? new GatedDispatcher(context, webAccessHandler, settings, endpoint, this.chromeHelper) : new BookmarkObserver(context, webAccessHandler, settings, endpoint);
                        this.context.getContentResolver().registerContentObserver(endpoint.uri, true, observer);
                        this.contentObservers.add(observer);
                    }
                } catch (Exception e) {
                }
            }
            // On API 21 and up, a SecurityException from these probes is reported as status -1,
            // and success as onDone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    canQueryUri(Endpoint.primaryUri);
                    canQueryUri(Endpoint.secondaryUri);
                    canQueryUri(Endpoint.firstUri);
                    if (statsCallback != null) {
                        statsCallback.onDone();
                    }
                } catch (SecurityException e) {
                    if (statsCallback != null) {
                        statsCallback.onStatus(-1);
                    }
                }
            }
            this.proxyConfig = this.proxyFactory.create(this.context, this.restorePage);
            this.proxyConfig.start();
            WebAccessProcessor webAccessHandler = this.proxyHandler;
            int port = this.proxyConfig.getPort();
            webAccessHandler.accessMode = port;
            webAccessHandler.blockedUrl = "http://127.0.0.1:" + port + BlockPageResponder.getPathPrefix() + "blocked.html";
            // The receiver is registered once across re-enables; the flag is reset only by
            // unregisterPackageReceiver.
            if (!this.receiverRegistered) {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                intentFilter.addDataScheme("package");
                this.context.registerReceiver(this.packageReceiver, intentFilter);
                this.receiverRegistered = true;
            }
            List<String> packages = this.installedBrowsers.collectInstalledPackages(this.context.getPackageManager());
            // The previous Url_Filter handler is removed first so only one is registered. With an
            // empty package list, nothing is registered here.
            if (!packages.isEmpty()) {
                AccessibilityDispatcher dispatcher = AccessibilityDispatcher.getInstance(this.context);
                AccessibilityHandlerType accessibilityHandlerType = AccessibilityHandlerType.Url_Filter;
                dispatcher.removeHandler(accessibilityHandlerType);
                dispatcher.addHandlerForPackages(accessibilityHandlerType, this.observerManager, packages);
            }
        } else {
            this.proxyHandler.accessPolicy = null;
            if (this.managed) {
                unregisterInterceptor();
                if ((this.flags & 8) == 0) {
                    // Mirrors the enable path: on API 22 and below both stores are restored or
                    // refreshed.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        enableProxyRules();
                    }
                    disableProxyRules();
                }
            }
            // Clearing the list lets a later enable start from an empty set of observers.
            for (ContentObserver observer : this.contentObservers) {
                this.context.getContentResolver().unregisterContentObserver(observer);
            }
            this.contentObservers.clear();
            if (this.proxyConfig != null) {
                this.proxyConfig.stop();
                this.proxyConfig = null;
            }
            unregisterPackageReceiver();
            AccessibilityDispatcher.getInstance(this.context).removeHandler(AccessibilityHandlerType.Url_Filter);
        }
        // The locale receiver follows the enabled state, and exists only if Chrome was usable at
        // construction.
        if (this.chromeLauncher != null) {
            ChromeLauncher launcher = this.chromeLauncher;
            if (!enable) {
                launcher.unregisterLocaleReceiver();

            } else {
                launcher.context.registerReceiver(launcher.localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
                launcher.receiverRegistered = true;

            }
        }
    }
}
