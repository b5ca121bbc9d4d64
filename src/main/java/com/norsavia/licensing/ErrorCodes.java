/*
 * Integer result and error codes, plus two key strings, for the licensing package.
 */
package com.norsavia.licensing;

/**
 * Result and error codes.
 */
public final class ErrorCodes {


    public static final int RESULT_OK = 0;

    public static final int RESULT_UNKNOWN = -1;

    /**
     * The error codes sit in the 600 range and are unique, but they are not declared in numeric
     * order, so check every value before adding a new one.
     */
    public static final int ERROR_REQUEST_FAILED = 600;

    public static final int ERROR_INVALID_KEY = 601;

    public static final int ERROR_SERVER_UNAVAILABLE = 602;

    public static final int ERROR_NETWORK = 622;

    public static final int ERROR_ACTIVATION_DENIED = 624;

    public static final int ERROR_LICENSE_EXPIRED = 628;

    public static final int ERROR_REGISTRATION = 626;

    public static final int ERROR_LICENSE_LIMIT = 627;

    public static final int ERROR_NOT_FOUND = 630;

    public static final int ERROR_ALREADY_ACTIVE = 629;

    public static final int ERROR_DEVICE_LIMIT = 634;

    public static final int ERROR_PAYMENT = 636;

    public static final int DEAD_MAGIC = 57005;

    /**
     * The stage numbers run 2, 3 and then 5 to 8, skipping 4, so they cannot be treated as a
     * contiguous range.
     */
    public static final int STAGE_TWO = 2;

    public static final int STAGE_THREE = 3;

    public static final int STAGE_FIVE = 5;

    public static final int STAGE_SIX = 6;

    public static final int STAGE_SEVEN = 7;

    public static final int STAGE_EIGHT = 8;

    public static final String ERROR_KEY_NAME = "error_key";

    public static final String ERROR_MESSAGE_KEY = "error_message";

    private ErrorCodes() {
    }
}
