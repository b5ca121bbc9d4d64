/*
 * Always wraps a cause: UNKNOWN_ERROR, empty codes and OVPN_IN_PROGRESS all build it this way.
 */
package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the unknown exceptions.
 */
public class UnknownException extends VpnClientException {
    public UnknownException(int messageId, Throwable ex) {
        super(messageId, ex);
    }
}
