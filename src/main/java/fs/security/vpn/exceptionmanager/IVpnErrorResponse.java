package fs.security.vpn.exceptionmanager;

/**
 * Error response for the corresponding message.
 */
public interface IVpnErrorResponse {
    /**
     * Called at most once per processError call, on the caller's thread.
     */
    void onErrorResponse(VpnClientException vpnClientException);
}
