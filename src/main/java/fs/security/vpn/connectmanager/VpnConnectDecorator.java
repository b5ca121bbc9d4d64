/*
 * Base for decorators over IVpnConnectProvider, where each method is passed unchanged to the
 * wrapped provider. A subclass overrides only what it changes and calls super to reach the wrapped
 * provider.
 */
package fs.security.vpn.connectmanager;

import fs.security.vpn.callback.IVpnBackoffListener;
import fs.security.vpn.callback.IVpnStatusChangeListener;
import fs.security.vpn.utils.VpnState;

/**
 * {@link VpnConnectDecorator}
 * <p>A decorator class that gives basic implementations of {@link IVpnConnectProvider} and
 * executes the given decorator functionalities
 * using the underlying {@link IVpnConnectProvider}</p>
 *
 */
abstract class VpnConnectDecorator implements IVpnConnectProvider {

    /**
     * Fixed at construction, and a null provider fails with NullPointerException on the first
     * forwarded call.
     */
    private IVpnConnectProvider mVpnConnectHandler;

    /**
     * The class is abstract with no abstract methods, so it can only be used through a subclass
     * such as VpnConnectMultiRegion.
     */
    VpnConnectDecorator(IVpnConnectProvider vpnConnectHandler) {
        mVpnConnectHandler = vpnConnectHandler;
    }

    @Override
    public void setVpnStateChangeListener(IVpnStatusChangeListener listener) {
        mVpnConnectHandler.setVpnStateChangeListener(listener);
    }

    @Override
    public void setVpnBackoffListener(IVpnBackoffListener backoffListener) {
        mVpnConnectHandler.setVpnBackoffListener(backoffListener);
    }

    @Override
    public String getConnectedZone() {
        return mVpnConnectHandler.getConnectedZone();
    }

    @Override
    public void connect(String zoneCode) {
        mVpnConnectHandler.connect(zoneCode);
    }

    @Override
    public void disconnect() {
        mVpnConnectHandler.disconnect();
    }

    @Override
    public VpnState getCurrentStatus() {
        return mVpnConnectHandler.getCurrentStatus();
    }
}
