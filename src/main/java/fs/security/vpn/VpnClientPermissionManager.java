/*
 * Makes sure the two things the SDK needs are in place before an operation goes ahead: a stored
 * device ID and the user's VpnService consent. The static entry points take a manager and a
 * callback. When something is missing, they start a prompt activity for a result and park the
 * callback in a field. The host activity must forward its onActivityResult to onActivityResults,
 * which resumes the chain. devicePermissionManager runs only the device-ID step.
 * deviceAndVpnPermissionManager runs that step first and then the VPN consent step. The ID is
 * saved under "DeviceID" in the "FsDeviceInfo" preferences, so once it is non-empty the device-ID
 * step passes at once.
 */
package fs.security.vpn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import fs.security.devicemanager.GrantPhoneStatePermission;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.exceptionmanager.ExceptionConstants;
import fs.security.vpn.exceptionmanager.VpnClientException;
import fs.security.vpn.exceptionmanager.handler.CommonExceptionHandler;
import fs.security.vpn.utils.SharedPreferencesUtils;
import fs.security.vpn.utils.VpnServicePermissionActivity;

/**
 * This is used to check all required permission for VPN sdk.
 * Under this there are 2 permissions,
 * one is VpnService Permission.
 * Another one is Phone State Permission which is used to identify the device Serial no.
 */
public class VpnClientPermissionManager {

    /**
     * Request codes for startActivityForResult. onActivityResults compares against them to tell
     * which prompt answered, so they must differ from each other and from any other request codes
     * the host activity uses.
     */
    private static final int VPN_PERMISSION        = 88;
    private static final int PHONE_STATE_PERMISSION = 89;

    private final Activity                          mActivity;
    private final SharedPreferencesUtils mSharedPreferences;
    /**
     * Pending callbacks, set just before the matching prompt is launched and invoked from
     * onActivityResults. A second request of the same kind made before the first returns
     * overwrites the stored callback, so the earlier caller is never answered.
     */
    private IVpnClientResponseCallback<Void>           mVpnServicePermission;
    private int mAlertDialogTheme;
    private IVpnClientResponseCallback<Void>     mPhoneStatePermission;


    /**
     * @param activity          - Activity
     * @param alertDialogTheme - PhoneState PermissionAlert Dialog Theme
     */
    public VpnClientPermissionManager(Activity activity, int alertDialogTheme) {
        // Default dialog theme. The first constructor replaces it only when a non-zero theme is
        // passed, so 0 means "use the default".
        mAlertDialogTheme = R.style.Theme_AppCompat_Light_Dialog_Alert;

        mActivity = activity;
        mSharedPreferences = new SharedPreferencesUtils(mActivity, "FsDeviceInfo");

        if (alertDialogTheme != 0)
            mAlertDialogTheme = alertDialogTheme;
    }

    public VpnClientPermissionManager(Activity activity) {
        mAlertDialogTheme = R.style.Theme_AppCompat_Light_Dialog_Alert;
        mActivity = activity;
        mSharedPreferences = new SharedPreferencesUtils(mActivity, "FsDeviceInfo");
    }

    /**
     * A null manager is reported as PERMISSION_MANAGER_ERROR through CommonExceptionHandler. A
     * null callback turns every outcome into a no-op. When the device ID is already known, success
     * is delivered synchronously before this method returns.
     */
    static void devicePermissionManager(final VpnClientPermissionManager permissionManager, final IVpnClientResponseCallback<Void> responseCallback) {

        if (permissionManager == null) {
            if (responseCallback != null)
                new CommonExceptionHandler(responseCallback).processError(ExceptionConstants.PERMISSION_MANAGER_ERROR, null);
        } else if (permissionManager.isPhoneStatePermissionNeeded()) {
            permissionManager.requestPhoneStatePermission(new IVpnClientResponseCallback<Void>() {
                @Override
                public void onSuccessResponse(Void response) {
                    if (responseCallback != null)
                        responseCallback.onSuccessResponse(null);
                }

                @Override
                public void onErrorResponse(VpnClientException error) {
                    if (responseCallback != null)
                        responseCallback.onErrorResponse(error);
                }
            });
        } else {
            if (responseCallback != null)
                responseCallback.onSuccessResponse(null);
        }
    }

    /**
     * The VPN consent step starts only after the phone-state step succeeds. If the phone-state
     * prompt is refused, the error reaches the caller and no VPN dialog is shown.
     */
    static void deviceAndVpnPermissionManager(final VpnClientPermissionManager permissionManager, final IVpnClientResponseCallback<Void> responseCallback) {
        if (permissionManager == null) {
            new CommonExceptionHandler(responseCallback).processError(ExceptionConstants.PERMISSION_MANAGER_ERROR, null);
        } else if (permissionManager.isPhoneStatePermissionNeeded()) {
            permissionManager.requestPhoneStatePermission(new IVpnClientResponseCallback<Void>() {
                @Override
                public void onSuccessResponse(Void response) {
                    vpnPermissionRequest(permissionManager, responseCallback);
                }

                @Override
                public void onErrorResponse(VpnClientException error) {
                    if (responseCallback != null)
                        responseCallback.onErrorResponse(error);
                }
            });
        } else {
            vpnPermissionRequest(permissionManager, responseCallback);
        }
    }

