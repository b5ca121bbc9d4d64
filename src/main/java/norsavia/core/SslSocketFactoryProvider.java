package norsavia.core;

import com.dorrarex.components.io.InputSource;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds an SSL socket factory whose trust anchors are only the certificates in the given BKS key
 * store, and reuses it for every connection.
 */
class SslSocketFactoryProvider {

    private final InputSource keyStoreSource;
    private final char[] keyStorePassword;
    private SSLSocketFactory sslSocketFactory;

    SslSocketFactoryProvider(final InputSource keyStore, final char[] password) {
        this.keyStoreSource = keyStore;
        this.keyStorePassword = password;
    }


    private SSLSocketFactory createSocketFactory() throws GeneralSecurityException, IOException {
        KeyStore serverCert = KeyStore.getInstance("BKS");
        InputStream keyStore = keyStoreSource.getInputStream();

        // The stream is closed even when loading fails, for example on a wrong password.
        try {
            serverCert.load(keyStore, keyStorePassword);
        } finally {
            keyStore.close();
        }

        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(serverCert);

        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers are given, so the client presents no certificate of its own.
        context.init(null, trustManagerFactory.getTrustManagers(), null);
        return context.getSocketFactory();
    }


    void applySslSocketFactory(final HttpsURLConnection connection) throws GeneralSecurityException, IOException {
        // The factory is built on first use and then reused. If building throws, the field stays
        // null and the next call tries again.
        if (sslSocketFactory == null) {
            sslSocketFactory = createSocketFactory();
        }
        connection.setSSLSocketFactory(sslSocketFactory);
    }
}
