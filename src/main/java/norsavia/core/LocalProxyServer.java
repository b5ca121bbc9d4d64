package norsavia.core;

import android.content.Context;

import com.dorrarex.components.webfilter.ProxySettings;

/**
 * The local HTTP proxy the system proxy settings point at: server runs it, and the handlers added
 * here see each request first.
 */
public final class LocalProxyServer {
    final ProxyController server;
    boolean started;
    private final ProxyEngine engine;

    LocalProxyServer(Context context, Listener listener) {
        ProxySettings settings = ProxySettings.getOrCreateInstance(context);
        this.engine = settings.engine;
        this.engine.listener = listener;
        this.server = new ProxyController(settings);
    }

    final void addHandler(ProxyRequestHandler handler) {
        if (!this.engine.handlers.contains(handler)) {
            this.engine.handlers.add(handler);
        }
    }

    final void removeHandler(ProxyRequestHandler handler) {
        this.engine.handlers.remove(handler);
    }
}
