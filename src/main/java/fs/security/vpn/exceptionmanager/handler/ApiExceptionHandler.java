/*
 * Turns an error code reported by the server into an account, device, role or session exception.
 * Each exception is paired with an Android string resource id and handed to the stored callback
 * instead of being thrown. processError returns true only when a case matched and the callback
 * ran. An empty or unknown code returns false with no callback, which lets CommonExceptionHandler
 * try ApplicationExceptionHandler next. The class is package-private and holds no state besides
 * the callback.
 */
package fs.security.vpn.exceptionmanager.handler;

import android.text.TextUtils;

import fs.security.vpn.R;
import fs.security.vpn.exceptionmanager.IVpnErrorResponse;
import fs.security.vpn.exceptionmanager.exception.DeviceBlacklistedException;
import fs.security.vpn.exceptionmanager.exception.DeviceLimitException;
import fs.security.vpn.exceptionmanager.exception.DeviceNotAssociatedException;
import fs.security.vpn.exceptionmanager.exception.DisabledAccountException;
import fs.security.vpn.exceptionmanager.exception.InvalidTokenException;
import fs.security.vpn.exceptionmanager.exception.MaximumAttemptReached;
import fs.security.vpn.exceptionmanager.exception.ServerRoleException;
import fs.security.vpn.exceptionmanager.exception.SessionLimitExceedException;

import static fs.security.vpn.exceptionmanager.ExceptionConstants.*;

/**
 * Handler for Api exceptions.
 */

class ApiExceptionHandler {

    /**
     * Receives every exception built here; if it is null, the call fails with NullPointerException
     * only once a code matches.
     */
    private IVpnErrorResponse responseCallback;

    ApiExceptionHandler(IVpnErrorResponse responseCallback){
        this.responseCallback = responseCallback;
    }

    boolean processError(String errorCode) {
        // TextUtils.isEmpty covers both null and an empty string; the guard is needed because a
        // Java switch on a null String throws NullPointerException.
        if (!TextUtils.isEmpty(errorCode)) {
            switch (errorCode) {
                case INVALID_ACCESS_TOKEN:
                    responseCallback.onErrorResponse(
                            new InvalidTokenException(R.string.fsexception_invalid_access_token));
                    return true;
                case DISABLED_ACCOUNT:
                    responseCallback.onErrorResponse(
                            new DisabledAccountException(R.string.fsexception_disabled_account));
                    return true;
                // SERVER_ROLE_NOT_FOUND, NO_ROLE_ASSOCIATED and SERVER_ROLE_EXPIRE all yield
                // ServerRoleException, so a receiver tells them apart by getMessageid, not by
                // type.
                case SERVER_ROLE_NOT_FOUND:
                    responseCallback.onErrorResponse(
                            new ServerRoleException(R.string.fsexception_server_role_not_found));
                    return true;
                case NO_ROLE_ASSOCIATED:
                    responseCallback.onErrorResponse(
                            new ServerRoleException(R.string.fsexception_server_role_no_association));
                    return true;
                case DEVICE_BLACKLISTED:
                    responseCallback.onErrorResponse(
                            new DeviceBlacklistedException(R.string.fsexception_device_blackisted));
                    return true;
                case SERVER_ROLE_EXPIRE:
                    responseCallback.onErrorResponse(
                            new ServerRoleException(R.string.fsexception_server_role_expired));
                    return true;
                case DEVICE_LIMIT_EXCEED:
                    responseCallback.onErrorResponse(
                            new DeviceLimitException(R.string.fsexception_device_limit));
                    return true;
                case SESSION_LIMIT_EXCEED:
                    responseCallback.onErrorResponse(
                            new SessionLimitExceedException(R.string.fsexception_session_limit_exceed));
                    return true;
                case DEVICE_NOT_ASSOCIATED:
                    responseCallback.onErrorResponse(
                            new DeviceNotAssociatedException(R.string.fsexception_device_not_associated));
                    return true;
                case MAXIMUM_ATTEMPT_REACHED:
                    responseCallback.onErrorResponse(
                            new MaximumAttemptReached(R.string.fsexception_maximum_attempt_reached));
                    return true;
            }
        }
        // Reached for null, empty and unmatched codes alike. This method accepts no cause, so none
        // of its exceptions wraps one.
        return false;
    }
}
