/*
 * Immutable holder for a certificate check's verdict, extended verdict and timing telemetry, with
 * the three timings packed into the start, end and position fields of one ByteRange.
 */
package com.norsavia.certificatechecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

import norsavia.core.ByteRange;

/**
 * Result of an SSL certificate check. It contains the check verdicts and telemetry.
 */
@PublicAPI
public final class CertificateCheckResult {

    /** @exclude */
    private final CertificateCheckVerdict verdict;
    /** @exclude */
    private final CertificateCheckExtendedVerdict extendedVerdict;
    /** @exclude */
    private final ByteRange telemetry;

    public CertificateCheckResult(CertificateCheckVerdict verdict,
                                  CertificateCheckExtendedVerdict extendedVerdict, ByteRange telemetry) {

        this.verdict = verdict;
        this.extendedVerdict = extendedVerdict;
        this.telemetry = telemetry;
    }

    /**
     * Returns extended verdict of check.
     */
    public final CertificateCheckExtendedVerdict getExtendedVerdict() {
        return extendedVerdict;
    }

    /**
     * Maps each telemetry kind to one ByteRange field: fingerprint-check time to start,
     * chain-check time to end, and chain-generation time to position. Any other value returns 0,
     * and a null field throws NullPointerException from the switch.
     */
    public final long getTelemetry(CertificateCheckTelemetry field) {
        switch (field) {
            case CertCheckByFingerprintTime:
                return telemetry.start;
            case CertCheckByChainTime:
                return telemetry.end;
            case CertGenerateChainTime:
                return telemetry.position;
            default:
                return 0;
        }
    }

    /**
     * Returns verdict of check.
     */
    public final CertificateCheckVerdict getVerdict() {
        return verdict;
    }

    @Override
    public final String toString() {
        // Throws NullPointerException if either verdict was constructed as null.
        return String.format("verdict: %s; extended verdict: %s", verdict.toString(), extendedVerdict.toString());
    }
}
