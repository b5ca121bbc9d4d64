package de.blinkt.openvpn.api;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import fs.security.openvpnlib.NotificationUtils;

/**
 * Stand-in for the OpenVPN library's remote control service and its tunnel (ics-openvpn, not
 * served). The tunnel is a device and carries no traffic: bringing it up reports the engine's
 * states up to CONNECTED to each registered status callback, taking it down reports EXITING and
 * NOPROCESS. While it is up, the ongoing notification shows the app's icon and title.
 */
public class ExternalOpenVPNService extends Service {
    private static final String STATUS_CHANNEL = "openvpn_newstat";
    private static ExternalOpenVPNService sRunning;

    private final List<IOpenVPNStatusCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private String mTunnelUuid;
    private NotificationUtils mNotification;

    private final IOpenVPNAPIService.Stub mBinder = new IOpenVPNAPIService.Stub() {
        @Override
        public Intent prepareVPNService() {
            return VpnService.prepare(ExternalOpenVPNService.this);
        }

        @Override
        public void registerStatusCallback(IOpenVPNStatusCallback callback) {
            mCallbacks.add(callback);
        }

        @Override
        public void disconnect() {
            stopTunnel();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sRunning = this;
    }

    @Override
    public void onDestroy() {
        if (sRunning == this) {
            sRunning = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** The running service, or null while nothing has bound it. */
    public static ExternalOpenVPNService running() {
        return sRunning;
    }

    /** Brings the tunnel up with the profile; notificationIcon and notificationTitle are resource ids. */
    public void startTunnel(VpnProfile profile, int notificationIcon, int notificationTitle) {
        mTunnelUuid = profile.getUUIDString();
        mNotification = new NotificationUtils(this, notificationIcon, notificationTitle);
        for (String state : new String[]{"WAIT", "AUTH", "GET_CONFIG", "ASSIGN_IP"}) {
            report(state, profile.mServerName, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        }
        report("CONNECTED", profile.mServerName, ConnectionStatus.LEVEL_CONNECTED);
        dataUsage(0, 0);
    }

    public void stopTunnel() {
        if (mTunnelUuid != null) {
            report("EXITING", "", ConnectionStatus.LEVEL_NOTCONNECTED);
            report("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED);
            mTunnelUuid = null;
            mNotification = null;
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(STATUS_CHANNEL.hashCode());
        }
    }

    /** Reports the bytes the tunnel has sent and received since it came up. */
    public void dataUsage(long sent, long received) {
        for (IOpenVPNStatusCallback callback : mCallbacks) {
            try {
                callback.dataUsage(String.valueOf(sent), String.valueOf(received));
            } catch (RemoteException gone) {
                mCallbacks.remove(callback);
            }
        }
    }

    private void report(String state, String message, ConnectionStatus level) {
        for (IOpenVPNStatusCallback callback : mCallbacks) {
            try {
                callback.newStatus(mTunnelUuid, state, message, level.name());
            } catch (RemoteException gone) {
                mCallbacks.remove(callback);
            }
        }
        if (mNotification != null) {
            mNotification.showCustomNotification(state, null, STATUS_CHANNEL, 0, level);
        }
    }
}
