package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the features like compression or AdBlocking is not allowed.
 */
public class FeatureNotAllowedException extends VpnClientException {
    /**
     * One type for both features; the message id tells them apart.
     */
    public FeatureNotAllowedException(int messageId) {
        super(messageId);
    }
}
