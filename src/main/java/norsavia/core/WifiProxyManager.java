/*
 * Points Wi-Fi network configurations at the proxy in proxyData by writing hidden
 * WifiConfiguration fields through reflection, and keeps the wifi_http_proxy and wifi_http_port
 * system settings in step. startProxyMonitoring registers a ProxySettingsObserver, records any
 * prior system proxy, then reconnectCurrentNetwork applies proxyData and registers a
 * ConnectivityReceiver, whose manager field NetworkChangeTask uses to call reconnectCurrentNetwork
 * again. Before changing a network, applyProxyToNetwork saves the replaced proxy in proxySettings
 * keyed by SSID. stopProxyMonitoring removes both listeners, writes the saved system proxy back
 * and reapplies each SSID's saved proxy.
 */
package norsavia.core;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.webfilter.ProxySettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("MissingPermission")
public class WifiProxyManager extends SettingsAwareBase {

    /**
     * Gates readAndSyncSystemProxy: while false, system proxy settings are neither read nor
     * written. Set when the receiver is first registered, when a matching network is found or when
     * a system proxy row exists. Cleared when no configuration matches or applying fails.
     */
    private boolean proxyActive;
    /**
     * Non-null exactly while registered with the context, so the helpers never register it twice
     * or unregister it when absent.
     */
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Non-null while registered on Settings.System.
     */
    private ContentObserver settingsObserver;

    public WifiProxyManager(Context context) {
        super(context, null, 0);
    }

    /**
     * Synchronized, so calls from startProxyMonitoring and network-change tasks do not interleave
     * their configuration edits.
     */
    synchronized final void reconnectCurrentNetwork() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        WifiConfiguration wifiConfiguration = null;

        // Keeps the first configured network whose SSID matches the current one, ignoring quotes;
        // without connection info or a configured list, wifiConfiguration stays null.
        if (connectionInfo != null) {
            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
            if (list != null) {
                Iterator<WifiConfiguration> iterator = list.iterator();

                do {
                    WifiConfiguration candidate;
                    if (!iterator.hasNext())
                        break;

                    candidate = iterator.next();
                    if (!ssidEquals(candidate.SSID, connectionInfo.getSSID()))
                        continue;

                    wifiConfiguration = candidate;
                    break;
                } while (true);
            }
        }

