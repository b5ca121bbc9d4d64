/*
 * Integer device state constants, from STATE_INVALID at -1 through STATE_REVOKED at 4, with
 * UNDEFINED at 0; the private constructor blocks instantiation from outside.
 */
package com.norsavia.licensing;

public final class DeviceState {

    LicenseStatus status;

    public static final int UNDEFINED = 0;

    public static final int STATE_INVALID = -1;

    public static final int STATE_ACTIVE = 1;

    public static final int STATE_SUSPENDED = 2;

    public static final int STATE_EXPIRED = 3;

    public static final int STATE_REVOKED = 4;

    private DeviceState(LicenseStatus status) {
    }

}
