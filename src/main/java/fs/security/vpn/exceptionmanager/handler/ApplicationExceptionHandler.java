/*
 * Resolves app-side error codes into typed exceptions with string resource ids and reports them
 * through the callback. These cover permissions, network, server, request mapping, downloads,
 * cancelled calls, feature flags and unknown errors. Unlike the other handlers, it treats an empty
 * or null code as handled and reports an unknown error for it. The callers that route empty codes
 * here therefore always get a callback. An unrecognised non-empty code returns false without a
 * callback. The class is public but its constructor is package-private, so only the handler
 * package builds it.
 */
package fs.security.vpn.exceptionmanager.handler;

import android.text.TextUtils;

import fs.security.vpn.R;
import fs.security.vpn.exceptionmanager.IVpnErrorResponse;
import fs.security.vpn.exceptionmanager.exception.ApiCanceledException;
import fs.security.vpn.exceptionmanager.exception.FeatureNotAllowedException;
import fs.security.vpn.exceptionmanager.exception.FileDownloadException;
import fs.security.vpn.exceptionmanager.exception.InvalidRequestException;
import fs.security.vpn.exceptionmanager.exception.NetworkException;
import fs.security.vpn.exceptionmanager.exception.PermissionException;
import fs.security.vpn.exceptionmanager.exception.ServerError;
import fs.security.vpn.exceptionmanager.exception.UnknownException;

import static fs.security.vpn.exceptionmanager.ExceptionConstants.*;

/**
 * Handler for application specific exceptions.
 */
public class ApplicationExceptionHandler {

    private IVpnErrorResponse responseCallback;

    ApplicationExceptionHandler(IVpnErrorResponse responseCallback) {
        this.responseCallback = responseCallback;
    }

    /**
     * Only SERVER_ERROR, INVALID_REQUEST, UNABLE_TO_MAP_DATA and UNKNOWN_ERROR keep the cause;
     * every other case drops it. For example, processError(SERVER_ERROR, e) sends a ServerError
     * with fsexception_server_error wrapping e and returns true.
     */
    public boolean processError(String errorCode, Throwable cause) {
        if (!TextUtils.isEmpty(errorCode)) {
            switch (errorCode) {
                case PHONE_STATE_PERMISSION_ERROR:
                    responseCallback.onErrorResponse(new PermissionException(R.string.fsexception_phone_state_permission_error));
                    return true;
                case VPN_SERVICE_PERMISSION_ERROR:
                    responseCallback.onErrorResponse(new PermissionException(R.string.fsexception_vpn_service_permission_error));
                    return true;
                case PERMISSION_MANAGER_ERROR:
                    responseCallback.onErrorResponse(new PermissionException(R.string.fsexception_permission_manager_error));
                    return true;
                // Matches the string NETWORK_NOT_FOUND, which is the value of NETWORK_ERROR.
                case NETWORK_ERROR:
                    responseCallback.onErrorResponse(new NetworkException(R.string.fsexception_network_error));
                    return true;
                case SERVER_ERROR:
                    responseCallback.onErrorResponse(new ServerError(R.string.fsexception_server_error, cause));
                    return true;
                case INVALID_REQUEST:
                    responseCallback.onErrorResponse(new InvalidRequestException(R.string.fsexception_invalid_request, cause));
                    return true;
                case DOWNLOAD_ERROR:
                    responseCallback.onErrorResponse(new FileDownloadException(R.string.fsexception_download_exception));
                    return true;
                case API_CALL_CANCELED:
                    responseCallback.onErrorResponse(new ApiCanceledException(R.string.fsexception_api_canceled));
                    return true;
                // Mapping failures reuse InvalidRequestException and differ from INVALID_REQUEST
                // only by message id.
                case UNABLE_TO_MAP_DATA:
                    responseCallback.onErrorResponse(new InvalidRequestException(R.string.fsexception_unable_to_map_data, cause));
                    return true;
                case ADBLOCK_FEATURE_NOT_ALLOWED:
                    responseCallback.onErrorResponse(new FeatureNotAllowedException(R.string.fsexception_adblock_feature_not_allowed));
                    return true;
                case COMPRESSION_FEATURE_NOT_ALLOWED:
                    responseCallback.onErrorResponse(new FeatureNotAllowedException(R.string.fsexception_compress_feature_not_allowed));
                    return true;
                case UNKNOWN_ERROR:
                    responseCallback.onErrorResponse(new UnknownException(R.string.fsexception_unkown_error, cause));
                    return true;
                default:
                    return false;
            }
        } else {
            // For a null or empty code the cause argument is ignored, and the code itself becomes
            // the message of a fresh Exception used as the cause.
            responseCallback.onErrorResponse(new UnknownException(R.string.fsexception_unkown_error, new Exception(errorCode)));
            return true;
        }
    }

}
