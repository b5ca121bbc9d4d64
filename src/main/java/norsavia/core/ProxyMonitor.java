package norsavia.core;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.shared.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks the HTTP proxy for the active network: the Wi-Fi proxy in currentProxy and the carrier
 * APN proxy in apnProxy. Changes are forwarded to callback.
 */
public final class ProxyMonitor {
    static final Uri preferApnUri;
    final Context context;
    final ConnectivityManager connectivityManager;
    final boolean canWriteApn;
    ProxyReceiver receiver;
    ProxyObserver observer;
    private ProxyAddress lastProxy;
    /**
     * The observer is built with no Handler, so onChange can run on a binder thread. volatile lets
     * other threads see the values it stores.
     */
    volatile ProxyAddress currentProxy;
    volatile ProxyAddress apnProxy;
    int networkType;
    ProxyCredentialsListener callback;

    static {
        ProxyMonitor.class.getSimpleName();
        preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    }

    public ProxyMonitor(Context context) {
        this.context = context;
        // This flag gates every read of the APN table and the registration of the observer.
        this.canWriteApn = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_APN_SETTINGS) == PackageManager.PERMISSION_GRANTED;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkType = getActiveNetworkType(this.connectivityManager);
        this.currentProxy = getSystemProxy(context);
        // Without the permission the APN proxy has an empty host and port 0, so it never counts as
        // a proxy.
        this.apnProxy = this.canWriteApn ? readApnProxy(context.getContentResolver()) : new ProxyAddress("", "");
    }

    // Re-reads the system proxy and applies it while connected over Wi-Fi, unless it points to localhost.
    void refreshCurrentProxy() {
        this.currentProxy = getSystemProxy(this.context);
        // A localhost proxy is ignored completely. In that case networkType is not refreshed
        // either.
        if(!this.currentProxy.host.equals("127.0.0.1")) {
            this.networkType = getActiveNetworkType(this.connectivityManager);
            if(this.networkType == ConnectivityManager.TYPE_WIFI) {
                applyProxy(this.currentProxy);
            }
        }
    }

    @SuppressWarnings("deprecation")
    static int getActiveNetworkType(ConnectivityManager manager) {
        NetworkInfo activeNetworkInfo;
        // Returns -1 when no network is active, which matches neither TYPE_WIFI nor TYPE_MOBILE.
        return (activeNetworkInfo = manager.getActiveNetworkInfo()) != null ? activeNetworkInfo.getType() : -1;
    }

    static ProxyAddress readApnProxy(ContentResolver resolver) {
        // Only the first row of the preferred-APN table is used.
        Cursor cursor = resolver.query(preferApnUri, null, null, null, null);

        try {
            if(cursor != null && cursor.moveToFirst()) {
                return new ProxyAddress(cursor.getString(cursor.getColumnIndex("proxy")), cursor.getString(cursor.getColumnIndex("port")));
            }
        } finally {
            // The cursor is closed on both the found and the not-found path.
            IoUtils.close(cursor);
        }

        // A null cursor or an empty table gives an empty host and port 0.
        return new ProxyAddress(null, null);
    }

    private static ProxyAddress getSystemProxy(Context context) {
        // Reflection over the Wi-Fi configuration is tried only up to API 26. Newer levels go
        // straight to the JVM properties below.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            ProxyHolder holder = null;

            try {
                WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                WifiConfiguration configuration = null;
                if(connectionInfo != null) {
                    List networks = wifiManager.getConfiguredNetworks();
                    if(networks != null) {
                        Iterator iterator = networks.iterator();

                        while(iterator.hasNext()) {
                            WifiConfiguration candidate = (WifiConfiguration)iterator.next();
                            String configuredSsid = candidate.SSID;
                            String currentSsid = connectionInfo.getSSID();
                            if(configuredSsid != null) {
                                // Strips a leading and a trailing double quote, since either SSID
                                // may be reported quoted. Each end is handled on its own.
                                configuredSsid = configuredSsid.replaceAll("(^\")|(\"$)", "");
                            }

                            if(currentSsid != null) {
                                currentSsid = currentSsid.replaceAll("(^\")|(\"$)", "");
                            }

                            // The first configured network whose SSID matches wins. A null
                            // configured SSID never matches.
                            if(configuredSsid != null && configuredSsid.equals(currentSsid)) {
                                configuration = candidate;
                                break;
                            }
                        }
                    }
                }

                if(configuration != null) {
                    Class proxyOwnerClass;
                    String proxyFieldName;
                    Object proxyOwner;
                    // The proxy sits in a different hidden field per API level:
                    // linkProperties.mHttpProxy up to 19,
                    // mIpConfiguration.linkProperties.mHttpProxy on 20, and
                    // mIpConfiguration.httpProxy after that.
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        proxyOwner = FieldReader.readFieldByName(configuration.getClass(), "linkProperties", configuration);
                        proxyOwnerClass = proxyOwner.getClass();
                        proxyFieldName = "mHttpProxy";
                    } else {
                        Field ipConfigurationField = WifiConfiguration.class.getDeclaredField("mIpConfiguration");
                        ipConfigurationField.setAccessible(true);
                        proxyOwner = ipConfigurationField.get(configuration);
                        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
                            proxyOwner = FieldReader.readFieldByName(proxyOwner.getClass(), "linkProperties", proxyOwner);
                            proxyOwnerClass = proxyOwner.getClass();
                            proxyFieldName = "mHttpProxy";
                        } else {
                            proxyOwnerClass = proxyOwner.getClass();
                            proxyFieldName = "httpProxy";
                        }
                    }

                    Field proxyField = proxyOwnerClass.getDeclaredField(proxyFieldName);
                    Object proxyProperties = FieldReader.readField(proxyField, proxyOwner);
                    // A missing field or an unexpected type throws here, which leads to the
                    // ConnectivityManager fallback.
                    if(proxyProperties != null) {
                        Field hostField = proxyProperties.getClass().getDeclaredField("mHost");
                        Field portField = proxyProperties.getClass().getDeclaredField("mPort");
                        hostField.setAccessible(true);
                        portField.setAccessible(true);
                        String host = (String)FieldReader.readField(hostField, proxyProperties);
                        int port = ((Integer)FieldReader.readField(portField, proxyProperties)).intValue();
                        // An empty host means no proxy is configured, so holder stays null.
                        if(!TextUtils.isEmpty(host)) {
                            holder = new ProxyHolder(host, port, (byte)0);
                        }
                    }
                }
            } catch (Exception e) {
                // falls back to the connectivity manager below
            }

            // Fallback: ConnectivityManager.getProxy is called by reflection. The class name of
            // the result decides how host and port are read.
            if(holder == null) {
                ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Object proxy = ReflectionUtils.invokeMethod(manager, "getProxy", null, new Object[0]);
                if(proxy != null) {
                    String className = proxy.getClass().getName();
                    if("android.net.ProxyInfo".equals(className)) {
                        holder = new ProxyHolder((ProxyInfo) proxy, (byte) 0);
                    } else if("android.net.ProxyProperties".equals(className)) {
                        String host = (String)ReflectionUtils.invokeMethod(proxy, "getHost", null, new Object[0]);
                        int port = ((Integer)ReflectionUtils.invokeMethod(proxy, "getPort", null, new Object[0])).intValue();
                        if(!TextUtils.isEmpty(host)) {
                            holder = new ProxyHolder(host, port, (byte)0);
                        }
                    }
                }
            }

            if(holder != null && !TextUtils.isEmpty(holder.host)) {
                return new ProxyAddress(holder.host, holder.port);
            }
        }

        // Used on API levels above 26, and whenever no proxy host was found. A missing or
        // non-numeric port becomes 0.
        return new ProxyAddress(System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort"));
    }

    /**
     * The callback is notified only when the address differs from the last one sent. Nothing is
     * recorded while callback is null.
     */
    void applyProxy(ProxyAddress address) {
        if(this.callback != null) {
            if(address.equals(this.lastProxy)) {
                return;
            }

            // lastProxy is updated before the call, so a callback that fails is not retried for
            // the same address.
            this.lastProxy = address;

            // Callback errors are swallowed so the receiver and the observer keep working.
            try {
                this.callback.notifyProxyAuth(address.host, address.port);
            } catch (Throwable e) {
                ;
            }

        }
    }

    public static boolean isLocalhost(String host) {
        return !TextUtils.isEmpty(host) && "127.0.0.1".equals(host);
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            if(this.receiver != null) {
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }

            if(this.canWriteApn && this.observer != null) {
                this.context.getContentResolver().unregisterContentObserver(this.observer);
                this.observer = null;
            }
        } finally {
            super.finalize();
        }

    }
}
