/*
 * Resolves errors raised while starting a VPN connection: credential and file checks, zone codes,
 * an OVPN job already running and a VPN that is not connected. Codes it does not list are passed
 * to CommonExceptionHandler, so one call covers connect, server API and app-side codes. It returns
 * false only for a non-empty code that none of them knows. Null or empty codes go straight to
 * ApplicationExceptionHandler, which reports an unknown error and returns true.
 */
package fs.security.vpn.exceptionmanager.handler;

import android.text.TextUtils;

import fs.security.vpn.R;
import fs.security.vpn.exceptionmanager.IVpnErrorResponse;
import fs.security.vpn.exceptionmanager.exception.InvalidRequestException;
import fs.security.vpn.exceptionmanager.exception.ServerZoneDisabledException;
import fs.security.vpn.exceptionmanager.exception.ServerZoneNotPermittedException;
import fs.security.vpn.exceptionmanager.exception.UnAuthorizedException;
import fs.security.vpn.exceptionmanager.exception.UnknownException;

import static fs.security.vpn.exceptionmanager.ExceptionConstants.*;

public class ConnectExceptionHandler {
    private IVpnErrorResponse responseCallback;

    public ConnectExceptionHandler(IVpnErrorResponse responseCallback) {
        this.responseCallback = responseCallback;
    }

    /**
     * Cause-free overload; delegated handlers then receive null as the cause.
     */
    public boolean processError(String errorCode) {
        return processError(errorCode, null);
    }

    public boolean processError(String errorCode, Throwable cause) {
        if (!TextUtils.isEmpty(errorCode)) {
            // Starts true so each matched case only has to break; only the default branch clears
            // it, which triggers delegation.
            boolean isProcess = true;
            switch (errorCode) {
                case EMPTY_CREDENTIALS:
                    responseCallback.onErrorResponse(new InvalidRequestException(R.string.fsexception_empty_credentials));
                    break;
                case EMPTY_FILE:
                    responseCallback.onErrorResponse(new InvalidRequestException(R.string.fsexception_empty_file));
                    break;
                case EMPTY_ZONE_CODE:
                    responseCallback.onErrorResponse(new InvalidRequestException(R.string.fsexception_empty_zone_code));
                    break;
                case INVALID_ZONE_CODE:
                    responseCallback.onErrorResponse(new InvalidRequestException(R.string.fsexception_invalid_zone_code));
                    break;
                case INVALID_FILE_OR_CREDENTIALS:
                    responseCallback.onErrorResponse(new UnAuthorizedException(R.string.fsexception_invalid_file_or_credentials));
                    break;
                // OVPN_IN_PROGRESS is the only connect code that keeps the cause, through
                // UnknownException.
                case OVPN_IN_PROGRESS:
                    responseCallback.onErrorResponse(new UnknownException(R.string.fsexception_ovpn_in_progress, cause));
                    break;
                case DISABLED_ZONE:
                    responseCallback.onErrorResponse(new ServerZoneDisabledException(R.string.fsexception_disabled_zone));
                    break;
                case NOT_PERMITTED:
                    responseCallback.onErrorResponse(new ServerZoneNotPermittedException(R.string.fsexception_not_permitted));
                    break;
                case VPN_NOT_CONNECTED:
                    responseCallback.onErrorResponse(new InvalidRequestException(R.string.fsexception_vpn_not_connected));
                    break;
                default:
                    isProcess = false;
                    break;
            }
            // Example: DEVICE_LIMIT_EXCEED misses this switch, and CommonExceptionHandler passes
            // it to ApiExceptionHandler, which reports DeviceLimitException and returns true.
            if (!isProcess) {
                isProcess = new CommonExceptionHandler(responseCallback).processError(errorCode, cause);
            }
            return isProcess;
        } else {
            return new ApplicationExceptionHandler(responseCallback).processError(errorCode, cause);
        }
    }
}
