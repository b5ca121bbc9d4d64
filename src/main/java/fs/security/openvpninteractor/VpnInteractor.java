/*
 * Imports a VPN config into the OpenVPN profile store, binds to the OpenVPN API service in this
 * app's own package, and starts the connection through the LaunchVPN activity. It also passes
 * status and traffic updates back to one registered callback. onStart must run first, because it
 * stores the Context and creates the handlers that every later call uses. connect removes all
 * stored profiles and imports the new one. It then either starts that profile at once or, if the
 * service is not bound yet, sets mStartPending so that onServiceConnected starts it.
 */
package fs.security.openvpninteractor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.api.ExternalAppDatabase;
import de.blinkt.openvpn.api.IOpenVPNAPIService;
import de.blinkt.openvpn.api.IOpenVPNStatusCallback;
import de.blinkt.openvpn.core.ProfileManager;
import fs.security.openvpnlib.NotificationUtils;

import java.io.File;
import java.util.Collection;

public class VpnInteractor implements IVpnInteractor {

    /**
     * Only one listener is kept, so a later registration replaces the earlier one; while it is
     * null, both handlers drop updates.
     */
    private IVpnStatusChangeCallback mStatusHandler = null;
    private Context mContext;
    private VpnProfile mVpnProfile = null;
    /**
     * Holds the UUID of the profile from the last import. disconnect resets it to an empty string,
     * which the TextUtils.isEmpty checks treat the same as null.
     */
    private String mStartUUID = null;
    private Handler mVpnStateHandler;
    private Handler mVpnTrafficStatsHandler;
    /**
     * These codes only tag the messages; each handler has its own callback and does not read
     * msg.what.
     */
    private static final int MSG_UPDATE_STATE = 0;
    private static final int MSG_TRAFFIC_STATS = 1;

    /**
     * Resource ids for the notification icon and title string, passed to LaunchVPN as extras under
     * the NotificationUtils keys.
     */
    private int mNotificationIcon;
    private int mNotificationTitle;

    private class VPNStatusMessage {
        String state;
        String message;
        VPNStatusMessage(String state, String message) {
            this.state = state;
            this.message = message;
        }
    }

    private class VpnTrafficStats {
        String dataSent;
        String dataReceived;
        VpnTrafficStats(String dataSent, String dataReceived) {
            this.dataSent = dataSent;
            this.dataReceived = dataReceived;
        }
    }

    public VpnInteractor(int notificationIcon, int notificationTitle) {
        this.mNotificationIcon = notificationIcon;
        this.mNotificationTitle = notificationTitle;
    }

    @Override
    public void registerVPNChangeStatusCallback(IVpnStatusChangeCallback callbackStatus) {
        this.mStatusHandler = callbackStatus;
    }

    private void addAllowedExternalApp() {
        ExternalAppDatabase externalAppDatabase = new ExternalAppDatabase(mContext);
        externalAppDatabase.addApp(mContext.getPackageName());
    }

    private boolean isAllowedExternalApp() {
        ExternalAppDatabase externalAppDatabase = new ExternalAppDatabase(mContext);
        return externalAppDatabase.checkRemoteActionPermission(mContext.getPackageName());
    }

    @Override
    public void onStart(Context context) {
        mContext = context;
        // A Handler built from only a callback uses the looper of the calling thread, so onStart
        // must run on a thread that has a looper, such as the main thread.
        mVpnStateHandler = new Handler(statusHandler);
        mVpnTrafficStatsHandler = new Handler(trafficStatusHandler);
        permissionForOpenVPNLib();
        // Binding is asynchronous, so mConnectService stays null until onServiceConnected runs.
        bindConnectServices();
    }

