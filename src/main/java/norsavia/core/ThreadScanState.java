package norsavia.core;

import com.norsavia.shared.FileFormatRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * State that keeps track of threats found and APKs detected for each thread.
 */
final class ThreadScanState {
    //set once a matching APK object has been seen; suppresses reporting of pending detections
    boolean apkFound;
    //when set, pending detections are marked as cloud check failed before reporting
    boolean monitoringEnabled;

    final List<SuspiciousDetection> pendingDetections = new ArrayList<>();

    /**
     * Checks if a detected object is an APK file.
     *
     * @param objectPath object to check for APK type
     * @param fromDiskMonitor flag that must be set for the object to count
     * @param eventType the auxiliary value from the scanner, must be 0
     */
    public final void checkApk(String objectPath, boolean fromDiskMonitor, int eventType) {
        // Once true, the flag stays true here and is cleared only by the dispatcher on event 13.
        if (!apkFound) {
            apkFound = fromDiskMonitor
                    && eventType == 0
                    && FileFormatRecognizer.isApk(objectPath);
        }
    }
}
