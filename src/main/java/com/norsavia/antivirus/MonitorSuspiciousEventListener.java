package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Receives the suspicious objects found by the real-time monitor.
 */
@PublicAPI
public interface MonitorSuspiciousEventListener {

    void onMonitorEvent(ThreatInfo threatInfo, SuspiciousThreatType threatType);
}
