package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for reaching the maximum number of attempts.
 */
public class MaximumAttemptReached extends VpnClientException {
    /**
     * Carries only the message resource id; no cause is kept.
     */
    public MaximumAttemptReached(int messageId){
        super(messageId);
    }
}
