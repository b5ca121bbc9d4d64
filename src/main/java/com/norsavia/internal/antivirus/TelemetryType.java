package com.norsavia.internal.antivirus;

import com.dorrarex.components.utils.annotations.NotObfuscated;

/**
 * All antivirus telemetry events are listed here.
 * See onTelemetryEvent() for more details.
 */
@NotObfuscated
public enum TelemetryType {
    /**
     * Listeners receive these constants through TelemetryListener.onTelemetryEvent.
     */
    FNewUds,

    FNewVerdict,

    RMS,

    CertInfo
}
