/*
 * Guards connect against empty zone codes and against connecting while another zone is active,
 * before the wrapped provider sees the call. Other calls pass straight through.
 */
package fs.security.vpn.connectmanager;

import android.text.TextUtils;

import fs.security.vpn.callback.IVpnStatusChangeListener;
import fs.security.vpn.exceptionmanager.ExceptionConstants;
import fs.security.vpn.exceptionmanager.handler.ConnectExceptionHandler;

/**
 * {@link VpnConnectMultiRegion}
 * <p>Decorator to safely handle the parallel multiple region connect scenarios</p>
 *
 */
public class VpnConnectMultiRegion extends VpnConnectDecorator {

    /**
     * Set only through this class's setter, so a listener registered directly on the wrapped
     * provider never gets the empty-zone error.
     */
    private IVpnStatusChangeListener mVpnStatusChangeListener;

    public VpnConnectMultiRegion(IVpnConnectProvider vpnConnectHandler) {
        super(vpnConnectHandler);
    }

    /**
     * {@link #setVpnStateChangeListener(IVpnStatusChangeListener)} calls the underlying setVpnStateChangeListener(),
     * and also stores the listener locally
     */
    @Override
    public void setVpnStateChangeListener(IVpnStatusChangeListener listener) {
        mVpnStatusChangeListener = listener;
        super.setVpnStateChangeListener(listener);
    }

    @Override
    public void connect(String zoneCode) {
        // An empty or null zone is reported as EMPTY_ZONE_CODE, or not at all if no listener is
        // set, and never reaches the wrapped provider.
        if (TextUtils.isEmpty(zoneCode)) {
            if (mVpnStatusChangeListener != null)
                new ConnectExceptionHandler(mVpnStatusChangeListener).processError(ExceptionConstants.EMPTY_ZONE_CODE);
            return;
        }

        // Example: when connected to "US", connect("us") returns at once because the match ignores
        // case, while connect("DE") disconnects first and then connects.
        String connectedZone = getConnectedZone();
        if (!TextUtils.isEmpty(connectedZone)) {
            if (connectedZone.equalsIgnoreCase(zoneCode))
                return;
            disconnect();
        }
        super.connect(zoneCode);
    }
}
