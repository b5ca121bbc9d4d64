/*
 * Carries one failure as a status code, an error code, a message and a throwable. One constructor
 * wraps only a throwable. The other reads the error and message fields from a server JSON body.
 */
package fs.security.libapi;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse {
    private Throwable mThrowable;
    private int mStatusCode;
    private static final String FIELD_ERROR_CODE = "error";
    private static final String FIELD_ERROR_MESSAGE = "message";

    private String mErrorCode;
    private String mErrorMessage;

    public ErrorResponse(Throwable throwable) {
        setThrowable(throwable);
    }

    public ErrorResponse(int i_statuscode, JSONObject resJson) throws JSONException {
        // get throws JSONException when error or message is missing, so the caller must handle a
        // body that lacks either field.
        setErrorCode(resJson.get(FIELD_ERROR_CODE).toString());
        setErrorMessage(resJson.get(FIELD_ERROR_MESSAGE).toString());
        setStatusCode(i_statuscode);
        // On the JSON path the throwable is a JSONException holding the raw body text, so
        // getThrowable is non-null here too.
        setThrowable(new JSONException(resJson.toString()));
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    private void setThrowable(Throwable throwable) {
        mThrowable = throwable;
    }
}
