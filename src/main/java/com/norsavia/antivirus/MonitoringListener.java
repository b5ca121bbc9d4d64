package com.norsavia.antivirus;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Told when a monitor (0 files, 1 installed apps, 2 folder monitor) starts and stops a batch of scans.
 */
@PublicAPI
public interface MonitoringListener {

    void onMonitorStart(int monitorId);

    void onMonitorStop(int monitorId);
}
