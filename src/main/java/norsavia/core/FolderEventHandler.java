package norsavia.core;

import com.norsavia.antivirus.foldermonitor.FolderObserver;

/**
 * Receives file system events for a watched folder. path may be null.
 */
public interface FolderEventHandler {
    void onFileEvent(String path, FolderObserver.FileSystemEventType eventType);
}
