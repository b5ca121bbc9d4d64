package fs.security.vpn.callback;

/**
 * {@link ICancelApiCallback}
 * <p>A callback to cancel the Api Requests</p>
 *
 */
public interface ICancelApiCallback {

    /**
     * Cancels whatever API request the implementer currently holds.
     */
    void cancelApiRequest();
}
