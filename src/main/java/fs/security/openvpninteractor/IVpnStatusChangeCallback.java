/*
 * Receives VPN status changes with a description, and traffic statistics as text.
 */
package fs.security.openvpninteractor;

public interface IVpnStatusChangeCallback {
    void onVpnStatusChange(String status, String description);
    void currentTrafficStats(String inTraffic, String outTraffic);
}
