package fs.security.vpn.callback;

import fs.security.vpn.exceptionmanager.IVpnErrorResponse;

/**
 * {@link IVpnClientResponseCallback}
 * <p>
 * A base response callback for all API and non-API Responses
 * </p>
 *
 */
public interface IVpnClientResponseCallback<T> extends IVpnErrorResponse {

    /**
     * {@link #onSuccessResponse(T)} provides a generic method return type which holds
     * success response from a given API or non API Request
     */
    void onSuccessResponse(T t);

}
