package fs.security.vpn.callback;

import fs.security.vpn.connectmanager.ApiBackoffHandler;

/**
 * {@link IVpnBackoffListener}
 * <p>A callback that notifies when the vpn connect is at back-off retry state</p>
 *
 */
public interface IVpnBackoffListener {

    /**
     * Gets the shared handler so the listener can read remaining time, cancel, or retry now.
     */
    void onBackoff(ApiBackoffHandler apiBackoffHandler);
}
