/*
 * Its one constructor needs a cause, which is null when callers use a one-argument processError
 * overload.
 */
package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the server errors.
 */
public class ServerError extends VpnClientException {
    public ServerError(int messageId, Throwable ex) {
        super(messageId, ex);
    }
}
