package com.norsavia.internal.antivirus;

import com.dorrarex.components.utils.annotations.NotObfuscated;

/**
 * Generic listener for  telemetry callback
 */
@NotObfuscated
public interface TelemetryListener {
    /**
     * All antivirus telemetry events will be forwarded here.
     *
     * @param eventType Type of the telemetry event
     * @param timestamp Time of the event
     * @param success Whether the operation succeeded
     */
    public void onTelemetryEvent(final TelemetryType eventType, final long timestamp, final boolean success);
}