        try {
            // Registering first means connectivity changes are watched even when no configuration
            // matches.
            registerConnectivityReceiver();
            if (wifiConfiguration != null) {
                proxyActive = true;
                // updateNetwork runs only when a field really changed, and the reconnect only when
                // Wi-Fi is connected or connecting.
                if (applyProxyToNetwork(wifiConfiguration, this.proxyData)) {
                    wifiManager.updateNetwork(wifiConfiguration);
                    if (isWifiConnected(networkInfo)) {
                        connectToNetwork(wifiManager, wifiConfiguration);
                        // connectToNetwork unregisters the receiver before disconnecting, so it is
                        // registered again here.
                        registerConnectivityReceiver();
                    }
                }
            } else if (networkInfo != null) {
                // An active non-matching network, e.g. mobile data, clears proxyActive while the
                // receiver stays; with no active network proxyActive is left as it was.
                proxyActive = false;
            }
        } catch (Exception _ex) {
            proxyActive = false;
            unregisterConnectivityReceiver();
        } finally {
            // Runs on every path, so edits already passed to updateNetwork are saved.
            wifiManager.saveConfiguration();
        }
    }

    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * Sets proxyActive only on first registration; a repeat call changes nothing.
     */
    private void registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            connectivityReceiver = new ConnectivityReceiver(this);
            this.context.registerReceiver(connectivityReceiver, intentFilter);
            this.proxyActive = true;
        }
    }

    /**
     * For each configured network, applies the proxy saved for its SSID and updates those that
     * changed; the current network is reconnected only if it was among them. Networks with no
     * saved proxy are skipped, and one network's failure does not stop the rest.
     */
    private void applyProxyToConfiguredNetworks() {
        WifiManager wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        WifiConfiguration wifiConfiguration = null;
        if (list != null) {
            for (WifiConfiguration configuration : list) {
                try {
                    ProxySettings.ProxyData proxyData = this.proxySettings.getProxyForSsid(configuration.SSID);
                    if (proxyData != null && this.applyProxyToNetwork(configuration, proxyData)) {
                        wifiManager.updateNetwork(configuration);
                        if (wifiConfiguration == null && connectionInfo != null && ssidEquals(configuration.SSID, connectionInfo.getSSID())) {
                            wifiConfiguration = configuration;
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            wifiManager.saveConfiguration();
        }

        if (wifiConfiguration != null) {
            this.connectToNetwork(wifiManager, wifiConfiguration);
        }
    }

    /**
     * Returns the proxy found in settings before any write, or EMPTY when none was read or
     * proxyActive is false. Example: settings hold host A port 8080 and proxyData is LOCAL, so
     * both settings become LOCAL's values and A:8080 is returned.
     */
    ProxySettings.ProxyData readAndSyncSystemProxy(ContentResolver contentResolver, ProxySettings.ProxyData proxyData) {
        boolean notNull = false;
        ProxySettings.ProxyData storedProxy = null;
        if (this.proxyActive) {

            try {
                String host = Settings.System.getString(contentResolver, "wifi_http_proxy");
                if (host != null) {
                    // A missing or non-numeric port makes parseInt throw, so the pair counts as
                    // unset and nothing is written.
                    storedProxy = new ProxySettings.ProxyData(host, Integer.parseInt(Settings.System.getString(contentResolver, "wifi_http_port")));
                }
            } catch (Exception ignored) {
            }

            if (storedProxy != null && !storedProxy.equals(proxyData)) {
                notNull = true;
            }

            if (notNull) {
                Settings.System.putString(contentResolver, "wifi_http_proxy", proxyData.getHost());
                Settings.System.putString(contentResolver, "wifi_http_port", String.valueOf(proxyData.getPort()));
            }
        }

        return storedProxy == null ? ProxySettings.ProxyData.EMPTY : storedProxy;
    }

    private static Object getFieldValueByName(Class<?> clazz, String fieldName, Object object) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
        return getFieldValue(clazz.getDeclaredField(fieldName), object);
    }

    /**
     * Opens private fields too, which the hidden configuration fields need.
     */
    private static Object getFieldValue(Field field, Object object) throws IllegalArgumentException, IllegalAccessException {
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Disconnects first, then on API 17 and up calls WifiManager's hidden
     * connect(WifiConfiguration, ActionListener) by reflection with a null listener; when that is
     * missing or throws, reconnect() is used instead.
     */
    private void connectToNetwork(WifiManager wifiManager, WifiConfiguration wifiConfiguration) {
        this.unregisterConnectivityReceiver();
        wifiManager.disconnect();
        boolean connect = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method method = WifiManager.class.getMethod("connect", WifiConfiguration.class, Class.forName(WifiManager.class.getName() + "$ActionListener"));
                method.invoke(wifiManager, wifiConfiguration, null);
                connect = true;
            } catch (Throwable ignored) {
            }
        }

        if (!connect) {
            wifiManager.reconnect();
        }

    }

    /**
     * A connecting Wi-Fi network counts as connected here.
     */
    public static boolean isWifiConnected(NetworkInfo networkInfo) {
        return networkInfo != null && networkInfo.isConnectedOrConnecting() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns whether anything changed, telling callers to call updateNetwork.
     */
    private boolean applyProxyToNetwork(WifiConfiguration wifiConfiguration, ProxySettings.ProxyData proxyData) throws NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InstantiationException, InvocationTargetException, ClassNotFoundException {
        Object configurationCopy;
        Object linkProperties;
        boolean needUpdate = false;
        boolean setProxy = false;

        Field settingsField;
        Field linkPropertiesField;
        Field fieldHost;
        Field fieldPort;

        // The field layout depends on API level: up to 19 it sits on WifiConfiguration with
        // linkProperties.mHttpProxy; from 20 it moves into mIpConfiguration, where 20 still uses
        // linkProperties.mHttpProxy and later levels use httpProxy directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            settingsField = WifiConfiguration.class.getDeclaredField("proxySettings");
            configurationCopy = wifiConfiguration;
            linkProperties = getFieldValueByName(wifiConfiguration.getClass(), "linkProperties", wifiConfiguration);
            linkPropertiesField = linkProperties.getClass().getDeclaredField("mHttpProxy");
        } else {
            settingsField = WifiConfiguration.class.getDeclaredField("mIpConfiguration");
            settingsField.setAccessible(true);
            configurationCopy = settingsField.get(wifiConfiguration);
            settingsField = configurationCopy.getClass().getDeclaredField("proxySettings");


            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
                linkProperties = getFieldValueByName(configurationCopy.getClass(), "linkProperties", configurationCopy);
                linkPropertiesField = linkProperties.getClass().getDeclaredField("mHttpProxy");
            } else {
                linkPropertiesField = configurationCopy.getClass().getDeclaredField("httpProxy");
                linkProperties = configurationCopy;
            }
        }

        settingsField.setAccessible(true);
        int index;
        // The new setting is chosen by position in the field's enum type, index 1 when a host is
        // given and index 0 when it is empty, so this depends on that enum's declaration order.
        boolean certainly = !TextUtils.isEmpty(proxyData.getHost());
        if (certainly) {
            index = 1;
        } else {
            index = 0;
        }

        Object previousProxySetting = settingsField.get(configurationCopy);
        Object newProxySetting = settingsField.getType().getEnumConstants()[index];
        Object httpProxy = getFieldValue(linkPropertiesField, linkProperties);
        if (newProxySetting.equals(previousProxySetting)) {
            setProxy = false;
        } else {
            settingsField.set(configurationCopy, newProxySetting);
            setProxy = true;
        }

        // Empty host: the proxy object is removed and the SSID's record cleared; an update is
        // reported only if the enum setting changed.
        if (!certainly) {
            linkPropertiesField.set(linkProperties, null);
            this.proxySettings.clearProxy(wifiConfiguration.SSID).commit();
            needUpdate = setProxy;
        } else if (httpProxy == null) {
            Constructor<?> constructor = linkPropertiesField.getType().getConstructor(String.class, Integer.TYPE, String.class);
            Object object = constructor.newInstance(proxyData.getHost(), Integer.valueOf(proxyData.getPort()), "");
            linkPropertiesField.set(linkProperties, object);
            this.proxySettings.setProxy(wifiConfiguration.SSID, "", 0).commit();
            needUpdate = true;
        } else {
            fieldHost = httpProxy.getClass().getDeclaredField("mHost");
            fieldPort = httpProxy.getClass().getDeclaredField("mPort");
            fieldHost.setAccessible(true);
            fieldPort.setAccessible(true);

            String currentHost = (String) getFieldValue(fieldHost, httpProxy);
            int currentPort = ((Integer) getFieldValue(fieldPort, httpProxy)).intValue();
            if (currentHost.equals(proxyData.getHost()) && currentPort == proxyData.getPort()) {
                needUpdate = setProxy;
            } else {
                fieldHost.set(httpProxy, proxyData.getHost());
                fieldPort.set(httpProxy, proxyData.getPort());
                needUpdate = true;
            }
            // The replaced proxy is saved for the SSID and becomes proxyAddress unless it already
            // has LOCAL's host, so applying twice keeps the first saved value. Example: A:3128
            // replaced by LOCAL saves A:3128.
            if (!currentHost.equals(ProxySettings.ProxyData.LOCAL.getHost())) {
                this.proxySettings.setProxy(wifiConfiguration.SSID, currentHost, currentPort).commit();
                this.proxyAddress = new InetSocketAddress(currentHost, currentPort);
            }

        }

        return needUpdate;
    }

    /**
     * Strips one leading and one trailing double quote from each side, e.g. "\"Home\"" equals
     * "Home"; a null first argument never matches.
     */
    private static boolean ssidEquals(String s1, String s2) {
        if (s1 != null) {
            s1 = s1.replaceAll("(^\")|(\"$)", "");
        }

        if (s2 != null) {
            s2 = s2.replaceAll("(^\")|(\"$)", "");
        }

        return s1 != null && s1.equals(s2);
    }

    public final void startProxyMonitoring() {
        if (this.settingsObserver == null) {
            this.settingsObserver = new ProxySettingsObserver(this);
            this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.settingsObserver);
        }

        ProxySettings.ProxyData systemProxy;
        ContentResolver resolver = this.context.getContentResolver();
        Cursor cursor = null;

        try {
            // Only checks that a wifi_http_proxy row exists; a null cursor or any failure lands in
            // the empty catch and startup continues.
            cursor = resolver.query(Settings.System.CONTENT_URI, new String[]{"_id", "name", "value"}, "name=\"wifi_http_proxy\"", null, null);
            if (cursor.moveToFirst()) {
                this.proxyActive = true;
                systemProxy = this.readAndSyncSystemProxy(resolver, this.proxyData);
                if (!systemProxy.isEmpty() && !systemProxy.getHost().equals(ProxySettings.ProxyData.LOCAL.getHost())) {
                    // Saved under the settings key name instead of an SSID, and
                    // stopProxyMonitoring reads it back by the same key.
                    this.proxySettings.setProxy("wifi_http_proxy", systemProxy.getHost(), systemProxy.getPort()).commit();
                }
            }
        } catch (Exception _ex) {
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        // Read from the store, so any existing record under this key sets proxyAddress even when
        // no row was found above.
        systemProxy = this.proxySettings.getProxy("wifi_http_proxy");
        if (!systemProxy.isEmpty()) {
            this.proxyAddress = new InetSocketAddress(systemProxy.getHost(), systemProxy.getPort());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.reconnectCurrentNetwork();
        }
        this.started = true;
    }

    public final synchronized void stopProxyMonitoring() {
        // Removing the observer first keeps the write-back below from triggering onChange, which
        // would sync the settings back to proxyData.
        if (this.settingsObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(this.settingsObserver);
            this.settingsObserver = null;
        }

        readAndSyncSystemProxy(this.context.getContentResolver(), this.proxySettings.getProxy("wifi_http_proxy"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.unregisterConnectivityReceiver();
            WifiManager wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                this.applyProxyToConfiguredNetworks();
            } else {
                try {
                    // Wi-Fi is switched on for the restore and off again only if this call turned
                    // it on; a SecurityException while enabling skips the restore.
                    boolean setResult = wifiManager.setWifiEnabled(true);
                    if (setResult) {
                        // Checks up to five times, one second apart, for WIFI_STATE_ENABLED,
                        // so it waits at most about 5 s.
                        for (int i = 0; i++ < 5 && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED; ) {
                            try {
                                TimeUnit.SECONDS.sleep(1L);
                            } catch (InterruptedException _ex) {
                            }
                        }

                    }

                    // Also runs when enabling failed, restoring configured networks while Wi-Fi
                    // stays off.
                    this.applyProxyToConfiguredNetworks();
                    if (setResult) {
                        wifiManager.setWifiEnabled(false);
                    }
                } catch (SecurityException _ex) {
                }

            }
        }
    }
}
