/*
 * Shared fallback chain, used directly and by the Connect and Login handlers. A non-empty code
 * goes first to ApiExceptionHandler and, only if that declines, to ApplicationExceptionHandler.
 */
package fs.security.vpn.exceptionmanager.handler;

import android.text.TextUtils;

import fs.security.vpn.exceptionmanager.IVpnErrorResponse;

/**
 * This handler will be used by all the modules to handle different exceptions.(Represent at top level.)
 */
public class CommonExceptionHandler {

    private IVpnErrorResponse responseCallback;

    public CommonExceptionHandler(IVpnErrorResponse responseCallback) {
        this.responseCallback = responseCallback;
    }

    /**
     * Overload for callers without a cause; ServerError, InvalidRequestException and
     * UnknownException then get a null cause.
     */
    public boolean processError(String errorCode) {
        return processError(errorCode, null);
    }

    public boolean processError(String errorCode, Throwable cause) {
        if (!TextUtils.isEmpty(errorCode)) {
            boolean isProcess = new ApiExceptionHandler(responseCallback).processError(errorCode);
            if (!isProcess) {
                isProcess = new ApplicationExceptionHandler(responseCallback).processError(errorCode, cause);
            }
            return isProcess;
        } else {
            // Empty codes skip ApiExceptionHandler, which would return false for them anyway.
            return new ApplicationExceptionHandler(responseCallback).processError(errorCode, cause);
        }
    }
}
