package norsavia.core;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Custom Apache SSLSocketFactory wrapper.
 *
 * Wraps {@link SSLSocket} from default factory into {@link ProtocolFilteringSocket}.
 *
 * <p>
 *
 * Usage:
 *
 * <pre class="prettyprint">
 *     final SSLSocketFactory factory = new WrappingApacheSocketFactory();
 *     factory.setHostnameVerifier(myHostnameVerifier);
 * </pre>
 *
 * @see SSLSocketFactory
 * @deprecated It's not recommended to use this socket factory.
 * @hide
 */
@Deprecated
public final class WrappingApacheSocketFactory extends SSLSocketFactory {

    /**
     * Sockets are created by Apache's default factory rather than by this instance. Calls not
     * overridden here still run on the superclass built with a null KeyStore.
     */
    private final SSLSocketFactory delegate = SSLSocketFactory.getSocketFactory();

    public WrappingApacheSocketFactory()
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException {
        super((KeyStore) null);
    }

    private static Socket wrapSocket(final Socket socket) {
        // Only SSL sockets not already wrapped are wrapped, so a socket is never wrapped twice.
        // Plain sockets pass through unchanged.
        return socket instanceof SSLSocket && !(socket instanceof ProtocolFilteringSocket) ?
                new ProtocolFilteringSocket((SSLSocket) socket) : socket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        return wrapSocket((delegate).createSocket());
    }

    @Override
    public final Socket createSocket(final Socket socket, final String host, final int port,
                                     final boolean autoClose) throws IOException {
        return wrapSocket((delegate).createSocket(socket, host, port, autoClose));
    }

    @Override
    public final void setHostnameVerifier(final X509HostnameVerifier verifier) {
        // The verifier is set on both factories, so host checks match whichever instance performs
        // them.
        super.setHostnameVerifier(verifier);
        (delegate).setHostnameVerifier(verifier);
    }
}
