/*
 * Integer severity levels from LEVEL_NONE at 0 up to LEVEL_HIGH at 3.
 */
package com.norsavia.licensing;

public final class SeverityLevel2 {
    LicenseStatus status;

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_HIGH = 3;

    private SeverityLevel2(LicenseStatus status) {}
}
