package fs.security.vpn.utils;

/**
 * Turns the raw state strings (the client's own and the OpenVPN engine's) into a {@link VpnState}.
 */
public class VpnStatusUtil {

    public static VpnState getLocalizedState(String state) {
        switch (state) {
            case "RETRIEVING":
                return VpnState.RETRIEVING;
            case "RETRYING":
                return VpnState.RETRYING;
            case "CONNECTED":
                return VpnState.CONNECTED;
            case "EXITING":
                return VpnState.DISCONNECTING;
            case "DISCONNECTED":
            case "NOPROCESS":
            case "AUTH_FAILED":
                return VpnState.DISCONNECTED;
            case "VPN_GENERATE_CONFIG":
            case "WAIT":
            case "AUTH":
            case "GET_CONFIG":
            case "ASSIGN_IP":
            case "ADD_ROUTES":
            case "RESOLVE":
            case "TCP_CONNECT":
            case "RECONNECTING":
                return VpnState.CONNECTING;
            default:
                return VpnState.INVALID;
        }
    }
}
