/*
 * Integer validity states: NOT_DEFINED is -1, then active, blocked, pending and expired at 0 to 3.
 */
package com.norsavia.license;

public final class ValidityState {

    public static final int NOT_DEFINED = -1;

    public static final int STATE_ACTIVE = 0;

    public static final int STATE_BLOCKED = 1;

    public static final int STATE_PENDING = 2;

    public static final int STATE_EXPIRED = 3;

    private ValidityState() {
    }
}
