/*
 * Integer status codes read from the engine channel: zero is success, and negative values are
 * failures or a not-needed result.
 */
package norsavia.core;

public final class StatusCodes {
    public static final int ERROR_ABORTED = -4;
    public static final int ERROR_DENIED = -3;
    public static final int ERROR_FAILED = -2;
    public static final int ERROR_UNSUPPORTED = -5;
    public static final int STATUS_NOT_NEEDED = -1;
    public static final int STATUS_SUCCESS = 0;

    private StatusCodes() {
    }
}
