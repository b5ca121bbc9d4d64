package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the session limit exceed.
 */

public class SessionLimitExceedException extends VpnClientException {
    /**
     * Carries only the message resource id; no cause is kept.
     */
    public SessionLimitExceedException(int messageId) {
        super(messageId);
    }
}
