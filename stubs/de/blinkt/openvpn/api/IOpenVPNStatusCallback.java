package de.blinkt.openvpn.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the OpenVPN library's status callback (ics-openvpn AIDL, not served): the tunnel's
 * state changes and its byte counts.
 */
public interface IOpenVPNStatusCallback extends IInterface {

    void newStatus(String uuid, String state, String message, String level) throws RemoteException;

    void dataUsage(String dataSent, String dataReceived) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNStatusCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
