/*
 * Decides, before bases are unpacked, whether crash history calls for a forced re-unpack. It reads
 * the crash marker file and the stored crash counters through AvBasesCrashHandler, updates the
 * counters, and once getMaxCrashCount reaches three it flags the engine as having corrupted bases.
 * In that case the requested entries type is upgraded to a forced one.
 */
package norsavia.core;

import android.support.annotation.NonNull;

import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.updater.AvBasesCrashHandler;
import com.norsavia.updater.impl.BasesArchive;
import com.norsavia.updater.impl.UnpackEntriesType;

import java.io.File;


public final class BasesUnpackHandler implements BasesArchiveHandler {

    @Override
    public void init() {}

    @Override
    public UnpackEntriesType unpack(@NonNull File basesArchive, @NonNull UnpackEntriesType entriesType, boolean forceUnpackRequired) {
        AvBasesCrashHandler crashHandler = new AvBasesCrashHandler(basesArchive, LicenseSettingsStore.getInstance(), UpdateEnvironment.getSdkContext(),
                forceUnpackRequired);
        // Stays false unless the crash threshold is reached below; it alone decides whether the
        // returned type is upgraded.
        boolean updateAfterCrash = false;
        AvBasesCrashHandler.CrashInfo crashInfo = AvBasesCrashHandler.CrashInfo.load(crashHandler.storage);
        // The whole check is skipped once a re-unpack has been recorded, and the requested type is
        // then returned unchanged.
        if (!crashInfo.basesReUnpacked()) {
            // A second, separate load: crash counts are updated and saved through currentInfo,
            // while the re-unpack flag goes through crashInfo.
            AvBasesCrashHandler.CrashInfo currentInfo = AvBasesCrashHandler.CrashInfo.load(crashHandler.storage);
            if (crashHandler.crashFile.exists()) {
                // The marker is read and then deleted, so each crash is counted only once.
                int markerType = crashHandler.readCrashCount();
                crashHandler.crashFile.delete();
                // Marker type 1 is a regular crash; in verbose mode it jumps straight to 3, which
                // reaches the threshold at once.
                if (markerType == 1) {
                    if (crashHandler.verbose) {
                        currentInfo.setRegularCrashCount(3);
                    } else {
                        currentInfo.setRegularCrashCount(currentInfo.getRegularCrashCount() + 1);
                    }
                } else if (currentInfo.getCurrentScanningPackage() != null) {
                    currentInfo.incrementCrashCountFor(currentInfo.getCurrentScanningPackage());
                    currentInfo.setCurrentScanningPackage(null);
                } else {
                    currentInfo.setRegularCrashCount(currentInfo.getRegularCrashCount() + 1);
                }
                AvBasesCrashHandler.CrashInfo.save(crashHandler.storage, currentInfo);
            }
            // Example: a regular count of 2 plus one new crash gives 3, which triggers the
            // re-unpack.
            if (currentInfo.getMaxCrashCount() >= 3) {
                // Too many crashes: the bases are treated as corrupted and unpacked again
                crashInfo.setBasesReUnpacked(true);
                AvBasesCrashHandler.CrashInfo.save(crashHandler.storage, crashInfo);
                crashHandler.avStatus.setAvEngineStatus(ComponentStatus.AvBasesCorrupted);
                updateAfterCrash = true;
            } else if (crashHandler.avStatus.getAvEngineStatus() != ComponentStatus.OK) {
                crashHandler.avStatus.setAvEngineStatus(ComponentStatus.OK);
            }
        }
        // When a re-unpack is due, AllDefault becomes AntivirusForced and any other type becomes
        // AllForced.
        return updateAfterCrash ? entriesType == UnpackEntriesType.AllDefault ? UnpackEntriesType.AntivirusForced : UnpackEntriesType.AllForced
                : entriesType;
    }
}
