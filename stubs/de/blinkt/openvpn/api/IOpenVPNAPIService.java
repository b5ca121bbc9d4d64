package de.blinkt.openvpn.api;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the OpenVPN library's remote control interface (ics-openvpn AIDL, not served). The
 * service runs in the app's own process, so the binder is handed over as the object itself.
 */
public interface IOpenVPNAPIService extends IInterface {

    /** The VPN consent screen to show first, or null when consent is already given. */
    Intent prepareVPNService() throws RemoteException;

    void registerStatusCallback(IOpenVPNStatusCallback callback) throws RemoteException;

    void disconnect() throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNAPIService {
        private static final String DESCRIPTOR = IOpenVPNAPIService.class.getName();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVPNAPIService asInterface(IBinder binder) {
            return binder == null ? null : (IOpenVPNAPIService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
