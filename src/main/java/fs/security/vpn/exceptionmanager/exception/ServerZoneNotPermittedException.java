package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the zone is not permitted.
 */
public class ServerZoneNotPermittedException extends VpnClientException {
    /**
     * Carries only the message resource id; no cause is kept.
     */
    public ServerZoneNotPermittedException(int messageId) {
        super(messageId);
    }
}
