package com.norsavia.antivirus.foldermonitor;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/**
 * Adds callbacks for clean files and for files larger than the limit given to setMaxFileSize.
 */
@PublicAPI
public interface FolderMonitorListenerV2 extends FolderMonitorListener {

    /**
     * Called when a scanned file is found clean.
     */
    void onCleanFileScanned(@NonNull ThreatInfo info, @NonNull ThreatType threatType);

    /**
     * Called when a file exceeds the maximum file size set for the monitor.
     */
    void onMaxFileSizeExceeded(String url);

}
