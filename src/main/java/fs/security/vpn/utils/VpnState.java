package fs.security.vpn.utils;

import fs.security.vpn.R;

/**
 * The states the VPN client reports; each carries the string resource that names it.
 */
public enum VpnState {
    INVALID(R.string.vpn_state_invalid),
    RETRIEVING(R.string.vpn_state_retrieving),
    RETRYING(R.string.vpn_state_retrying),
    CONNECTING(R.string.vpn_state_connecting),
    CONNECTED(R.string.vpn_state_connected),
    DISCONNECTING(R.string.vpn_state_disconnecting),
    DISCONNECTED(R.string.vpn_state_disconnected);

    private final int mVpnState;

    VpnState(int vpnState) {
        mVpnState = vpnState;
    }

    public int getVpnState() {
        return mVpnState;
    }
}
