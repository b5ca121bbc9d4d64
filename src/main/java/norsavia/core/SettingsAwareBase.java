package norsavia.core;

import android.content.Context;

import com.dorrarex.components.webfilter.ProxySettings;

import java.net.InetSocketAddress;

/**
 * A proxy setting of the system that can be pointed at a proxy and restored. proxyData is the
 * proxy to apply; the settings found before are kept in proxySettings so restore can write them
 * back, and proxyAddress holds an earlier proxy that the local proxy forwards to.
 */
public abstract class SettingsAwareBase {
    public final Context context;
    public final SavedProxies proxySettings;
    public volatile ProxySettings.ProxyData proxyData;
    public volatile InetSocketAddress proxyAddress;
    public volatile boolean started;

    protected SettingsAwareBase(Context context, String host, int port) {
        this.context = context;
        this.proxySettings = new SavedProxies(context, getClass().getName());
        this.proxyData = new ProxySettings.ProxyData(host, port);
    }

    public final void setProxy(String host, int port) {
        this.proxyData = new ProxySettings.ProxyData(host, port);
    }

    public final String getHost() {
        return this.proxyData.getHost();
    }

    public final int getPort() {
        return this.proxyData.getPort();
    }

    public abstract void startProxyMonitoring();

    public abstract void stopProxyMonitoring();

    /**
     * Points the setting at proxyData.
     */
    public final void apply() {
        startProxyMonitoring();
    }

    /**
     * Writes the kept settings back.
     */
    public final void restore() {
        stopProxyMonitoring();
        this.started = false;
    }

    public final boolean isApplied() {
        return this.started;
    }
}
