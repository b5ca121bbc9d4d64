/*
 * Raised for INVALID_FILE_OR_CREDENTIALS by ConnectExceptionHandler and for UNAUTHORIZED by
 * LoginExceptionHandler.
 */
package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for UnAuthorized user.
 */

public class UnAuthorizedException extends VpnClientException {
    public UnAuthorizedException(int messageId) {
        super(messageId);
    }
}
