/*
 * Integer code constants from 0 to 8, in a class with a private constructor so it cannot be
 * instantiated from outside.
 */
package com.norsavia.licensing;

@SuppressWarnings({"UnusedDeclaration", "UtilityClass"})
public final class LicenseCodes {

    private LicenseCodes() {
    }

    // LicenseResult.isSuccess treats only this value as success, and the no-argument LicenseResult
    // constructor uses it.
    public static final int NONE = 0;

    public static final int ONE = 1;

    public static final int TWO = 2;

    public static final int THREE = 3;

    public static final int FOUR = 4;

    public static final int FIVE = 5;

    public static final int SIX = 6;

    public static final int SEVEN = 7;

    public static final int EIGHT = 8;
}
