package norsavia.core;

import com.norsavia.secureconnection.SecureHttpClient;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;

public final class SecureHttpClientVerifier extends AbstractVerifier {
    private SecureHttpClient client;

    public SecureHttpClientVerifier(SecureHttpClient client) {
        super();
        this.client = client;
    }

    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {

        // The resolved-host entry is removed when it is read, so it applies to one verification
        // only. A host without an entry is verified under its own name.
        final String origin = SecureHttpClient.getResolvedHosts(this.client).remove(host);
        if (origin != null) {
            super.verify(origin, cns, subjectAlts, false);
        } else {
            super.verify(host, cns, subjectAlts, false);
        }
    }
}
