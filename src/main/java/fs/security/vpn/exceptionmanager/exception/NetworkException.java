package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception when the network is not available.
 */
public class NetworkException extends VpnClientException {
    /**
     * Carries only the message resource id; no cause is kept.
     */
    public NetworkException(int messageId) {
        super(messageId);
    }
}
