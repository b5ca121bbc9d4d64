/*
 * Integer product mode constants: NOT_DEFINED at 0, then trial, full and temporary at 1 to 3.
 */
package com.norsavia.licensing;

public final class ProductMode {

    LicenseStatus status;

    public static final int NOT_DEFINED = 0;

    public static final int MODE_TRIAL = 1;

    public static final int MODE_FULL = 2;

    public static final int MODE_TEMPORARY = 3;

    private ProductMode(LicenseStatus status) {
    }

}
