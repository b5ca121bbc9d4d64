/*
 * Checked base exception carrying an int message id, which the handlers fill with Android string
 * resource ids, plus an optional wrapped cause.
 */
package fs.security.vpn.exceptionmanager;

/**
 * Base class for all the VPN client exception
 */
public class VpnClientException extends Exception {
    private int messageId;

    public VpnClientException(int messageId) {
        this.messageId = messageId;
    }

    public VpnClientException(int messageId, Throwable ex) {
        super(ex);
        this.messageId = messageId;
    }

    public int getMessageid() {
        return messageId;
    }
}
