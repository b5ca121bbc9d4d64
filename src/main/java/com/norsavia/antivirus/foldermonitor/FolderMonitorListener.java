package com.norsavia.antivirus.foldermonitor;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/**
 * Receives the threats a {@link FolderMonitor} finds and its stop.
 */
@PublicAPI
public interface FolderMonitorListener {

    /**
     * Called when a file with a threat is found; true asks the monitor to remove it.
     */
    boolean onVirusDetected(@NonNull ThreatInfo info, @NonNull ThreatType threatType);

    void onMonitorStop(FolderMonitor monitor);
}
