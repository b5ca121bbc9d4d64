/*
 * Shared by the three permission codes in ApplicationExceptionHandler, which differ only by
 * message id.
 */
package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the permission manager.
 */
public class PermissionException extends VpnClientException {
    public PermissionException(int messageId) {
        super(messageId);
    }
}
