package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the canceling the API.
 */
public class ApiCanceledException extends VpnClientException {
    /**
     * messageId is a string resource id; no cause is kept.
     */
    public ApiCanceledException(int messageId) {
        super(messageId);
    }
}
