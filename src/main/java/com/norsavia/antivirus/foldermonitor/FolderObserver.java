/*
 * Turns file system events on one folder into calls on a FolderEventHandler, first sorting each
 * event into a file update, a folder update or the end of monitoring for the folder. The handler
 * is held only through a weak reference, so the observer never keeps it reachable. Once the
 * handler is collected, later events are dropped.
 */
package com.norsavia.antivirus.foldermonitor;

import android.os.FileObserver;

import java.io.File;
import java.lang.ref.WeakReference;

import norsavia.core.FileWatcher;
import norsavia.core.FolderEventHandler;

public final class FolderObserver extends FileWatcher {
    /** What a file system event means for the monitored folder. */
    public enum FileSystemEventType {
        FILE_UPDATED,
        DIRECTORY_UPDATED,
        DIRECTORY_STOP_MONITORING
    }

    /**
     * Weak, so a monitor that nothing else references can be collected even while this observer is
     * still registered.
     */
    private final WeakReference<FolderEventHandler> monitorRef;
    private final String monitoredPath;

    FolderObserver(FolderEventHandler folderMonitor, String monitoredPath) {
        super(monitoredPath);
        this.monitoredPath = monitoredPath;
        this.monitorRef = new WeakReference<>(folderMonitor);
    }

    @Override
    public void onEvent(int event, String filepath) {
        FolderEventHandler monitor = this.monitorRef.get();
        if (monitor == null) {
            return;
        }

        String eventFile;
        FileSystemEventType eventType;
        if (filepath != null) {
            // A relative name from the event is joined to the folder; for example, folder "dir"
            // and name "f" give "dir/f" where the separator is '/'.
            eventFile = monitoredPath + File.separatorChar + filepath;
            eventType = FileSystemEventType.FILE_UPDATED;
        } else if (event == FileObserver.MOVE_SELF || event == FileObserver.DELETE_SELF) {
            // these event codes end the monitoring of the folder
            eventFile = monitoredPath;
            eventType = FileSystemEventType.DIRECTORY_STOP_MONITORING;
        } else {
            // Any other event without a name is reported against the folder itself. The
            // exact-equality check above means an event value that is not exactly MOVE_SELF or
            // DELETE_SELF ends up here.
            monitor.onFileEvent(monitoredPath, FileSystemEventType.DIRECTORY_UPDATED);
            return;
        }

        monitor.onFileEvent(eventFile, eventType);
    }
}
