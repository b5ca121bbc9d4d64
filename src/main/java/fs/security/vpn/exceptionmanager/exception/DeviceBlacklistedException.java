/*
 * ApiExceptionHandler reports this for DEVICE_BLACKLISTED, with a message id and no cause.
 */
package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the Blacklisted Device.
 */
public class DeviceBlacklistedException extends VpnClientException {
    public DeviceBlacklistedException(int messageId) {
        super(messageId);
    }
}
