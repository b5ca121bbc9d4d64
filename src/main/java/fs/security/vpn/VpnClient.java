package fs.security.vpn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import fs.security.libapi.ApiProfile;
import fs.security.libapi.ServiceManager;
import fs.security.openvpninteractor.IVpnInteractor;
import fs.security.openvpninteractor.VpnInteractor;
import fs.security.openvpninteractor.VpnInteractorNotificationChannel;
import fs.security.vpn.callback.IVpnBackoffListener;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.callback.IVpnStatusChangeListener;
import fs.security.vpn.connectmanager.IVpnConnectProvider;
import fs.security.vpn.connectmanager.VpnConnectMultiRegion;
import fs.security.vpn.connectmanager.VpnConnectProvider;
import fs.security.vpn.exceptionmanager.VpnClientException;
import fs.security.vpn.loginmanager.IUserLoginProvider;
import fs.security.vpn.loginmanager.UserLoginProvider;
import fs.security.vpn.servermanager.IRegionsAndZoneProvider;
import fs.security.vpn.servermanager.RegionsAndZonesProvider;
import fs.security.vpn.servermanager.RegionsWithZonesModel;
import fs.security.vpn.trafficstatmanager.CurrentTrafficStatsModel;
import fs.security.vpn.trafficstatmanager.ITrafficStatsProvider;
import fs.security.vpn.trafficstatmanager.PastTrafficStatsModel;
import fs.security.vpn.trafficstatmanager.TrafficStatsProvider;
import fs.security.vpn.userrolemanager.IUserRoleProvider;
import fs.security.vpn.userrolemanager.UserRoleModel;
import fs.security.vpn.userrolemanager.UserRoleProvider;
import fs.security.vpn.utils.SharedPreferencesUtils;
import fs.security.vpn.utils.VpnSdkConstants;
import fs.security.vpn.utils.VpnState;

import java.util.List;

/**
 * Purpose:
 *         This VPN client used to control all VPN services and provide details to every changes
 *
 */
public final class VpnClient {

    /**
     * The singleton holds only the application context (see init), so the static field keeps no
     * Activity alive; the lint warning is suppressed on that basis.
     */
    @SuppressLint("StaticFieldLeak")
    private static VpnClient mVpnClient;
    private final Context              mContext;
    private final IUserLoginProvider   mLoginProvider;
    private final IRegionsAndZoneProvider mServerProvider;
    private final IVpnConnectProvider  mConnectProvider;
    private final ITrafficStatsProvider mTrafficStatsProvider;
    private final IUserRoleProvider          mUserRoleProvider;
    private final VpnSettingProvider         mVpnSettingProvider;
    private       IVpnStatusChangeListener   mVpnStatusChangeListener;
    // SharedPreferences holds its listeners weakly; this field keeps the logout listener alive.
    private SharedPreferences.OnSharedPreferenceChangeListener mLogoutListener;

    /**
     * Private, so it is built only through init. The order matters: preference migration runs
     * first. ServiceManager is initialized before any provider exists. The interactor is started
     * before it is handed to both the connect and setting providers, which share that one
     * instance.
     */
    private VpnClient(Context context, String apiEndPoint, int isFirebaseEnabled, int autoConnectPriority) {

        mContext = context;
        VpnSdkConstants.migration(mContext);

        initServiceManager(apiEndPoint);
        preferencesListerner();

        IVpnInteractor mVpnInteractor = new VpnInteractor(isFirebaseEnabled, autoConnectPriority);
        mVpnInteractor.onStart(mContext);

        mLoginProvider = new UserLoginProvider(mContext);
        mServerProvider = new RegionsAndZonesProvider(mContext);
        // Connect calls go through the multi-region wrapper, which wraps the single provider. The
        // settings provider gets the same wrapper, so its status checks see the same connection
        // state.
        mConnectProvider = new VpnConnectMultiRegion(new VpnConnectProvider(mContext, mVpnInteractor));
        mTrafficStatsProvider = new TrafficStatsProvider(mContext);
        mUserRoleProvider = new UserRoleProvider(mContext);
        mVpnSettingProvider = new VpnSettingProvider(mContext, mVpnInteractor, mConnectProvider);
    }

    /**
     * The endpoint is trimmed, so surrounding whitespace is ignored; a null endpoint throws here.
     * The SDK version string is fixed in code.
     */
    private void initServiceManager(final String apiEndPoint) {
        ApiProfile apiProfile = new ApiProfile();
        apiProfile.setApiEndPoint(apiEndPoint.trim());
        apiProfile.setSdkVersion("1.8.0-RC1-SNAPSHOT");
        apiProfile.setProtocol(mContext.getString(R.string.protocol_openvpn));
        apiProfile.setApiVersion(mContext.getString(R.string.api_version));
        ServiceManager.initialize(apiProfile);
    }

