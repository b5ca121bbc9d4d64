/*
 * Integer constants for license results: 0 means success, 1 to 19 are sequential codes, and 997,
 * 998, 999 and 1024 stand apart. LicenseStatus uses 997 when it is built without parsed license
 * data.
 */
package norsavia.core;

public final class LicenseErrorCodes {
    public static final int SUCCESS = 0;
    public static final int ERROR_CODE_1 = 1;
    public static final int ERROR_CODE_2 = 2;
    public static final int ERROR_CODE_3 = 3;
    public static final int ERROR_CODE_4 = 4;
    public static final int ERROR_CODE_5 = 5;
    public static final int ERROR_CODE_6 = 6;
    public static final int ERROR_CODE_7 = 7;
    public static final int ERROR_CODE_8 = 8;
    public static final int ERROR_CODE_9 = 9;
    public static final int ERROR_CODE_10 = 10;
    public static final int ERROR_CODE_11 = 11;
    public static final int ERROR_CODE_12 = 12;
    public static final int ERROR_CODE_13 = 13;
    public static final int ERROR_CODE_14 = 14;
    public static final int ERROR_CODE_15 = 15;
    public static final int ERROR_CODE_16 = 16;
    public static final int ERROR_CODE_17 = 17;
    public static final int ERROR_CODE_18 = 18;
    public static final int ERROR_CODE_19 = 19;

    public static final int ERROR_CODE_998 = 998;
    public static final int ERROR_CODE_999 = 999;
    /**
     * Declared after 998 and 999 although smaller; only the values matter, not the order.
     */
    public static final int ERROR_CODE_997 = 997;

    public static final int ERROR_CODE_1024 = 1024;

    private LicenseErrorCodes() {

    }
}
