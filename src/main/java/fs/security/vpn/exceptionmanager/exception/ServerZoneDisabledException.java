package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the zone is disabled.
 */
public class ServerZoneDisabledException extends VpnClientException {
    /**
     * Carries only the message resource id; no cause is kept.
     */
    public ServerZoneDisabledException(int messageId) {
        super(messageId);
    }
}
