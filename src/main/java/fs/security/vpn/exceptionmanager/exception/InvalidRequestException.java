/*
 * ApplicationExceptionHandler builds it with a cause for INVALID_REQUEST and UNABLE_TO_MAP_DATA.
 * The Connect and Login handlers build it with only a message id.
 */
package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the Invalid request.
 */
public class InvalidRequestException extends VpnClientException {
    public InvalidRequestException(int messageId) {
        super(messageId);
    }

    public InvalidRequestException(int messageId, Throwable ex) {
        super(messageId, ex);
    }
}
