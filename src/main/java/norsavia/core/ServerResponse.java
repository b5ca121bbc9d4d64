package norsavia.core;

import java.util.List;
import java.util.Map;

/**
 * Holds the reply fields. The headers map is kept as passed, not copied.
 */
final class ServerResponse implements ErrorDescriptor {
    private final int mErrorCode;
    private final int statusCode;
    private final String message;
    private final Map<String, List<String>> headers;

    ServerResponse(int errorCode, String message, int resultCode, Map<String, List<String>> headers) {
        mErrorCode = errorCode;
        this.message = message;
        statusCode = resultCode;
        this.headers = headers;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Treats formatParam as a header name and returns its first value. Returns null when there are
     * no headers, the header is absent or its list is empty.
     */
    @Override
    public String formatMessage(String formatParam) {
        String result = null;
        if (headers != null) {
            List<String> headerValues = headers.get(formatParam);
            if (headerValues != null && !headerValues.isEmpty()) {
                result = headerValues.get(0);
            }
        }
        return result;
    }
}
