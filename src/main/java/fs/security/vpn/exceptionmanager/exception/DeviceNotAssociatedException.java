package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the Device not associated.
 */
public class DeviceNotAssociatedException extends VpnClientException {
    /**
     * Carries only the message resource id; no cause is kept.
     */
    public DeviceNotAssociatedException(int messageId) {
        super(messageId);
    }
}
