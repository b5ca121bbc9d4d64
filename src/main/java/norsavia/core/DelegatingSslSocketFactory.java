package norsavia.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Custom SSLSocketFactory wrapper.
 * Wraps {@link SSLSocket} from default factory into {@link ProtocolFilteringSocket} with no SSLv2 and SSLv3 protocols.
 *
 * <p>
 *
 * Usage:
 *
 * <pre class="prettyprint">
 *
 *   final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
 *   connection.setSSLSocketFactory(new DelegatingSslSocketFactory());
 *
 * </pre>
 *
 * @see SSLSocketFactory
 * @hide
 */
public final class DelegatingSslSocketFactory extends SSLSocketFactory {

    /**
     * The platform default factory is read once, when this factory is constructed.
     */
    private final SSLSocketFactory delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();

    /**
     * Same wrapping rule as WrappingApacheSocketFactory: only unwrapped SSL sockets are wrapped.
     */
    private static Socket wrapSocket(final Socket socket) {
        return socket instanceof SSLSocket && !(socket instanceof ProtocolFilteringSocket) ?
                new ProtocolFilteringSocket((SSLSocket) socket) : socket;
    }

    /**
     * The delegate returns the socket before its handshake, which starts on first I/O or
     * startHandshake, so the wrapper's protocol filter applies to that handshake.
     */
    public final Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    public final Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    public final Socket createSocket(final InetAddress host, final int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    public final Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * The TLS socket is layered over the existing socket s, and autoClose is passed through
     * unchanged.
     */
    public final Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose) throws IOException {

        return wrapSocket(delegate.createSocket(s, host, port, autoClose));
    }

    /**
     * Cipher suites are passed through unfiltered; only protocol versions are filtered.
     */
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
