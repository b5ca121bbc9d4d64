/*
 * Lists the core dump modes, each carrying a fixed integer code from 0 to 2 that getValue returns.
 */
package com.norsavia;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum SdkCoreDumpMode {
    Nothing(0), AnyCrashes(1), CrashInBases(2);

    private final int mId;

    SdkCoreDumpMode(int id) {
        this.mId = id;
    }

    /**
     * Returns value of the mode.
     */
    public final int getValue() {
        return mId;
    }
}
