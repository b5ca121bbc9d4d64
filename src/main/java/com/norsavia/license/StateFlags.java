/*
 * Two int state flags: INACTIVE is 0 and ACTIVE is 1.
 */
package com.norsavia.license;

public final class StateFlags {

    public static final int INACTIVE = 0;

    public static final int ACTIVE = 0x00000001;

    private StateFlags() {
    }
}
