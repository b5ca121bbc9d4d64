package com.norsavia.antivirus.appmonitor;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/**
 * This interface used by {@link AppInstallationMonitor}.
 */
@PublicAPI
public interface AppInstallationMonitorListener {

    /**
     * This method used for notification about threat.
     * @param threatInfo - {@link ThreatInfo} which describe threat.
     * @param threatType - {@link ThreatType} threat type.
     * @return <code>true</code> if application must be uninstalled, otherwise <code>false</code>. Returning <code>true</code> make sense only you have scanned app install event.
     */
    boolean onVirusDetected(@NonNull ThreatInfo threatInfo, @NonNull ThreatType threatType);
}
