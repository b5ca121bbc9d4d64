package fs.security.vpn.servermanager;

import android.support.annotation.NonNull;

import fs.security.libapi.ErrorResponse;
import fs.security.libapi.ResponseCallback;
import fs.security.libapiservices.regionsandzonesservice.RegionsAndZonesResponse;

/**
 * Forwards regions and zones api responses to an {@link IRegionsAndZonesResponseCallback}.
 */
class RegionsAndZoneCallback implements ResponseCallback<RegionsAndZonesResponse> {

    /**
     * May be null; both success and failure are then discarded.
     */
    private final IRegionsAndZonesResponseCallback mResponseCallback;

    RegionsAndZoneCallback(IRegionsAndZonesResponseCallback responseCallback) {
        mResponseCallback = responseCallback;
    }

    /**
     * Called when a regions and zones response is received from the server.
     *
     * @param regionsAndZonesResponse The regions and zones response from the server; this is never
     *                                null
     */
    @Override
    public void onSuccess(@NonNull RegionsAndZonesResponse regionsAndZonesResponse) {
        // Forwarded even if the response carries no regions. The provider reports that case as a
        // mapping error.
        if (mResponseCallback != null) {
            mResponseCallback.onSuccessObtained(regionsAndZonesResponse);
        }
    }

    /**
     * Invoked when an error occurs during the regions and zones request.
     *
     * @param errorResponse An {@link ErrorResponse} object representing the regions and zones error
     *                      response
     */
    @Override
    public void onFailure(@NonNull ErrorResponse errorResponse) {
        // The error is passed on as is, including its status code, which the provider checks for
        // 401.
        if (mResponseCallback != null) {
            mResponseCallback.onFailureObtained(errorResponse);
        }
    }
}
