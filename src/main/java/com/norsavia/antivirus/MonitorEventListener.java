package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Receives the threats found by the real-time monitor.
 */
@PublicAPI
public interface MonitorEventListener {

    void onMonitorEvent(ThreatInfo threatInfo, ThreatType threatType);
}
