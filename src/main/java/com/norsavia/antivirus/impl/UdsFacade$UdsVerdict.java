package com.norsavia.antivirus.impl;

public enum UdsFacade$UdsVerdict {
    UnTrusted(0),
    Neutral(1),
    Trusted(2),
    Yellow(3),
    /**
     * 0x80000000 is Integer.MIN_VALUE, so a negative int matches Unknown.
     */
    Unknown(0x80000000),
    UdsError(-1),
    LocalTrustedInherited(100),
    TrustedByCertificate(101);

    private final int mCode;

    UdsFacade$UdsVerdict(int value) {
        mCode = value;
    }

    /**
     * Matches against each constant's code; any value with no constant throws
     * IllegalArgumentException.
     */
    public static UdsFacade$UdsVerdict fromInt(int verdictValue) {
        if (verdictValue == UnTrusted.mCode) {
            return UnTrusted;
        } else if (verdictValue == Neutral.mCode) {
            return Neutral;
        } else if (verdictValue == Trusted.mCode) {
            return Trusted;
        } else if (verdictValue == Yellow.mCode) {
            return Yellow;
        } else if (verdictValue == Unknown.mCode) {
            return Unknown;
        } else if (verdictValue == UdsError.mCode) {
            return UdsError;
        } else if (verdictValue == LocalTrustedInherited.mCode) {
            return LocalTrustedInherited;
        } else if (verdictValue == TrustedByCertificate.mCode) {
            return TrustedByCertificate;
        } else {
            throw new IllegalArgumentException("Unknown uds verdict: " + verdictValue);
        }
    }

}
