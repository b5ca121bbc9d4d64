package norsavia.core;

import android.annotation.SuppressLint;
import android.net.ProxyInfo;

public final class ProxyHolder {
    final String host;
    final int port;

    /**
     * Used only when getProxy returned an android.net.ProxyInfo instance.
     */
    @SuppressLint({"NewApi"})
    private ProxyHolder(ProxyInfo info) {
        this.host = info.getHost();
        this.port = info.getPort();
    }

    /**
     * The byte argument is ignored; it only selects this public constructor.
     */
    public ProxyHolder(ProxyInfo info, byte unused) {
        this(info);
    }

    private ProxyHolder(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public ProxyHolder(String host, int port, byte unused) {
        this(host, port);
    }
}
