package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the device limit exceed.
 */
public class DeviceLimitException extends VpnClientException {
    /**
     * Carries only the message resource id; no cause is kept.
     */
    public DeviceLimitException(int messageId) {
        super(messageId);
    }
}
