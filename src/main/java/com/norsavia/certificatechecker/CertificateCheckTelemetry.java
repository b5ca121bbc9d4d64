package com.norsavia.certificatechecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Telemetry of check result.
 */
@PublicAPI
public enum CertificateCheckTelemetry {
    /**
     * Time of certificates chain generation.
     */
    CertGenerateChainTime,

    /**
     * Time of SHA-1 fingerprint based check.
     */
    CertCheckByFingerprintTime,

    /**
     * Time of certificates chain based check.
     */
    CertCheckByChainTime,
}
