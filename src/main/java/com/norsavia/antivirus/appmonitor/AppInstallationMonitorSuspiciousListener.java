package com.norsavia.antivirus.appmonitor;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;

/**
 * Receives the suspicious applications the installation monitor finds.
 */
@PublicAPI
public interface AppInstallationMonitorSuspiciousListener {

    void onSuspiciousDetected(@NonNull ThreatInfo threatInfo, @NonNull SuspiciousThreatType threatType);
}
