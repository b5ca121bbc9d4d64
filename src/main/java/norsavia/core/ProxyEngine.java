package norsavia.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.dorrarex.components.webfilter.ProxySettings;
import com.dorrarex.components.webfilter.Request;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local proxy's side of the mobile network: points the preferred APN's proxy at proxyData and
 * writes the earlier one back on restore. It also holds the handlers that may answer a request
 * before it is forwarded, and the listener told whether the proxy could listen.
 */
public final class ProxyEngine extends SettingsAwareBase {
    private static final String APN_KEY = "apn";

    final List<ProxyRequestHandler> handlers = new CopyOnWriteArrayList<>();
    volatile Listener listener;

    public ProxyEngine(Context context) {
        super(context, null, 0);
    }

    /**
     * Asks each handler in turn; the first answer other than 2 (pass on) is returned.
     */
    public final int handle(Request request, OutputStream outputStream) {
        for (ProxyRequestHandler handler : this.handlers) {
            int result = handler.handleRequest(request, outputStream);
            if (result != 2) {
                return result;
            }
        }
        return 2;
    }

    final void notifyListening(boolean listening) {
        Listener current = this.listener;
        if (current != null) {
            if (listening) {
                current.onDone();
            } else {
                current.onStatus(-2);
            }
        }
    }

    @Override
    public final void startProxyMonitoring() {
        ContentResolver resolver = this.context.getContentResolver();
        try {
            ProxyAddress previous = ProxyMonitor.readApnProxy(resolver);
            // The local proxy itself is never kept, so restoring never writes it back.
            if (!ProxySettings.ProxyData.LOCAL.getHost().equals(previous.host)) {
                this.proxySettings.setProxy(APN_KEY, previous.host, previous.port).commit();
                if (!previous.host.isEmpty()) {
                    this.proxyAddress = new InetSocketAddress(previous.host, previous.port);
                }
            }
            writeApnProxy(resolver, this.proxyData);
        } catch (RuntimeException e) {
            // no access to the APN table
        }
        this.started = true;
    }

    @Override
    public final void stopProxyMonitoring() {
        try {
            writeApnProxy(this.context.getContentResolver(), this.proxySettings.getProxy(APN_KEY));
        } catch (RuntimeException e) {
            // no access to the APN table
        }
    }

    private static void writeApnProxy(ContentResolver resolver, ProxySettings.ProxyData proxyData) {
        ContentValues values = new ContentValues();
        values.put("proxy", proxyData.getHost());
        values.put("port", proxyData.isEmpty() ? "" : String.valueOf(proxyData.getPort()));
        resolver.update(ProxyMonitor.preferApnUri, values, null, null);
    }
}
