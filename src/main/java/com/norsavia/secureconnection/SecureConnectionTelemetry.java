package com.norsavia.secureconnection;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Constants take their ordinals from declaration order, so reordering or inserting constants
 * changes ordinal() and compareTo results.
 */
@PublicAPI
public enum SecureConnectionTelemetry {
    /**
     * Time of the url reputation request.
     */
    UrlReputationTime,

    /**
     * Time of the DNS records request to the network service.
     */
    DnsInKsnTime,

    /**
     * Time of the local DNS request.
     */
    DnsLocalTime,

    /**
     * Time of the DNS IP request.
     */
    DnsIpTime,

    /**
     * Time of building the server certificate chain.
     */
    CertGenerateChainTime,

    /**
     * Time of checking the server certificate by fingerprint.
     */
    CertCheckByFingerprintTime,

    /**
     * Time of checking the server certificate chain.
     */
    CertCheckByChainTime,

    /**
     * Overall time of opening the connection.
     */
    OpenConnectionTime,
}
