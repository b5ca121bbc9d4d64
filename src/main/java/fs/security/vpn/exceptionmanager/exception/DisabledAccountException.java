package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the disabling the account.
 */
public class DisabledAccountException extends VpnClientException {
    /**
     * Carries only the message resource id; no cause is kept.
     */
    public DisabledAccountException(int messageId) {
        super(messageId);
    }
}
