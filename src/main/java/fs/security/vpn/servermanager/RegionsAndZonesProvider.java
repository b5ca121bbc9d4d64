package fs.security.vpn.servermanager;

import android.content.Context;
import android.text.TextUtils;

import fs.security.devicemanager.DeviceInfoManager;
import fs.security.libapi.ErrorResponse;
import fs.security.libapi.Reachability;
import fs.security.libapiservices.regionsandzonesservice.GetRegionsAndZoneApiRequest;
import fs.security.libapiservices.regionsandzonesservice.RegionsAndZonesResponse;
import fs.security.libapiservices.regionsandzonesservice.model.Regions;
import fs.security.vpn.R;
import fs.security.vpn.callback.IVpnClientResponseCallback;
import fs.security.vpn.exceptionmanager.ExceptionConstants;
import fs.security.vpn.exceptionmanager.handler.ConnectExceptionHandler;
import fs.security.vpn.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements {@link IRegionsAndZoneProvider} and its methods.
 */
public class RegionsAndZonesProvider implements IRegionsAndZonesResponseCallback, IRegionsAndZoneProvider {
    /**
     * Application context
     */
    private Context mContext;
    /**
     * Callback for handling Regions And Zone responses.
     */
    private IVpnClientResponseCallback<List<RegionsWithZonesModel>> mRegionsAndZonesCallback = null;
    /**
     * RegionsAndZonesRequest object.
     */
    private IRegionsAndZoneRequest mRegionsAndZonesRequest = null;


    /**
     * The context is used for preferences, Reachability and the mapping error string.
     */
    public RegionsAndZonesProvider(Context context) {
        this.mContext = context;
    }

    /**
     * Callback method invoked when a success response is received from the get regions and zones
     * API. This constructs a list of {@link RegionsWithZonesModel} and hands it to the
     * onSuccessResponse callback method of the regions zones callback.
     *
     * @param regionsAndZonesResponse The regions and zones response retrieved from the api.
     */
    @Override
    public void onSuccessObtained(RegionsAndZonesResponse regionsAndZonesResponse) {

        // A null response or null region list is reported as UNABLE_TO_MAP_DATA. An empty list
        // still succeeds, with an empty model list.
        if (regionsAndZonesResponse != null && regionsAndZonesResponse.getRegions() != null) {

            final List<RegionsWithZonesModel> models = new ArrayList<>();

            // Map to the appropriate model data
            final RegionsWithZonesMapper regionsWithZonesMapper = new RegionsWithZonesMapper();
            // Order is kept, and a null region entry becomes a null model in the list.
            for (Regions region : regionsAndZonesResponse.getRegions()) {
                models.add(regionsWithZonesMapper.map(region));
            }

            // Mapping runs even when no callback was given; the result is then discarded.
            if (mRegionsAndZonesCallback != null) {
                mRegionsAndZonesCallback.onSuccessResponse(models);
            }
        } else if (mRegionsAndZonesCallback != null) {
            // The message text comes from a string resource. The error goes through
            // ConnectExceptionHandler, like the api failures below.
            final Exception throwable = new Exception(mContext.getString(R.string
                    .fsmsg_mapping_error));
            // Handled mapping error in terms of a connect exception.
            final ConnectExceptionHandler exceptionHandler
                    = new ConnectExceptionHandler(mRegionsAndZonesCallback);
            exceptionHandler.processError
                    (ExceptionConstants.UNABLE_TO_MAP_DATA, throwable);
        }

    }

    /**
     * Callback method invoked when an error response is received from the get regions and zones
     * API. If the error is an authentication/token error, the auth token is removed from the login
     * shared prefs. The failure is then passed to the regions and zones callback.
     *
     * @param errorResponse The error response retrieved from the api.
     */
    @Override
    public void onFailureObtained(ErrorResponse errorResponse) {
        // Only status 401 touches the token, and only AuthToken is removed, unlike logOut, which
        // clears the whole file.
        if (errorResponse.getStatusCode() == 401) {
            // Authentication/token error: remove the stored auth token.
            final SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils
                    (mContext, "FsLogin");
            sharedPreferencesUtils.edit().remove("AuthToken");
        }

        // The token is removed even when there is no callback to notify.
        if (mRegionsAndZonesCallback != null) {
            final ConnectExceptionHandler exceptionHandler = new ConnectExceptionHandler(mRegionsAndZonesCallback);
            exceptionHandler.processError(errorResponse.getErrorCode(), errorResponse.getThrowable());
        }
    }

    /**
     * This method is to cancel the get regions and zones api request.
     */
    @Override
    public void cancelApiRequest() {
        // Setting the reference to null makes a second cancel a no-op until getRegionsAndZones
        // creates a new request.
        if (mRegionsAndZonesRequest != null) {
            mRegionsAndZonesRequest.cancelApiRequest();
            mRegionsAndZonesRequest = null;
        }
    }

    /**
     * Method invoked by a vpn client to retrieve the regions and their available zones by making a
     * get regions and zones api call. The response of this call is processed in terms of either
     * success or failure response to the interface methods of
     * IVpnClientResponseCallback<List<RegionsWithZonesModel>>.
     *
     * @param callback IVpnClientResponseCallback<List<RegionsWithZonesModel>> to get the list of
     *                 regions and their available zones.
     */
    @Override
    public void getRegionsAndZones(IVpnClientResponseCallback<List<RegionsWithZonesModel>> callback) {

        // Setup the regions_zone request
        mRegionsAndZonesCallback = callback;
        // Each call builds a new request and overwrites the previous one without cancelling it.
        // Both carry this, so any response reaches the latest callback.
        final Reachability reachability = new Reachability(mContext);
        final GetRegionsAndZoneApiRequest apiRequest = new GetRegionsAndZoneApiRequest(reachability);

        mRegionsAndZonesRequest = new RegionsAndZoneRequest(apiRequest);

        // Get the deviceId
        final SharedPreferencesUtils deviceInfoPref = new SharedPreferencesUtils
                (mContext, "FsDeviceInfo");
        final String deviceId = deviceInfoPref.getString
                ("DeviceID", "");

        final SharedPreferencesUtils loginPref = new SharedPreferencesUtils
                (mContext, "FsLogin");
        // Get the authToken from shared preferences
        final String authToken = loginPref.getString
                ("AuthToken",
                        "");

        // The device ID is checked before the token, so with both missing the caller gets
        // PHONE_STATE_PERMISSION_ERROR.
        if (TextUtils.isEmpty(deviceId)) {

            if (mRegionsAndZonesCallback != null) {
            final ConnectExceptionHandler exceptionHandler
                    = new ConnectExceptionHandler(mRegionsAndZonesCallback);
                exceptionHandler.processError(ExceptionConstants.PHONE_STATE_PERMISSION_ERROR);
            }
        } else if (TextUtils.isEmpty(authToken)) {

            // Without a token no api call is made; the caller gets INVALID_ACCESS_TOKEN straight
            // away.
            if (mRegionsAndZonesCallback != null) {
            final ConnectExceptionHandler exceptionHandler
                    = new ConnectExceptionHandler(mRegionsAndZonesCallback);
                exceptionHandler.processError(ExceptionConstants.INVALID_ACCESS_TOKEN);
            }
        } else {
            // We have both deviceId and AuthToken
            final DeviceInfoManager deviceInfoManager = new DeviceInfoManager(mContext, deviceId);
            // Passing this routes the result to onSuccessObtained or onFailureObtained.
            mRegionsAndZonesRequest.getAllServers(deviceInfoManager, authToken, this);

        }
    }
}
