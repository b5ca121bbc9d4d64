package fs.security.vpn.callback;

/**
 * {@link ILogoutCallback}
 * <p>A callback to notify when the user is logged and the status of mobile app is logged out</p>
 *
 */
public interface ILogoutCallback {

    /**
     * Signals only that logout happened; no reason or state is passed.
     */
    void logOut();
}
