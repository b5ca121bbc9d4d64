package fs.security.vpn.callback;

import fs.security.vpn.exceptionmanager.IVpnErrorResponse;
import fs.security.vpn.utils.VpnState;

/**
 * {@link IVpnStatusChangeListener}
 * <p>
 *     A callback to notify about the various VPN Status changes
 * </p>
 *
 */
public interface IVpnStatusChangeListener extends IVpnErrorResponse {

    /**
     * Errors arrive through the inherited IVpnErrorResponse methods, not as a state.
     */
    void onVpnStatusChange(VpnState newState);
}
