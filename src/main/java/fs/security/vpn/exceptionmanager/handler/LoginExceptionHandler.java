/*
 * Resolves login errors: an empty external reference becomes InvalidRequestException, and
 * UNAUTHORIZED becomes UnAuthorizedException with the invalid-extref message. Any other non-empty
 * code is delegated to CommonExceptionHandler. A null or empty code goes to
 * ApplicationExceptionHandler, which reports an unknown error.
 */
package fs.security.vpn.exceptionmanager.handler;

import android.text.TextUtils;

import fs.security.vpn.R;
import fs.security.vpn.exceptionmanager.IVpnErrorResponse;
import fs.security.vpn.exceptionmanager.exception.InvalidRequestException;
import fs.security.vpn.exceptionmanager.exception.UnAuthorizedException;

import static fs.security.vpn.exceptionmanager.ExceptionConstants.*;

public class LoginExceptionHandler {
    private IVpnErrorResponse responseCallback;

    public LoginExceptionHandler(IVpnErrorResponse responseCallback) {
        this.responseCallback = responseCallback;
    }

    public boolean processError(String errorCode) {
        return processError(errorCode, null);
    }

    public boolean processError(String errorCode, Throwable cause) {
        if (!TextUtils.isEmpty(errorCode)) {
            boolean isProcess = true;
            switch (errorCode) {
                case EMPTY_EXTREF:
                    responseCallback.onErrorResponse(new InvalidRequestException(R.string.fsexception_empty_extref));
                    break;
                // UNAUTHORIZED is reported with the fsexception_invalid_extref resource id, so
                // receivers checking getMessageid see the extref message rather than a generic
                // one.
                case UNAUTHORIZED:
                    responseCallback.onErrorResponse(new UnAuthorizedException(R.string.fsexception_invalid_extref));
                    break;
                default:
                    isProcess = false;
                    break;
            }
            // Example: DISABLED_ACCOUNT is not listed here, so CommonExceptionHandler routes it to
            // ApiExceptionHandler, which reports DisabledAccountException.
            if (!isProcess) {
                isProcess = new CommonExceptionHandler(responseCallback).processError(errorCode, cause);
            }
            return isProcess;
        } else {
            return new ApplicationExceptionHandler(responseCallback).processError(errorCode, cause);
        }
    }
}
