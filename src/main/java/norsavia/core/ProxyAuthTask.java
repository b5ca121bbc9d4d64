package norsavia.core;

import com.norsavia.impl.ProxyAuth;

/**
 * Tells the auth listener that the proxy requires authentication.
 */
public final class ProxyAuthTask implements Runnable {
    private ProxyAuth auth;

    public ProxyAuthTask(ProxyAuth auth) {
        this.auth = auth;
    }

    @Override
    public final void run() {
        ProxyAuth.getAuthListener(this.auth).onProxyAuthRequired();
    }
}
