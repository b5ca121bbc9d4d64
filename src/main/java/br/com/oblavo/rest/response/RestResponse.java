package br.com.oblavo.rest.response;

import br.com.fs.core.utils.GsonProvider;
import br.com.fs.core.utils.Logger;
import br.com.oblavo.rest.api.FsRestCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback which forwards successful responses to the given {@link FsRestCallback} and turns unsuccessful
 * responses and failures into an {@link FsResponseError}, so errors can be handled at a common place for all apis.
 *
 * @param <T> response type.
 */
public final class RestResponse<T extends FsResponse> implements Callback<T> {

    /**
     * Class Name.
     */
    private static final String TAG = RestResponse.class.getSimpleName();

    /**
     * CallBack variable.
     */
    private FsRestCallback<T> mCallback;

    /**
     * Creates the instance of the RestResponse class.
     *
     * @param callback callback param.
     */
    public RestResponse(final FsRestCallback<T> callback) {
        this.mCallback = callback;
    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        Logger.debug(TAG, "Inside onResponse");
        // With a null callback every outcome is dropped without notice.
        if (mCallback != null) {
            if (response != null) {
                // A 2xx reply with no body counts as an error and goes through error-body parsing.
                if (response.isSuccessful() && null != response.body()) {
                    mCallback.onFsApiResponse(call, response.body());
                } else {
                    parseUnSuccessfulResponse(call, response);
                }
            } else {
                // This error has only a throwable set, so its status is null and its code is 0.
                final FsResponseError responseError = new FsResponseError();
                responseError.setThrowable(new Exception("ResponseBody is null"));
                mCallback.onFsApiFailure(call, responseError);
            }
        }
    }

    /**
     * Method to parse unsuccessful response. This will check if response body is available in the response, if yes it
     * parses it and forms a valid error response which can be used to write common error handling code for app.
     *
     * @param call     takes call
     * @param response take response
     */
    private void parseUnSuccessfulResponse(final Call<T> call, final Response<T> response) {
        // Only called after onResponse has checked mCallback, so mCallback is not null-checked
        // again here.
        Logger.error(TAG, "Response unsuccessful for: " + call.request().url());
        final ResponseBody responseBody = response.errorBody();
        final FsResponseError responseError = new FsResponseError();
        // The fallback error has status null and code 0, with STATUS_FAILURE only as the throwable
        // message.
        responseError.setThrowable(new Exception(FsResponse.Reason.STATUS_FAILURE));
        if (responseBody == null) {
            mCallback.onFsApiFailure(call, responseError);
            return;
        }
        // Line breaks are dropped while joining, which JSON parsing does not need.
        final Reader errorResponse = responseBody.charStream();
        final BufferedReader bufferedReader = new BufferedReader(errorResponse);
        final StringBuilder response5SB = new StringBuilder();
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                response5SB.append(line);
            }
            final String errorString = response5SB.toString();
            Logger.debug(TAG, "Response error is: " + errorString);
            final Gson gson = GsonProvider.getInstance().getGson();
            // Gson returns null for an empty body, which falls back to the default error.
            final FsResponseError parsedError = gson.fromJson(errorString, FsResponseError.class);
            if (parsedError != null) {
                // The raw body becomes the throwable message, so callers can log or show it.
                parsedError.setThrowable(new Exception(errorString));
                mCallback.onFsApiFailure(call, parsedError);
            } else {
                mCallback.onFsApiFailure(call, responseError);
            }
        } catch (IOException | JsonSyntaxException | IllegalStateException exception) {
            Logger.error(TAG, "Exception while parsing error response", exception);
            // Reuses the fallback object and overwrites its status, code and throwable.
            final FsResponseError parserError = getParserError(responseError);
            mCallback.onFsApiFailure(call, parserError);
        }
    }

    /**
     * Method returns the response in case of server error.
     *
     * @param responseError Error response
     * @return response
     */
    private FsResponseError getParserError(final FsResponseError responseError) {
        responseError.setStatus(FsResponse.Reason.STATUS_FAILURE);
        responseError.setCode(FsResponse.Code.INTERNAL_SERVER_ERROR_500);
        responseError.setThrowable(new Exception(FsResponse.Reason.STATUS_FAILURE));
        return responseError;
    }

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        Logger.error(TAG, "OnFailure for server error", t);
        // Transport failures such as a timeout or no network arrive here. The error carries only
        // the throwable, with status null and code 0.
        final FsResponseError responseError = new FsResponseError();
        responseError.setThrowable(t);
        if (mCallback != null) {
            mCallback.onFsApiFailure(call, responseError);
        }
    }

}
