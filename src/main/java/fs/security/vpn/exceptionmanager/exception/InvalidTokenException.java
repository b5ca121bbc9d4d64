/*
 * Offers a message-id and a cause constructor; ApiExceptionHandler uses the message-id form for
 * INVALID_ACCESS_TOKEN.
 */
package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the Invalid Access-Token.
 */
public class InvalidTokenException extends VpnClientException {
    public InvalidTokenException(int messageId) {
        super(messageId);
    }

    public InvalidTokenException(int messageId, Throwable ex) {
        super(messageId, ex);
    }
}