    /**
     * VpnService.prepare returns an intent when this app is not yet the user-approved VPN and null
     * when it is. Consent is therefore prompted only on that first path; otherwise success is
     * immediate.
     */
    private static void vpnPermissionRequest(VpnClientPermissionManager permissionManager, final IVpnClientResponseCallback<Void> responseCallback) {
        if (permissionManager.isVpnPermissionNeeded()) {
            permissionManager.requestVpnServicePermission(new IVpnClientResponseCallback<Void>() {
                @Override
                public void onSuccessResponse(Void response) {
                    if (responseCallback != null)
                        responseCallback.onSuccessResponse(null);
                }

                @Override
                public void onErrorResponse(VpnClientException error) {
                    if (responseCallback != null)
                        responseCallback.onErrorResponse(error);
                }
            });
        } else {
            if (responseCallback != null)
                responseCallback.onSuccessResponse(null);
        }
    }

    /* @--------------------- Phone State Permission ---------------------@ */

    private boolean isPhoneStatePermissionNeeded() {
        // Returns true only on API 26 and up when no ID is stored and READ_PHONE_STATE is not
        // granted. In every other case it stores a serial as a side effect and returns false.
        // Example: on API 26 and up with the permission granted, Build.getSerial is saved and no
        // prompt follows. Below API 26, Build.SERIAL is saved without any runtime check.
        if (TextUtils.isEmpty(mSharedPreferences.getString("DeviceID", ""))) {
            //Permission code to get Device id

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (PermissionChecker.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                    mSharedPreferences.edit().putString("DeviceID", Build.getSerial());
                    return false;
                } else
                    return true;
            } else mSharedPreferences.edit().putString("DeviceID", Build.SERIAL);
            return false;
        }
        return false;
    }

    /**
     * The result is delivered to mActivity, not to this object, which is why onActivityResults
     * must be called by the host.
     */
    private void requestPhoneStatePermission(IVpnClientResponseCallback<Void> responseCallback) {
        mPhoneStatePermission = responseCallback;
        Intent intent = getPhoneStatePermission();
        mActivity.startActivityForResult(intent, VpnClientPermissionManager.PHONE_STATE_PERMISSION);
    }

    private Intent getPhoneStatePermission() {
        // The prompt activity receives the chosen dialog theme as the "AlertDialogTheme" extra.
        Intent intent = new Intent(mActivity, GrantPhoneStatePermission.class);
        intent.putExtra("AlertDialogTheme", mAlertDialogTheme);
        return intent;
    }

    /* @--------------------- VpnServicePermission ---------------------@ */

    private boolean isVpnPermissionNeeded() {
        return VpnService.prepare(mActivity) != null;
    }

    private void requestVpnServicePermission(IVpnClientResponseCallback<Void> responseCallback) {
        mVpnServicePermission = responseCallback;
        Intent intent = getVpnServicePermission();
        mActivity.startActivityForResult(intent, VpnClientPermissionManager.VPN_PERMISSION);
    }

    private Intent getVpnServicePermission() {
        return new Intent(mActivity, VpnServicePermissionActivity.class);
    }


    /* @--------------------- onActivityResult Methods ---------------------@ */

    public void onActivityResults(int requestCode, int resultCode, Intent data) {
        // On API 26 and up, RESULT_OK is followed by a recheck of the permission, because
        // Build.getSerial needs it. The callback is told success whether or not that check passes.
        // If the ID was not saved, the next isPhoneStatePermissionNeeded call prompts again.
        if (requestCode == PHONE_STATE_PERMISSION) {
            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (PermissionChecker.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                        mSharedPreferences.edit().putString("DeviceID", Build.getSerial());
                    }

                    if (mPhoneStatePermission != null)
                        mPhoneStatePermission.onSuccessResponse(null);
                } else {
                    mSharedPreferences.edit().putString("DeviceID", Build.SERIAL);
                    if (mPhoneStatePermission != null)
                        mPhoneStatePermission.onSuccessResponse(null);
                }
            } else {
                // Any non-OK result code, including the user backing out, becomes
                // PHONE_STATE_PERMISSION_ERROR for the pending callback.
                if (mPhoneStatePermission != null)
                    new CommonExceptionHandler(mPhoneStatePermission).processError(ExceptionConstants.PHONE_STATE_PERMISSION_ERROR, null);
            }
        }

        // This uses a separate if rather than else-if. The two request codes differ, so at most
        // one branch runs per result.
        if (requestCode == VPN_PERMISSION) {
            if (resultCode == Activity.RESULT_OK) {
                if (mVpnServicePermission != null)
                    mVpnServicePermission.onSuccessResponse(null);
            } else {
                if (mVpnServicePermission != null)
                    new CommonExceptionHandler(mVpnServicePermission).processError(ExceptionConstants.VPN_SERVICE_PERMISSION_ERROR, null);
            }
        }


    }
}
