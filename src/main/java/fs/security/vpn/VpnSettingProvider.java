/*
 * Holds the per-user ad blocker and compression toggles, stored as booleans in the "FsLogin"
 * preferences and gated by the server-side user role. Every change first calls verifyRole, which
 * runs the device-permission step and then fetches the role. shouldReconnect then switches off any
 * stored flag the role no longer allows. If any flag changed, reconnect pushes the stored flags to
 * the VPN interactor so a live tunnel picks them up.
 */
package fs.security.vpn;

import android.content.Context;

import fs.security.openvpninteractor.IVpnInteractor;
import fs.security.openvpninteractor.VpnAdvancedSettings;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.connectmanager.IVpnConnectProvider;
import fs.security.vpn.exceptionmanager.ExceptionConstants;
import fs.security.vpn.exceptionmanager.VpnClientException;
import fs.security.vpn.exceptionmanager.handler.CommonExceptionHandler;
import fs.security.vpn.userrolemanager.UserRoleModel;
import fs.security.vpn.userrolemanager.UserRoleProvider;
import fs.security.vpn.utils.SharedPreferencesUtils;
import fs.security.vpn.utils.VpnState;

/**
 * VpnClient builds the single instance and shares its interactor and connect provider, so
 * reconnect acts on the same tunnel the client controls.
 */
public class VpnSettingProvider {
    private final Context                    mContext;
    private final IVpnInteractor mVpnInteractor;
    private final IVpnConnectProvider mConnectProvider;

    VpnSettingProvider(Context context, IVpnInteractor vpnInteractor, IVpnConnectProvider connectProvider) {
        mContext = context;
        mVpnInteractor = vpnInteractor;
        mConnectProvider = connectProvider;
    }

    /**
     * Reads the stored flag only, defaulting to false when never written. It does not consult the
     * role.
     */
    public boolean isAdblockerSettingEnabled() {
        return new SharedPreferencesUtils(mContext, "FsLogin").getBoolean("AdBlockerSettingEnabled", false);
    }

    /**
     * Example: the role allows the ad blocker, the stored flag is false and true is requested, so
     * the flag is stored, success is reported, and a reconnect is forced. If the role disallows
     * it, the caller gets ADBLOCK_FEATURE_NOT_ALLOWED, but a stored true may still have been
     * cleared and a reconnect triggered.
     */
    public void enableAdBlocker(final boolean adBlokcerEnable, VpnClientPermissionManager permissionManager, final IVpnClientResponseCallback<Void> responseCallback) {
        verifyRole(permissionManager, new IVpnClientResponseCallback<UserRoleModel>() {
            @Override
            public void onSuccessResponse(UserRoleModel response) {
                // Computed before the branch so the role clamp is written first. The equality
                // check two lines down then compares against the clamped value.
                boolean isReconnectNeed = shouldReconnect(response);
                SharedPreferencesUtils sharedPreferences = new SharedPreferencesUtils(mContext, "FsLogin");

                if (!response.isAdblockerEnabled()) {
                    new CommonExceptionHandler(responseCallback).processError(ExceptionConstants.ADBLOCK_FEATURE_NOT_ALLOWED);
                } else if (isAdblockerSettingEnabled() == adBlokcerEnable) {
                    responseCallback.onSuccessResponse(null);
                } else {
                    sharedPreferences.edit().putBoolean("AdBlockerSettingEnabled", adBlokcerEnable);
                    isReconnectNeed = true;
                    responseCallback.onSuccessResponse(null);
                }
                // Runs after the callback. reconnect itself skips the work when the VPN is
                // disconnected or disconnecting.
                if (isReconnectNeed) reconnect();
            }

            @Override
            public void onErrorResponse(VpnClientException error) {
                responseCallback.onErrorResponse(error);
            }
        });
    }

    public boolean isCompressionSettingEnabled() {
        return new SharedPreferencesUtils(mContext, "FsLogin").getBoolean("CompressionSettingEnabled", false);
    }

