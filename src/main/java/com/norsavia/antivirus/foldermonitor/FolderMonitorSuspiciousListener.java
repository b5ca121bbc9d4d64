package com.norsavia.antivirus.foldermonitor;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;

/**
 * Callback interface that is called when a suspicious file is detected.
 */
@PublicAPI
public interface FolderMonitorSuspiciousListener {
    /**
     * Supplying this listener to the builder also turns on monitor flag 0x1000. Both arguments are
     * marked non-null.
     */
    void onSuspiciousDetected(@NonNull ThreatInfo info, @NonNull SuspiciousThreatType threatType);
}
