package norsavia.core;

import com.dorrarex.components.io.InputSource;

public class UrlCheckSession implements ProxyListener {
    private final static String TAG = null;
    private static final int BUILDER_CAPACITY = 30;

    private final HttpRequestTask checker;

    private ErrorDescriptor response;
    private String body;
    private String reason;

    /**
     * Registers this session as the listener, so onProxyChanged later fills response, body and
     * reason.
     */
    public UrlCheckSession(InputSource inputSource, char[] password) {
        checker = new HttpRequestTask(this);
        checker.readChars(inputSource, password);
    }

    /**
     * Null until the first onProxyChanged call.
     */
    public String getReason() {
        return reason;
    }

    public Task2 checkUrl(String url, String userAgent) {
        return checker.findEntry(url, userAgent);
    }

    public HttpRequestTask getChecker() {
        return checker;
    }

    public String getBody() {
        return body;
    }

    public ErrorDescriptor getResponse() { return response; }

    public boolean isBlocked(String url, String userAgent) {
        return checker.isValid(url, userAgent);
    }

    /**
     * Valid only after onProxyChanged has run, because response is null until then.
     */
    public int getResponseCode() { return response.getErrorCode(); }

    @Override
    public void onProxyChanged(ErrorDescriptor response) {
        this.response = response;
        int errorCode = response.getErrorCode();
        String str = response.getMessage();
        // 30 is only the initial capacity. The builder grows for longer messages.
        StringBuilder stringBuilder = new StringBuilder(BUILDER_CAPACITY);
        stringBuilder.append("errorCode: ");
        // Reset so that body holds the message only for error code 0.
        body = null;
        switch (errorCode) {
            case 0:
                stringBuilder.append("OK");
                body = str;
                break;
            case -2:
                stringBuilder.append("CANCELLED");
                break;
            case -1:
                stringBuilder.append("NOTCONNECTED");
                break;
            case -3:
                stringBuilder.append("HTTPERROR");
                break;
            case -4:
                stringBuilder.append("SSLERROR");
                break;
            case -5:
                stringBuilder.append("INTERRUPTED");
                break;
            default:
                stringBuilder.append("UNKNOWN");
                break;
        }

        stringBuilder.append(" response: ");
        if (str != null) {
            // Only reason is truncated. A 500-character message contributes its first 200
            // characters here, while body keeps all 500.
            stringBuilder.append(str.length() > 200 ? str.substring(0, 200) : str);
        }
        // For example "errorCode: HTTPERROR response: " followed by the message.
        reason = stringBuilder.toString();
    }
}
