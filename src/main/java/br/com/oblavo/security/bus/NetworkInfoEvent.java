/*
 * Event carrying an int type and a NetworkStatusInfo, both set at construction and read only
 * through getters, since there are no setters.
 */
package br.com.oblavo.security.bus;

import br.com.oblavo.ui.models.NetworkStatusInfo;

public class NetworkInfoEvent extends FsSecurityEvent {
    private NetworkStatusInfo networkStatusInfo;
    public NetworkInfoEvent(int type, NetworkStatusInfo networkStatusInfo) {
        super(type);
        this.networkStatusInfo = networkStatusInfo;
    }

    public NetworkStatusInfo getNetworkStatusInfo() {
        return networkStatusInfo;
    }
}
