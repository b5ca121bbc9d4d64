/*
 * Maps integer verdict codes to constants through a SparseArray filled once in the static
 * initializer. fromInt looks up a code and throws IllegalArgumentException when it is absent; for
 * example, fromInt(8) fails because the codes jump from 7 to 20.
 */
package com.norsavia.antivirus.impl;

import android.util.SparseArray;

public enum VerdictType {
    UndefinedH(0),
    VirusesAndWorms(1),
    TrojanPrograms(2),
    MaliciousTools(3),
    AdWare(4),
    PornWare(5),
    RiskWare(6),
    UndefinedM(7),
    XFiles(20),
    SoftWare(21),
    UnDetect(30);

    // Map to cache values by mCode
    private static final SparseArray<VerdictType> byCode =
            new SparseArray<VerdictType>();
    private final int mCode;

    static {
        // Enum constants are built before this block runs, so values() is complete here.
        for (VerdictType verdict : VerdictType.values()) {
            byCode.put(verdict.getCode(), verdict);
        }
    }

    VerdictType(int code) {
        this.mCode = code;
    }

    public static VerdictType fromInt(int verdictCode) {
        final VerdictType value = byCode.get(verdictCode);
        if (value == null) {
            throw new IllegalArgumentException("Unknown code: " + verdictCode);
        }
        return value;
    }

    public final int getCode() {
        return this.mCode;
    }
}