    private void bindConnectServices() {
        Intent serviceIntent = new Intent(IOpenVPNAPIService.class.getName());
        // setPackage limits the implicit intent so that only a service in this app's package can
        // answer the bind.
        serviceIntent.setPackage(mContext.getPackageName());
        mContext.bindService(serviceIntent, mConnectConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        unbindConnectServices();
    }

    private void unbindConnectServices() {
        // unbindService throws IllegalArgumentException for a connection that was never bound, so
        // onStop must follow onStart.
        mContext.unbindService(mConnectConnection);
    }

    private void permissionForOpenVPNLib() {
        // The package is added only when the check fails, so it is not recorded twice.
        if (!isAllowedExternalApp()) {
            addAllowedExternalApp();
        }

    }

    @Override
    public void disconnect() {
        try {
            // Cleared first so that a service connection arriving later does not start a profile
            // that is being torn down.
            mStartPending = false;
            if (mConnectService != null) {
                mConnectService.disconnect();
            }
            // Deletes the imported profile and empties the UUID, so a second disconnect does not
            // try to remove it again.
            if (!TextUtils.isEmpty(mStartUUID)) {
                removeProfile(mStartUUID);
                mStartUUID = "";
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect(File vpnFile, VpnInteractorProfile vpnInteractorProfile) {
        connect(Uri.fromFile(vpnFile), vpnInteractorProfile);
    }

    @Override
    public void connect(Uri vpnFile, VpnInteractorProfile vpnInteractorProfile) {
        // Every stored profile is removed before the import, so the store holds only what the
        // import adds.
        removeListOfVPN();
        startConfigImport(vpnFile, vpnInteractorProfile);

        // When the import yields a null or empty UUID, nothing is started.
        if (!TextUtils.isEmpty(mStartUUID)) {
            try {
                prepareStartProfile();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void updateSettingsAndReconnect(VpnAdvancedSettings vpnAdvancedSettings) {
        Collection<VpnProfile> vpnProfiles = getPM().getProfiles();
        // Only the first profile from the iterator is edited; with no stored profiles the call
        // does nothing.
        if (vpnProfiles.size() != 0) {
            VpnProfile vpnProfile = vpnProfiles.iterator().next();
            vpnProfile.mUseLzo = true;
            vpnProfile.mUseCustomConfig = true;
            vpnProfile.mUsePull = true;
            // The custom options are two lines, the DNS text followed by the compression text; for
            // example, "a" and "b" give "a\nb".
            String customConfig = String.format("%s\n%s",
                    vpnAdvancedSettings.getDns(),
                    vpnAdvancedSettings.getCompression());
            vpnProfile.mCustomConfigOptions = customConfig;
            startOrRestartVPN(vpnProfile);
        }
    }

    /**
     * Binder proxy that is non-null only between onServiceConnected and onServiceDisconnected.
     */
    private IOpenVPNAPIService mConnectService = null;
    /**
     * Set when a start is requested before the service has bound, and consumed by
     * onServiceConnected.
     */
    private boolean mStartPending = false;
    private ServiceConnection mConnectConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            mConnectService = IOpenVPNAPIService.Stub.asInterface(service);
            // The status callback is registered each time the service connects.
            registerStatusCallback();
            if (mStartPending) {
                try {
                    prepareStartProfile();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A start requested after this point waits, through mStartPending, for the next
            // onServiceConnected.
            mConnectService = null;
        }
    };

    private void prepareStartProfile() throws RemoteException {
        if (mConnectService == null) {
            mStartPending = true;
            return;
        }
        mStartPending = false;
        // A non-null Intent means the user still has to grant VPN permission. In that case only
        // the permission activity is started, and the profile is not launched here.
        Intent requestPermission = mConnectService.prepareVPNService();
        if (requestPermission == null) {
            // Starts mVpnProfile, which was loaded by the last startConfigImport.
            startOrRestartVPN(mVpnProfile);
        } else {
            mContext.startActivity(requestPermission);
        }
    }

    private void registerStatusCallback() {
        try {
            mConnectService.registerStatusCallback(mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private ProfileManager getPM() {
        return ProfileManager.getInstance(mContext);
    }

    private void removeListOfVPN() {
        Collection<VpnProfile> vpnProfiles = getPM().getProfiles();
        if (vpnProfiles.size() != 0) {
            for (VpnProfile vpnProfile : vpnProfiles) {
                removeProfile(vpnProfile.getUUIDString());
            }
        }
    }

    private void startOrRestartVPN(VpnProfile profile) {
        // The profile is saved before launching so that LaunchVPN can find it by the UUID extra.
        getPM().saveProfile(mContext, profile);
        Intent intent = new Intent(mContext, LaunchVPN.class);

        intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);

        intent.putExtra(NotificationUtils.NOTIFICATION_ICON, mNotificationIcon);
        intent.putExtra(NotificationUtils.NOTIFICATION_TITLE, mNotificationTitle);

        // NEW_TASK is required because mContext need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void startConfigImport(Uri vpnFile, VpnInteractorProfile vpnInteractorProfile ) {
        // FileExecute performs the import and returns the new UUID, and the stored profile is then
        // loaded by that UUID.
        mStartUUID =  new ConfigConverter(mContext, vpnFile, vpnInteractorProfile).FileExecute();
        mVpnProfile = ProfileManager.get(mContext, mStartUUID);
    }

    private void removeProfile(String uuid) {
        VpnProfile vpnProfile = ProfileManager.get(mContext, uuid);
        ProfileManager.getInstance(mContext).removeProfile(mContext, vpnProfile);
    }

    private IOpenVPNStatusCallback mCallback = new IOpenVPNStatusCallback.Stub() {
        /**
         * This is called by the remote service regularly to tell us about
         * new values.  Note that IPC calls are dispatched through a thread
         * pool running in each process, so the code executing here will
         * NOT be running in our main thread like most other things -- so,
         * to update the UI, we need to use a Handler to hop over there.
         */
        @Override
        public void newStatus(String uuid, String state, String message, String level) throws RemoteException {
            // Only state and message are forwarded; uuid and level are dropped.
            VPNStatusMessage statusMessage = new VPNStatusMessage(state, message);
            // sendToTarget queues the message on the looper of the thread that ran onStart.
            Message.obtain(mVpnStateHandler, MSG_UPDATE_STATE, statusMessage).sendToTarget();
        }

        @Override
        public void dataUsage(String dataSent, String dataReceived) throws RemoteException {
            VpnTrafficStats vpnTrafficStats = new VpnTrafficStats(dataSent, dataReceived);
            Message.obtain(mVpnTrafficStatsHandler, MSG_TRAFFIC_STATS, vpnTrafficStats).sendToTarget();
        }
    };

    private Handler.Callback statusHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The cast holds because only newStatus posts to this handler.
            VPNStatusMessage statusMessage = (VPNStatusMessage)msg.obj;
            if (mStatusHandler != null) {
                mStatusHandler.onVpnStatusChange(statusMessage.state, statusMessage.message);
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called.
            return true;
        }
    };

    private Handler.Callback trafficStatusHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The cast holds because only dataUsage posts to this handler.
            VpnTrafficStats vpnStatusMessage = (VpnTrafficStats) msg.obj;
            if (mStatusHandler != null) {
                mStatusHandler.currentTrafficStats(vpnStatusMessage.dataSent, vpnStatusMessage.dataReceived);
            }
            return true;
        }
    };
}
