/*
 * Serves both kinds of traffic statistics. Current figures are pushed: the constructor registers
 * with the shared CurrentTrafficStatsObservable, update copies each notification into one reused
 * CurrentTrafficStatsModel, and getCurrentTrafficStats hands that object out while the VPN is
 * connected. Past figures are pulled: getPastTrafficStats reads the device ID and auth token from
 * shared preferences and builds a fresh UserTrafficStatsRequest. The answer goes through an inner
 * callback that maps it with UserPastTrafficStatsMapper or passes errors to
 * CommonExceptionHandler. The caller's past-stats callback is kept in a field, so a new call
 * replaces the callback that an earlier pending request will answer.
 */
package fs.security.vpn.trafficstatmanager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapi.ErrorResponse;
import fs.security.libapi.Reachability;
import fs.security.libapiservices.pasttrafficstatsservice.GetUserTrafficStatsApiRequest;
import fs.security.libapiservices.pasttrafficstatsservice.UserTrafficStatsResponse;
import fs.security.vpn.R;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.connectmanager.CurrentTrafficStatsObservable;
import fs.security.vpn.exceptionmanager.ExceptionConstants;
import fs.security.vpn.exceptionmanager.handler.CommonExceptionHandler;
import fs.security.vpn.exceptionmanager.handler.ConnectExceptionHandler;
import fs.security.vpn.utils.SharedPreferencesUtils;
import fs.security.vpn.utils.VpnState;

import java.util.Observable;
import java.util.Observer;

public class TrafficStatsProvider implements ITrafficStatsProvider, Observer {
    private Context mContext;
    /**
     * Recreated on every getPastTrafficStats call and cleared by cancelApiRequest; null means
     * there is nothing to cancel.
     */
    private IUserTrafficStatsRequest mPastTrafficStatsRequest = null;
    /**
     * Last callback passed to getPastTrafficStats. The inner response callback reads it when the
     * answer arrives, not when the request was made.
     */
    private IVpnClientResponseCallback<PastTrafficStatsModel> mPastTrafficStatsCallback = null;
    private Observable mObserver;
    /**
     * The same instance is returned to every caller of getCurrentTrafficStats, so callers hold a
     * live reference that later update calls overwrite in place.
     */
    private CurrentTrafficStatsModel mTrafficStatsModel = new CurrentTrafficStatsModel();

    public TrafficStatsProvider(Context context) {
        mContext = context;
        mObserver = CurrentTrafficStatsObservable.getInstance();
        // Registering here means current stats start being copied in as soon as the provider
        // exists, before any getCurrentTrafficStats call.
        mObserver.addObserver(this);
    }

    private IUserTrafficStatsResponseCallback mPastTrafficStatsResponseCallback = new IUserTrafficStatsResponseCallback() {

        @Override
        public void onSuccessObtained(@NonNull UserTrafficStatsResponse response) {
            // The mapper returns null only for a null response. That case becomes an
            // UNABLE_TO_MAP_DATA error carrying the localized mapping-error message.
            PastTrafficStatsModel pastTrafficStatsModel = new UserPastTrafficStatsMapper().map(response);
            if (pastTrafficStatsModel == null) {
                if (mPastTrafficStatsCallback != null) {
                    Exception exception = new Exception(mContext.getString(R.string.fsmsg_mapping_error));
                    new CommonExceptionHandler(mPastTrafficStatsCallback).processError(ExceptionConstants.UNABLE_TO_MAP_DATA, exception);
                }
            } else {
                mPastTrafficStatsCallback.onSuccessResponse(pastTrafficStatsModel);
            }
        }

        @Override
        public void onFailureObtained(ErrorResponse response) {
            // A 401 status makes it call remove for AuthToken on an editor of the FsLogin
            // preferences; the error is still reported to the caller below.
            if (response.getStatusCode() == 401) {
                SharedPreferencesUtils utils = new SharedPreferencesUtils(mContext, "FsLogin");
                utils.edit().remove("AuthToken");
            }
            if (mPastTrafficStatsCallback != null) {
                new CommonExceptionHandler(mPastTrafficStatsCallback).processError(response.getErrorCode(), response.getThrowable());
            }
        }
    };

