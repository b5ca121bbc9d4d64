package com.dorrarex.components.statistics.popularity;

/**
 * Which check gave an application's verdict in its popularity record.
 */
public enum WlipTrustScenario {
    Undefined,
    AntivirusUnknownOrUntrusted,
    CloudTrustedOrUntrusted,
    LocalTrustedInherited,
    CertificateTrustedOrUnknown
}
