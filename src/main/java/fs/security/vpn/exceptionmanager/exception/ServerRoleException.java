/*
 * Raised for SERVER_ROLE_NOT_FOUND, NO_ROLE_ASSOCIATED and SERVER_ROLE_EXPIRE, which differ only
 * by message id.
 */
package fs.security.vpn.exceptionmanager.exception;

import fs.security.vpn.exceptionmanager.VpnClientException;

/**
 * Exception for the server role.
 */
public class ServerRoleException extends VpnClientException {
    public ServerRoleException(int messageId) {
        super(messageId);
    }
}
