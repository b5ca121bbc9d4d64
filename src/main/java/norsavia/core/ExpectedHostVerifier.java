package norsavia.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 *
 * Verifies the alternate host name in place of the expected one, other host names as they are.
 */
public final class ExpectedHostVerifier implements HostnameVerifier {

    private final String expectedHost;
    private final String alternateHost;

    public ExpectedHostVerifier(final String expectedHost, final String alternateHost) {
        this.expectedHost = expectedHost;
        this.alternateHost = alternateHost;
    }

    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        // The default verifier is read on every call, so later changes to it take effect.
        final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        // The comparison is exact and case-sensitive. Only the expected host is checked under the
        // alternate name, and a null hostname throws.
        if (hostname.equals(this.expectedHost)) {
            return hostnameVerifier.verify(this.alternateHost, session);
        } else {
            return hostnameVerifier.verify(hostname, session);
        }
    }
}
