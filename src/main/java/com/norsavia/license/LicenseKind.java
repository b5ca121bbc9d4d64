/*
 * Integer license kind constants, with NOT_DEFINED at 0 and trial, subscription and temporary at 1
 * to 3.
 */
package com.norsavia.license;

public final class LicenseKind {

    public static final int NOT_DEFINED = 0;

    public static final int TYPE_TRIAL = 1;

    public static final int TYPE_SUBSCRIPTION = 2;

    public static final int TYPE_TEMPORARY = 3;

    private LicenseKind() {
    }
}
