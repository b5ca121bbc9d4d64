/*
 * Adapts Retrofit callbacks into ResponseCallback results, so each outcome ends in exactly one
 * onSuccess or onFailure call. Non-success HTTP responses are parsed as JSON error bodies.
 * Transport failures are classified by cancellation and by exception type.
 */
package fs.security.libapi;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import fs.security.vpn.exceptionmanager.ExceptionConstants;

public class ResponseWrapper<T> implements Callback<T> {
    /**
     * The status code set on every transport failure, where there is no HTTP code.
     */
    public static final int INVALID_ERROR_CODE = -1;
    public static final int NETWORK_ERROR_CODE = -2;
    private final ResponseCallback<T> mResponseCallback;

    public ResponseWrapper(ResponseCallback<T> responseCallback) {
        mResponseCallback = responseCallback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A success code with a null body is treated as a failure and goes through the error-body
        // path.
        if (response.isSuccessful() && (response.body() != null)) {
            mResponseCallback.onSuccess(response.body());
        } else {
            try {
                // A missing error body becomes an empty string, which does not parse as a JSON
                // object, so that case ends in the catch branch.
                JSONObject errorJson = new JSONObject(response.errorBody() != null ? response.errorBody().string() : "");
                ErrorResponse errorResponse = new ErrorResponse(response.code(), errorJson);
                mResponseCallback.onFailure(errorResponse);
            } catch (JSONException | IOException exception) {
                Exception e = new Exception(response.toString(), exception);
                ErrorResponse errorResponse = new ErrorResponse(e);
                errorResponse.setStatusCode(response.code());
                // Bodies that cannot be parsed are classified by HTTP code: 400 to 499 become
                // INVALID_REQUEST, and anything else, such as 503 or a 204 with no body, becomes
                // SERVER_ERROR.
                if (response.code() >= 400 && response.code() < 500) {
                    errorResponse.setErrorCode(ExceptionConstants.INVALID_REQUEST);
                } else {
                    errorResponse.setErrorCode(ExceptionConstants.SERVER_ERROR);
                }
                errorResponse.setErrorMessage("");
                mResponseCallback.onFailure(errorResponse);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ErrorResponse errorResponse = new ErrorResponse(t);
        // Cancellation is checked first, so a canceled call is reported as canceled even when its
        // throwable is a connection error.
        if (call.isCanceled()) {
            errorResponse.setStatusCode(INVALID_ERROR_CODE);
            errorResponse.setErrorCode(ExceptionConstants.API_CALL_CANCELED);
            errorResponse.setErrorMessage("API_CALL_CANCELED");
        } else if ((t instanceof ConnectException) ||
                (t instanceof UnknownHostException)) {
            errorResponse.setStatusCode(INVALID_ERROR_CODE);
            errorResponse.setErrorCode(ExceptionConstants.NETWORK_ERROR);
            errorResponse.setErrorMessage("Unable to load data. Please check your connection.");
        } else {
            errorResponse.setStatusCode(INVALID_ERROR_CODE);
            errorResponse.setErrorCode(ExceptionConstants.UNKNOWN_ERROR);
            errorResponse.setErrorMessage("Unable to retrieve data. Please try again later.");
        }

        mResponseCallback.onFailure(errorResponse);
    }
}
