/*
 * Process-wide singleton that watches Wi-Fi broadcasts and tells registered listeners about
 * connection changes. Construction sets up a single low-priority daemon-thread executor, a
 * statistics tracker sharing that executor, and a receiver for network-state and supplicant-state
 * broadcasts. The receiver hands work to the executor, where tasks reach the listeners map and the
 * tracker through package-private fields. getOrCreateInstance must run before getInstance, which
 * throws otherwise. The context is held weakly; once it is gone, no receiver is registered and
 * reportCurrentState does nothing.
 */
package norsavia.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norsavia.wifi.WifiStateChangedListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class WifiDaemon {
    /**
     * Volatile, so that the double-checked creation in getOrCreateInstance publishes a fully built
     * daemon to other threads.
     */
    private static volatile WifiDaemon instance;
    final ScheduledExecutorService executor;
    final WifiStatisticsTracker connectionMonitor;
    private final WeakReference<Context> contextRef;
    /**
     * Keyed by listenerKey; the values are weak, so registering does not keep a listener alive.
     */
    final Map<String, WeakReference<WifiStateChangedListener>> listeners;
    private final BroadcastReceiver stateReceiver = new WifiStateReceiver(this);

    private WifiDaemon(Context context) {
        // Only the application context is kept, and only weakly, so the daemon does not pin an
        // activity.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        NamedThreadFactoryBuilder daemon = new NamedThreadFactoryBuilder().setNamePrefix("WFSPlus").setPriority(Thread.MIN_PRIORITY);
        // Daemon threads do not keep the JVM from exiting.
        daemon.daemon = true;
        this.executor = Executors.newSingleThreadScheduledExecutor(daemon.build());
        this.listeners = new HashMap();
        // The tracker gets the context as passed, not the application context, and shares the one
        // executor, so the tracker and the broadcast tasks use the same single thread.
        this.connectionMonitor = new WifiStatisticsTracker(context, this.executor);
        Context appContext = getContext();
        if (appContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            appContext.registerReceiver(this.stateReceiver, intentFilter);
        }
    }

    private Context getContext() {
        return this.contextRef.get();
    }

    static String listenerKey(WifiStateChangedListener wifiStateChangedListener) {
        // Example: a listener of class a.B with hash code 42 gets the key "a.B_42"; two listeners
        // with the same class and hash code share a key, and the later one replaces the earlier.
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%s_%d", wifiStateChangedListener.getClass().getName(), Integer.valueOf(wifiStateChangedListener.hashCode()));
    }

    /**
     * Puts the listener under its key, replacing an earlier entry, and reports the current state
     * to it right away.
     */
    public final void register(WifiStateChangedListener wifiStateChangedListener) {
        this.listeners.put(listenerKey(wifiStateChangedListener), new WeakReference<>(wifiStateChangedListener));
        reportCurrentState(wifiStateChangedListener);
    }

    public static WifiDaemon getInstance() {
        if (instance == null) {
            throw new IllegalStateException("WifiDaemon is not initialized");
        }
        return instance;
    }

    public static WifiDaemon getOrCreateInstance(Context context) {
        WifiDaemon localInstance = instance;
        if (localInstance == null) {
            // Double-checked locking: the unsynchronized read covers the common case, and the
            // second read inside the lock stops two threads from both constructing a daemon.
            synchronized (WifiDaemon.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new WifiDaemon(context);
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    @Override
    protected final void finalize() throws Throwable {
        // Cleanup runs only when the object is finalized; super.finalize still runs if
        // unregistering or shutdown throws.
        try {
            Context context = getContext();
            if (context != null) {
                context.unregisterReceiver(this.stateReceiver);
            }
            this.executor.shutdown();
        } finally {
            super.finalize();
        }
    }

    @SuppressLint({"MissingPermission"})
    public final void reportCurrentState(WifiStateChangedListener wifiStateChangedListener) {
        Context context = getContext();
        if (context != null) {
            // Asks for the Wi-Fi network specifically. WifiInfo is fetched only when that network
            // is connected, so otherwise the listener receives null info, and a null NetworkInfo
            // is reported as UNKNOWN.
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            WifiInfo wifiInfo = null;
            if (networkInfo != null && networkInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    wifiInfo = wifiManager.getConnectionInfo();
                }
            }
            wifiStateChangedListener.onWifiStateChanged(networkInfo != null ? networkInfo.getState() : NetworkInfo.State.UNKNOWN, wifiInfo);
        }
    }
}
