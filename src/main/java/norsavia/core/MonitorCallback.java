package norsavia.core;

import com.norsavia.antivirus.MonitorState;

/**
 * Receives events from NativeEventListener, which ignores both return values.
 */
interface MonitorCallback {
    boolean onVerdict(ScanThreatInfo threatInfo);
    boolean onMonitorStateChanged(MonitorState state);
}
