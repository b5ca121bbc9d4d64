/*
 * Public contract for reading traffic statistics. Past figures arrive through an asynchronous
 * callback, current figures depend on the supplied VPN state, and cancellation comes from
 * ICancelApiCallback.
 */
package fs.security.vpn.trafficstatmanager;

import fs.security.vpn.callback.ICancelApiCallback;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.utils.VpnState;

public interface ITrafficStatsProvider extends ICancelApiCallback {
    void getPastTrafficStats(IVpnClientResponseCallback<PastTrafficStatsModel> pastTrafficStatsCallback);

    void getCurrentTrafficStats(VpnState vpnState, IVpnClientResponseCallback<CurrentTrafficStatsModel> currentTrafficStatsCallback);
}