    @Override
    public void getPastTrafficStats(IVpnClientResponseCallback<PastTrafficStatsModel> pastTrafficStatsCallback) {
        // Stored before validation, so the error paths below and the asynchronous response both
        // report to this callback.
        mPastTrafficStatsCallback = pastTrafficStatsCallback;
        Reachability reachability = new Reachability(mContext);
        GetUserTrafficStatsApiRequest pastTrafficStatsApiRequest = new GetUserTrafficStatsApiRequest(reachability);
        // A fresh request object per call means cancelApiRequest reaches only the most recent
        // request.
        mPastTrafficStatsRequest = new UserTrafficStatsRequest(pastTrafficStatsApiRequest);

        SharedPreferencesUtils deviceInfoUtils = new SharedPreferencesUtils(mContext, "FsDeviceInfo");
        String deviceId = deviceInfoUtils.getString("DeviceID", "");
        SharedPreferencesUtils authSharedPreferencesUtils = new SharedPreferencesUtils(mContext, "FsLogin");
        String bearerAuthToken = authSharedPreferencesUtils.getString("AuthToken", "");
        // The device ID is checked first. If both values are empty, only
        // PHONE_STATE_PERMISSION_ERROR is reported and no request is sent.
        if (TextUtils.isEmpty(deviceId)) {
            if (mPastTrafficStatsCallback != null) {
                new CommonExceptionHandler(mPastTrafficStatsCallback).processError(ExceptionConstants.PHONE_STATE_PERMISSION_ERROR);
            }
        } else if (TextUtils.isEmpty(bearerAuthToken)) {
            if (mPastTrafficStatsCallback != null) {
                new CommonExceptionHandler(mPastTrafficStatsCallback).processError(ExceptionConstants.INVALID_ACCESS_TOKEN);
            }
        } else {
            // Reached only when both the device ID and the token are non-empty; the response is
            // delivered to mPastTrafficStatsResponseCallback.
            DeviceInfoManager deviceInfoManager = new DeviceInfoManager(mContext, deviceId);
            mPastTrafficStatsRequest.getTrafficStats(deviceInfoManager, bearerAuthToken, mPastTrafficStatsResponseCallback);
        }

    }

    @Override
    public void getCurrentTrafficStats(VpnState vpnState, IVpnClientResponseCallback<CurrentTrafficStatsModel> currentTrafficStatsCallback) {
        // Any state other than CONNECTED yields VPN_NOT_CONNECTED through ConnectExceptionHandler.
        // When connected, the model still holds nulls if no update has arrived yet.
        if (vpnState.equals(VpnState.CONNECTED)) {
            currentTrafficStatsCallback.onSuccessResponse(mTrafficStatsModel);
        } else {
            new ConnectExceptionHandler(currentTrafficStatsCallback).processError(ExceptionConstants.VPN_NOT_CONNECTED);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The instanceof check ignores notifications from any other Observable. The arg payload is
        // unused, and the values are pulled from the observable's getters instead.
        if (o instanceof CurrentTrafficStatsObservable) {
            CurrentTrafficStatsObservable trafficStatsObservable = (CurrentTrafficStatsObservable) o;
            mTrafficStatsModel.setSessionStart(trafficStatsObservable.getSessionStart());
            mTrafficStatsModel.setDataSent(trafficStatsObservable.getDataSent());
            mTrafficStatsModel.setDataReceived(trafficStatsObservable.getDataReceived());
        }
    }

    @Override
    public void cancelApiRequest() {
        if (mPastTrafficStatsRequest != null) {
            mPastTrafficStatsRequest.cancelApiRequest();
            // Nulling the field makes a second cancel a no-op; a later getPastTrafficStats builds
            // a new request anyway.
            mPastTrafficStatsRequest = null;
        }
    }
}
