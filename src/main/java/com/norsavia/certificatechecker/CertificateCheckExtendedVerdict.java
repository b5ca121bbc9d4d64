package com.norsavia.certificatechecker;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Finer-grained reason for a certificate check, returned by getExtendedVerdict alongside the main
 * verdict.
 */
@PublicAPI
public enum CertificateCheckExtendedVerdict {
    /**
     * Unspecified
     */
    Unspecified,
    /**
     * Certificate is revoked
     */
    CertificateRevoked,
    /**
     * Certificate is fake
     */
    FakeCertificate,
    /**
     * Chain of certificates is invalid
     */
    InvalidChain,
    /**
     * Domain does not match the certificate
     */
    DomainNotMatch,
    /**
     * Invalid certificate purpose
     */
    InvalidPurpose,
    /**
     * Invalid certificate time
     */
    InvalidTime,
    /**
     * Invalid certificate structure
     */
    InvalidStructure,
    /**
     * Self-signed certificate
     */
    SelfSigned,
}
