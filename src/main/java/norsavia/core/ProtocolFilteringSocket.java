package norsavia.core;

import android.text.TextUtils;

import com.norsavia.shared.ReflectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Wrapper for {@link SSLSocket} to filter protocol versions while connection.
 *
 * @hide
 */
final class ProtocolFilteringSocket extends DelegatingSslSocket {

    /**
     * Create new instance of {@link ProtocolFilteringSocket} with default filtered protocols.
     *
     * @param delegate Underlying SSL socket.
     */
    ProtocolFilteringSocket(final SSLSocket delegate) {
        super(delegate);

        // Turns on session tickets through reflection, except on the Harmony OpenSSL socket implementation.
        if (!delegate.getClass().getCanonicalName().equals(
                "org.apache.harmony.xnet.provider.jsse.OpenSSLSocketImpl")) {

            ReflectionUtils.invokeMethod(delegate, "setUseSessionTickets", new Class[] {boolean.class}, true);
        }

        // Filtering in the constructor turns SSLv2 and SSLv3 off before any handshake can start.
        final List<String> protocolList = getFilteredProtocols();
        setEnabledProtocols(protocolList.toArray(new String[protocolList.size()]));
    }

    private List<String> getFilteredProtocols() {
        // The list is copied because the list from Arrays.asList is fixed-size, and remove would
        // throw on it.
        final List<String> list = new ArrayList<String>(Arrays.asList(this.delegate.getEnabledProtocols()));
        list.remove("SSLv2");
        list.remove("SSLv3");
        return list;
    }

    /**
     * SSLv2 and SSLv3 will be removed from protocol list.
     *
     * @param protocols List of enabled protocols.
     */
    public final void setEnabledProtocols(final String[] protocols) {
        // The result is the delegate's current protocols without SSLv2 and SSLv3, plus requested
        // non-empty entries not already present. For example, enabled {TLSv1, SSLv3} and requested
        // {TLSv1.2} give {TLSv1, TLSv1.2}.
        String[] enabledProtocols = protocols;
        if (enabledProtocols != null) {
            final List<String> list = getFilteredProtocols();
            for (final String protocol : enabledProtocols) {
                if (!TextUtils.isEmpty(protocol) && !"SSLv2".equals(protocol) && !"SSLv3".equals(protocol) &&
                        !list.contains(protocol)) {
                    list.add(protocol);
                }
            }

            enabledProtocols = list.toArray(new String[list.size()]);
        }
        // A null array reaches the delegate unchanged.
        super.setEnabledProtocols(enabledProtocols);
    }
}
