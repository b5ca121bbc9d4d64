/*
 * Integer mode constants from 0 to 3; the private constructor keeps the class from being
 * instantiated outside it.
 */
package com.norsavia.licensing;

@SuppressWarnings("UnusedDeclaration")
public final class LicenseModeCodes {
    LicenseData data;

    private LicenseModeCodes(final LicenseData json) {
    }

    public static final int MODE_ZERO = 0;


    public static final int MODE_ONE = 1;



    public static final int MODE_TWO = 2;



    public static final int MODE_THREE = 3;
}
