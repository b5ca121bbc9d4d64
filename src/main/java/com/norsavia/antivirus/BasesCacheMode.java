/*
 * Two-state cache switch with an int mapping and cyclic stepping.
 */
package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum BasesCacheMode {
    Off,
    On;

    private static final BasesCacheMode[] allModes = values();

    public static BasesCacheMode fromInteger(int x) {
        switch (x) {
            case 0:
                return Off;
            case 1:
                return On;
        }
        // Any int other than 0 or 1 falls back to Off.
        return Off;
    }

    public final BasesCacheMode next() {
        // Wraps around, so On.next() gives Off.
        return allModes[(ordinal() + 1) % allModes.length];
    }
}
