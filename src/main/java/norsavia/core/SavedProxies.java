package norsavia.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrarex.components.webfilter.ProxySettings;

/**
 * Proxies found in the system settings before they were changed, stored as "host:port" under the
 * network's SSID or the setting's name.
 */
public final class SavedProxies {
    private final SharedPreferences preferences;

    SavedProxies(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is kept for the SSID.
     */
    public final ProxySettings.ProxyData getProxyForSsid(String ssid) {
        String value = this.preferences.getString(ssid, null);
        if (value == null) {
            return null;
        }
        int separator = value.lastIndexOf(':');
        return new ProxySettings.ProxyData(value.substring(0, separator), Integer.parseInt(value.substring(separator + 1)));
    }

    /**
     * Returns EMPTY when nothing is kept under the key.
     */
    public final ProxySettings.ProxyData getProxy(String key) {
        ProxySettings.ProxyData proxyData = getProxyForSsid(key);
        return proxyData == null ? ProxySettings.ProxyData.EMPTY : proxyData;
    }

    public final SharedPreferences.Editor setProxy(String key, String host, int port) {
        return this.preferences.edit().putString(key, host + ":" + port);
    }

    public final SharedPreferences.Editor clearProxy(String key) {
        return this.preferences.edit().remove(key);
    }
}
