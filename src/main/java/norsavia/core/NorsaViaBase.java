package norsavia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import com.norsavia.CustomizationConfig;
import com.norsavia.ForegroundRequest;
import com.norsavia.SdkInitEvent;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.NetworkStateNotifier;
import com.norsavia.impl.ProxyAuth;
import com.norsavia.updater.impl.ComponentType;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the SDK singleton. It holds the application context, the proxy settings and the module
 * handlers.
 */
public abstract class NorsaViaBase {
    public volatile boolean initialized;
    public final ProxyAuth proxyAuth = new ProxyAuth();
    public String versionName;
    public volatile ForegroundRequest foregroundRequest;
    @SuppressLint({"StaticFieldLeak"})
    private static volatile NorsaViaBase instance;
    protected volatile Context appContext;
    protected String proxyHost;
    protected int proxyPort;
    protected int initMode;
    protected File dataDir;
    protected NetworkStateNotifier networkNotifier;
    private ProxyMonitor proxyMonitor;
    private final List<SdkInitListener> initListeners = new ArrayList();
    private final List<SdkModuleHandler> handlers;

    public NorsaViaBase() {
        new SdkMarker();
        List<SdkModuleHandler> list = new ArrayList<>();
        // The handlers run in this order in startNotifiers.
        list.add(new FingerprintMonitorInjector());
        list.add(new FinancialBasesInjector());
        this.handlers = list;
    }

    /**
     * Double-checked lazy creation. instance is volatile, so no thread sees a half-built
     * NorsaViaImpl.
     */
    public static NorsaViaBase getInstance() {
        if(instance == null) {
            synchronized(NorsaViaBase.class) {
                if(instance == null) {
                    instance = new NorsaViaImpl();
                }
            }
        }

        return instance;
    }

    public abstract void initialize();

    public final Context getContext() {
        return this.appContext;
    }

    public abstract String getProductVersion();

    public final NetworkStateNotifier getNetworkStateNotifier() {
        return this.networkNotifier;
    }

    /**
     * Must run after setEnvironment, since it reads appContext. It picks the Wi-Fi proxy on Wi-Fi,
     * the APN proxy on mobile, and no proxy otherwise.
     */
    protected final void setupProxy() {
        ServiceLocator.createInstance();
        this.proxyMonitor = new ProxyMonitor(this.appContext);
        ProxyMonitor monitor = this.proxyMonitor;
        String host;
        if(monitor.networkType == ConnectivityManager.TYPE_WIFI) {
            host = monitor.currentProxy.host == null?"":monitor.currentProxy.host;
        } else {
            if(monitor.networkType != ConnectivityManager.TYPE_MOBILE || monitor.apnProxy.host == null) {
                host = "";
            } else {
                host = monitor.apnProxy.host;
            }
        }

        this.proxyHost = host;
        int port;
        if(monitor.networkType == ConnectivityManager.TYPE_WIFI) {
            port = monitor.currentProxy.port;
        } else {
            if(monitor.networkType != ConnectivityManager.TYPE_MOBILE) {
                port = 0;
            } else {
                port = monitor.apnProxy.port;
            }
        }

        this.proxyPort = port;
        // A localhost proxy is cleared to an empty host and port 0.
        if(ProxyMonitor.isLocalhost(this.proxyHost)) {
            this.proxyHost = "";
            this.proxyPort = 0;
        }

        // callback is set before the receiver is registered, so the first broadcast can already be
        // forwarded.
        monitor.callback = ServiceLocator.getInstance();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Proxy.PROXY_CHANGE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        monitor.receiver = new ProxyReceiver(monitor, (byte)0);
        monitor.context.registerReceiver(monitor.receiver, filter);
        // Registered once per monitor. true also watches rows below the preferred-APN URI.
        if(monitor.canWriteApn && monitor.observer == null) {
            monitor.observer = new ProxyObserver(monitor, (byte)0);
            monitor.context.getContentResolver().registerContentObserver(ProxyMonitor.preferApnUri, true, monitor.observer);
        }

    }

    public final void checkInitialized() {
        if(!this.initialized) {
            throw new IllegalStateException("SDK is not initialized");
        }
    }

    public final File getComponentFile(ComponentType type) {
        return ComponentPaths.getInstance().resolveFile(this.dataDir, type);
    }

    /**
     * Keeps the application context so the static singleton does not hold on to an Activity.
     */
    protected final void setEnvironment(Context context, int initMode, File dataDir) {
        this.appContext = context.getApplicationContext();
        this.initMode = initMode;
        this.dataDir = dataDir;
    }

    /**
     * Listeners run on the caller's thread in the order they were added. One that throws stops the
     * rest.
     */
    protected final void notifyInit(SdkInitEvent event) {
        Iterator iterator = this.initListeners.iterator();

        while(iterator.hasNext()) {
            SdkInitListener listener = (SdkInitListener)iterator.next();
            listener.onSdkInit(event);
        }

    }

    /**
     * networkNotifier is replaced on every call.
     */
    protected final void startNotifiers(@NonNull CustomizationConfig config, long interval) {
        this.networkNotifier = NetworkStateNotifier.create(this.appContext, interval);
        Iterator iterator = this.handlers.iterator();

        while(iterator.hasNext()) {
            SdkModuleHandler handler = (SdkModuleHandler)iterator.next();
            handler.handle(this.appContext, config, this.initMode, this.dataDir);
        }

    }

    /**
     * Null listeners are dropped.
     */
    public final void addInitListener(SdkInitListener initListener) {
        if(initListener != null) {
            this.initListeners.add(initListener);
        }

    }
}
