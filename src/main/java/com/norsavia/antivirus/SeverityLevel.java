/*
 * Maps each severity level to a fixed integer code and back. A static table filled once at class
 * load lets fromInt find any code directly and reject codes it doesn't know.
 */
package com.norsavia.antivirus;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public enum SeverityLevel {
    High(0),
    Medium(1),
    Low(2),
    Informational(3);

    private final int mCode;
    private static final SparseArray<SeverityLevel> codeMap = new SparseArray<>();

    static {
        for (SeverityLevel t : SeverityLevel.values())
            codeMap.put(t.getCode(), t);
    }

    SeverityLevel(final int code) {
        mCode = code;
    }


    @NonNull
    public static SeverityLevel fromInt(final int code) {
        // A code with no entry, such as 7, finds nothing and throws instead of returning null.
        final SeverityLevel type = codeMap.get(code);
        if (type != null)
            return type;
        throw new IllegalArgumentException("Unknown code: " + code);
    }

    public final int getCode() {
        return mCode;
    }
}
