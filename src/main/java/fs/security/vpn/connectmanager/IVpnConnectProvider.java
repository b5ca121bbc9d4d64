package fs.security.vpn.connectmanager;

import fs.security.vpn.callback.IVpnBackoffListener;
import fs.security.vpn.callback.IVpnStatusChangeListener;
import fs.security.vpn.utils.VpnState;

/**
 * {@link IVpnConnectProvider}
 * <p>Controls connecting and disconnecting from the vpn and notifies the connect status to registered listeners</p>
 *
 */
public interface IVpnConnectProvider {

    /**
     * registers a status listener to the Connect provider to get Updates about the connection
     */
    void setVpnStateChangeListener(IVpnStatusChangeListener listener);

    /**
     * Registers a Backoff handler to the Connect provider which gets the update on the status and time interval of the back-off retry
     */
    void setVpnBackoffListener(IVpnBackoffListener backoffListener);


    /**
     * Gets the connected zone code for the current connection
     */
    String getConnectedZone();

    /**
     * Tries to connect the given zone code
     */
    void connect(String zoneCode);

    /**
     * Disconnects the already connected Zone
     */
    void disconnect();

    /**
     * Gives the current connect state of the sdk
     */
    VpnState getCurrentStatus();

}