    /**
     * Same flow as enableAdBlocker, applied to the "CompressionSettingEnabled" key and the role's
     * data compression permission.
     */
    public void enableCompression(final boolean compressionEnable, VpnClientPermissionManager permissionManager, final IVpnClientResponseCallback<Void> responseCallback) {
        verifyRole(permissionManager, new IVpnClientResponseCallback<UserRoleModel>() {
            @Override
            public void onSuccessResponse(UserRoleModel response) {
                boolean isReconnectNeed = shouldReconnect(response);
                SharedPreferencesUtils sharedPreferences = new SharedPreferencesUtils(mContext, "FsLogin");

                if (!response.isDataCompressionEnabled()) {
                    new CommonExceptionHandler(responseCallback).processError(ExceptionConstants.COMPRESSION_FEATURE_NOT_ALLOWED);
                } else if (isCompressionSettingEnabled() == compressionEnable) {
                    responseCallback.onSuccessResponse(null);
                } else {
                    sharedPreferences.edit().putBoolean("CompressionSettingEnabled", compressionEnable);
                    isReconnectNeed = true;
                    responseCallback.onSuccessResponse(null);
                }
                if (isReconnectNeed) reconnect();
            }

            @Override
            public void onErrorResponse(VpnClientException error) {
                responseCallback.onErrorResponse(error);
            }
        });
    }

    /**
     * Only the device-permission step runs here, with no VPN consent. The role is fetched from the
     * server on every call rather than cached.
     */
    void verifyRole(VpnClientPermissionManager permissionManager, final IVpnClientResponseCallback<UserRoleModel> responseCallback) {
        VpnClientPermissionManager.devicePermissionManager(permissionManager, new IVpnClientResponseCallback<Void>() {
            @Override
            public void onSuccessResponse(Void response) {
                new UserRoleProvider(mContext).getMyRole(responseCallback);
            }

            @Override
            public void onErrorResponse(VpnClientException error) {
                responseCallback.onErrorResponse(error);
            }
        });
    }

    /**
     * Can only turn flags off, never on, and reports true only when a stored true was just
     * cleared. Example: stored ad blocker true and role disallows it, so false is written and true
     * returned. Stored false and role disallows it, so nothing changes and false is returned.
     */
    boolean shouldReconnect(UserRoleModel response) {
        boolean isReconnectNeed = false;
        SharedPreferencesUtils sharedPreferences = new SharedPreferencesUtils(mContext, "FsLogin");
        boolean wasAdblockerEnable = sharedPreferences.getBoolean("AdBlockerSettingEnabled", false);
        boolean isAdblockerEnable = wasAdblockerEnable;
        if (!response.isAdblockerEnabled()) {
            isAdblockerEnable = false;
            sharedPreferences.edit().putBoolean("AdBlockerSettingEnabled", isAdblockerEnable);
        }

        boolean wasCompressionEnable = sharedPreferences.getBoolean("CompressionSettingEnabled", false);
        boolean isCompressionEnable = wasCompressionEnable;
        if (!response.isDataCompressionEnabled()) {
            isCompressionEnable = false;
            sharedPreferences.edit().putBoolean("CompressionSettingEnabled", isCompressionEnable);
        }

        //When Adblocker or Compression is disabled because of Role status
        if (wasAdblockerEnable != isAdblockerEnable || wasCompressionEnable != isCompressionEnable)
            isReconnectNeed = true;

        return isReconnectNeed;
    }

    void reconnect() {
        // A disconnected or disconnecting VPN has no tunnel to refresh. Any other state rebuilds
        // the settings from the stored flags, with the ad blocker flag driving setDns.
        if (!mConnectProvider.getCurrentStatus().equals(VpnState.DISCONNECTED) && !mConnectProvider.getCurrentStatus().equals(VpnState.DISCONNECTING)) {
            VpnAdvancedSettings VpnAdvancedSettings = new VpnAdvancedSettings();
            SharedPreferencesUtils sharedPreferences = new SharedPreferencesUtils(mContext, "FsLogin");
            VpnAdvancedSettings.setDns(sharedPreferences.getBoolean("AdBlockerSettingEnabled", false));
            VpnAdvancedSettings.setCompression(sharedPreferences.getBoolean("CompressionSettingEnabled", false));

            mVpnInteractor.updateSettingsAndReconnect(VpnAdvancedSettings);
        }
    }

}
