package norsavia.core;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Represents an item in the pending tasks queue.
 */
final class PendingScan {

    final String path;
    final WeakReference<FolderMonitorImpl> monitor;
    private final long maxFileSize;

    /**
     * The size limit is copied here, so a later setMaxFileSize does not affect queued entries.
     * monitor must not be null.
     */
    PendingScan(String path, FolderMonitorImpl monitor) {
        this.path = path;
        this.monitor = new WeakReference<>(monitor);
        maxFileSize = monitor.maxFileSize;
    }

    final boolean exceedsMaxSize() {
        // 0 means no limit. A missing file has length 0 and so never exceeds.
        return maxFileSize != 0 && new File(path).length() > maxFileSize;
    }
}