    /**
     * Only the "FsLogin" preferences file is watched; changes to other files never trigger a
     * logout.
     */
    private void preferencesListerner() {
        SharedPreferences prefs = mContext.getSharedPreferences("FsLogin", Context.MODE_PRIVATE);

        // Log out as soon as the stored auth token is cleared
        prefs.registerOnSharedPreferenceChangeListener(mLogoutListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // The value is re-read from the file rather than taken from the event. A missing
                // token and an empty token both count as cleared. Matching the key ignores case;
                // clear() reports a null key.
                if ("AuthToken".equalsIgnoreCase(key) && TextUtils.isEmpty(new SharedPreferencesUtils(mContext, "FsLogin").getString(key, ""))) {
                    logOut();
                }
            }
        });
    }

    /**
     * Used to init the VpnClient
     *
     * @param context             - Used to inject the context
     * @param apiEndPoint         - API endpoint of the VPN service
     * @param isFirebaseEnabled   - Passed on to the VPN interactor
     * @param autoConnectPriority - Passed on to the VPN interactor
     */
    public static void init(Context context, String apiEndPoint, int isFirebaseEnabled, int autoConnectPriority) {

        // Only the first call creates the client; later calls with a different endpoint or flags
        // change nothing. The application context is stored, not the given one.
        if (mVpnClient == null) {
            mVpnClient = new VpnClient(context.getApplicationContext(), apiEndPoint, isFirebaseEnabled, autoConnectPriority);
            // Notification channels exist only from Android O (API 26); on older versions no
            // channel is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                new VpnInteractorNotificationChannel().createNotificationChannel(context);
            }
        }
    }

    /**
     * Used to get Singleton Object
     *
     * @return mVpnClient(Object of VpnClient)
     */
    public static synchronized VpnClient get() {
        // Any use of the client before init fails here with a RuntimeException.
        if (mVpnClient == null) {
            throw new RuntimeException("Not initialized VpnClient");
        }
        return mVpnClient;
    }

    public boolean isLoggedIn() {
        return mLoginProvider.isLoggedIn();
    }

    /**
     * Used to login into the VpnSdk
     *
     * @param extRef            - External reference of the user
     * @param permissionManager - Used to Control the permissions
     * @param responseCallback  - Return the success or error response
     */
    public void logIn(final String extRef, final VpnClientPermissionManager permissionManager, final IVpnClientResponseCallback<Void> responseCallback) {
        // The phone state check runs first; the login request is sent only once it is granted or
        // not needed. A null permission manager yields PERMISSION_MANAGER_ERROR instead of a login
        // attempt.
        VpnClientPermissionManager.devicePermissionManager(permissionManager, new IVpnClientResponseCallback<Void>() {
            @Override
            public void onSuccessResponse(Void response) {
                loginApiCall(extRef.trim(), responseCallback);
            }

            @Override
            public void onErrorResponse(VpnClientException error) {
                responseCallback.onErrorResponse(error);
            }
        });
    }

    private void loginApiCall(String extRef, final IVpnClientResponseCallback<Void> responseCallback) {
        mLoginProvider.logIn(extRef.trim(), new IVpnClientResponseCallback<Void>() {
            @Override
            public void onSuccessResponse(Void response) {
                // The caller is told of success before the role is fetched. A failed role fetch is
                // never reported.
                responseCallback.onSuccessResponse(response);
                loginSettings();
            }

            @Override
            public void onErrorResponse(VpnClientException error) {
                responseCallback.onErrorResponse(error);
            }
        });
    }

    /**
     * Puts the role's adblocker and compression flags under the same FsLogin keys that
     * VpnSettingProvider reads. A role error leaves those keys untouched.
     */
    private void loginSettings() {
        mUserRoleProvider.getMyRole(new IVpnClientResponseCallback<UserRoleModel>() {
            @Override
            public void onSuccessResponse(UserRoleModel response) {
                new SharedPreferencesUtils(mContext, "FsLogin").edit().putBoolean("AdBlockerSettingEnabled", response.isAdblockerEnabled())
                        .putBoolean("CompressionSettingEnabled", response.isDataCompressionEnabled());
            }

            @Override
            public void onErrorResponse(VpnClientException error) {

            }
        });
    }

    /**
     * Used to Logout from the VpnSdk
     */
    public void logOut() {
        // Login state is cleared first. Pending server, traffic and role requests are cancelled
        // next, and the tunnel is disconnected last.
        mLoginProvider.logOut();
        mServerProvider.cancelApiRequest();
        mTrafficStatsProvider.cancelApiRequest();
        mUserRoleProvider.cancelApiRequest();
        mConnectProvider.disconnect();
    }

    /**
     * Used to get List of servers
     *
     * @param permissionManager - Used to Control the permissions
     * @param responseCallback  - Return the success or error response
     */
    public void getRegionsAndZones(VpnClientPermissionManager permissionManager, final IVpnClientResponseCallback<List<RegionsWithZonesModel>> responseCallback) {
        VpnClientPermissionManager.devicePermissionManager(permissionManager, new IVpnClientResponseCallback<Void>() {
            @Override
            public void onSuccessResponse(Void response) {
                mServerProvider.getRegionsAndZones(responseCallback);
            }

            @Override
            public void onErrorResponse(VpnClientException error) {
                responseCallback.onErrorResponse(error);
            }
        });
    }

    /**
     * Used to set an Listener for the VpnState Changes
     *
     * @param stateChangeListener - Returns InterfaceMethods for every state changes
     */
    public void setVpnStateChangeListener(IVpnStatusChangeListener stateChangeListener) {
        // The listener is also kept here because permission errors in connect are reported through
        // it; connect has no response callback. If no listener is set, those errors are dropped.
        mVpnStatusChangeListener = stateChangeListener;
        mConnectProvider.setVpnStateChangeListener(stateChangeListener);
    }

    public void setVpnBackoffListener(IVpnBackoffListener mVpnBackoffListener) {
        mConnectProvider.setVpnBackoffListener(mVpnBackoffListener);
    }

    /**
     * Used to get Connected zone details
     * @return Connected zone
     */
    public String getConnectedZone() {
        return mConnectProvider.getConnectedZone();
    }

    /**
     * Used to connect the Vpn
     *
     * @param serverId          - Used to retrieve server details form List
     * @param permissionManager - Used to Control the permissions
     */
    public void connect(final String serverId, VpnClientPermissionManager permissionManager) {
        // Both the phone state step and the VPN service consent must pass before connecting.
        // serverId is trimmed only after the permissions pass, so a null serverId throws at that
        // point.
        VpnClientPermissionManager.deviceAndVpnPermissionManager(permissionManager, new IVpnClientResponseCallback<Void>() {
            @Override
            public void onSuccessResponse(Void response) {
                mConnectProvider.connect(serverId.trim());
            }

            @Override
            public void onErrorResponse(VpnClientException error) {
                if (mVpnStatusChangeListener != null) {
                    mVpnStatusChangeListener.onErrorResponse(error);
                }
            }
        });

    }

    /**
     * Used to disconnect from Vpn
     */
    public void disconnect() {
        mConnectProvider.disconnect();
    }

    /**
     * Used to get current status of our Vpn
     *
     * @return VpnState(Vpn status)
     */
    public VpnState getCurrentStatus() {
        return mConnectProvider.getCurrentStatus();
    }

    /**
     * Used to get Past TrafficStats from Server
     *
     * @param permissionManager - Used to Control the permissions
     * @param responseCallback  - Return the success or error response
     */
    public void getPastTrafficStats(VpnClientPermissionManager permissionManager, final IVpnClientResponseCallback<PastTrafficStatsModel> responseCallback) {
        VpnClientPermissionManager.devicePermissionManager(permissionManager, new IVpnClientResponseCallback<Void>() {
            @Override
            public void onSuccessResponse(Void response) {
                mTrafficStatsProvider.getPastTrafficStats(responseCallback);
            }

            @Override
            public void onErrorResponse(VpnClientException error) {
                responseCallback.onErrorResponse(error);
            }
        });
    }

    /**
     * Used to get Current TrafficStats from phone
     *
     * @param responseCallback - Return the success or error response
     */
    public void getCurrentTrafficStats(IVpnClientResponseCallback<CurrentTrafficStatsModel> responseCallback) {
        // The connection state is sampled at the moment of the call and passed along with the
        // request.
        mTrafficStatsProvider.getCurrentTrafficStats(mConnectProvider.getCurrentStatus(), responseCallback);
    }

    /**
     * Used to get Current Role status details form Server
     *
     * @param permissionManager         - Used to Control the permissions
     * @param iVpnClientResponseCallback - Return the success or error response
     */
    public void getMyRole(VpnClientPermissionManager permissionManager, final IVpnClientResponseCallback<UserRoleModel> iVpnClientResponseCallback) {

        // If the fetched role has withdrawn a feature that was on, the setting is switched off and
        // a live tunnel is reconnected before the caller receives the role.
        mVpnSettingProvider.verifyRole(permissionManager, new IVpnClientResponseCallback<UserRoleModel>() {
            @Override
            public void onSuccessResponse(UserRoleModel response) {
                if (mVpnSettingProvider.shouldReconnect(response)) mVpnSettingProvider.reconnect();
                iVpnClientResponseCallback.onSuccessResponse(response);
            }

            @Override
            public void onErrorResponse(VpnClientException error) {
                iVpnClientResponseCallback.onErrorResponse(error);
            }
        });
    }

    public synchronized VpnSettingProvider getSettingProvider() {
        return mVpnSettingProvider;
    }

}
