/*
 * Tracks how often the AV bases have crashed and restores the engine status once the crash count
 * is cleared. Crash state is held in a CrashInfo that is serialized into the SettingsStore as
 * bytes. The handler loads it lazily and caches it, and resetCrashState writes it back. A separate
 * plain-text counter file lives at bugreport/bases_crash.info under the SDK directory and is read
 * by readCrashCount. CrashInfo keeps a regular crash count, per-package crash counts, the package
 * currently being scanned and a re-unpack flag. Its serialized form is versioned with a leading
 * byte.
 */
package com.norsavia.updater;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import norsavia.core.Helpers;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.sdkstatus.ComponentStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import norsavia.core.LocalStatus;
import norsavia.core.SettingsStore;

/**
 * Has methods for work with crashes analysis.
 */
public final class AvBasesCrashHandler {

    /**
     * Gets the dump file.
     *
     * @param norsaviaDir The directory where all SDK related files are stored.
     * @return The file.
     */
    public static File getDumpFile(File norsaviaDir) {
        // Uses the same bugreport subdirectory as crashFile in the constructor.
        File reportDir = new File(norsaviaDir, "bugreport");
        return new File(reportDir, "norsavia_dump.dmp");
    }

    public final SettingsStore storage;
    public final LocalStatus avStatus;
    public final File crashFile;
    public final boolean verbose;

    /**
     * Creates new instance.
     *
     * @param norsaviaDir Directory, where all SDK related files are stored.
     * @param settings  File with settings.
     * @param avStatus  File with AV status.
     */
    public AvBasesCrashHandler(File norsaviaDir, SettingsStore settings, LocalStatus avStatus) {
        // verbose defaults to false.
        this(norsaviaDir, settings, avStatus, false);
    }

    /**
     * Creates new instance.
     *
     * @param norsaviaDir Directory, where all SDK related files are stored.
     * @param settings  File with settings.
     * @param avStatus  File with AV status.
     * @param verbose   Verbose flag.
     */
    public AvBasesCrashHandler(File norsaviaDir, SettingsStore settings, LocalStatus avStatus, boolean verbose) {
        this.storage = settings;
        this.avStatus = avStatus;
        File reportDir = new File(norsaviaDir, "bugreport");
        this.crashFile = new File(reportDir, "bases_crash.info");
        this.verbose = verbose;
    }

    /**
     * Stays null until the first getCrashInfo call and is then reused for the handler's lifetime.
     */
    private CrashInfo crashInfo;

    /**
     * Resets crash count.
     * Sets AV Status to OK, if:
     * - App crash count is less than 3.
     * - Avbases status is not OK.
     */
    public final void resetCrashState() {
        final CrashInfo crashInfo = getCrashInfo(storage);

        // Only the regular count is reset; per-package counts survive. For example, with packages
        // at 1 and 2 crashes the maximum is 2, which is below 3, so the status is set back to OK.
        // A package at 3 crashes leaves the status unchanged.
        int appCrashCount = crashInfo.getMaxAppCrashCount();
        crashInfo.setRegularCrashCount(0);

        if (appCrashCount < 3) {
            if (avStatus.getAvEngineStatus() != ComponentStatus.OK) {
                avStatus.setAvEngineStatus(ComponentStatus.OK);
            }
        }

        // The state is saved even when the status was not changed, so the zeroed regular count is
        // always persisted.
        CrashInfo.save(storage, crashInfo);
    }

    /**
     * Reads the crash count from file.
     *
     * @return Crash count value.
     */
    public final int readCrashCount() {
        int crashes = 0;

        BufferedReader reader = null;
        try {
            // Only the first line is read, decoded with the platform default charset.
            reader =
                    new BufferedReader(new InputStreamReader(new FileInputStream(crashFile), Charset.defaultCharset()));
            String line = reader.readLine();
            if (null != line) {
                // A line such as "5" gives 5. A missing file (an IOException) or text that is not
                // an integer, such as " 5" or an empty line, leaves the result at 0.
                crashes = Integer.parseInt(line);
            }
        } catch (IOException | NumberFormatException ex) {
            // crash count stays 0
        } finally {
            IoUtils.closeQuietly(reader);
        }

        return crashes;
    }

    /**
     * Because of the cache, the settings argument is consulted only on the first call; later calls
     * return the same object whatever store is passed.
     */
    public final CrashInfo getCrashInfo(SettingsStore settings) {
        if (null == crashInfo) {
            crashInfo = CrashInfo.load(settings);
        }
        return crashInfo;
    }

    public static class CrashInfo implements Externalizable {
        private HashMap<String, AppData> mAppsData = new HashMap<>();
        private String mCurrentScanningPackage;
        private int mRegularCrashCount;
        private boolean mBasesReUnpacked;

        /**
         * Returns a new, empty CrashInfo when no bytes are stored or when deserialization fails
         * for any reason, so callers never get null.
         */
        public static CrashInfo load(SettingsStore settings) {
            CrashInfo crashInfo = null;
            final byte[] data = settings.getCrashInfoBytes();
            if (null != data) {
                try {
                    crashInfo = (CrashInfo) Helpers.deserialize(data);
                } catch (Exception e) {
                    // NOP
                }
            }

            return crashInfo != null ? crashInfo : new CrashInfo();
        }

        /**
         * An IOException during serialization or saving is swallowed, so a failed save leaves the
         * previous stored bytes in place.
         */
        public static void save(SettingsStore settings, CrashInfo crashInfo) {
            try {
                settings.setCrashInfoBytes(Helpers.serialize(crashInfo));
                settings.save();
            } catch (IOException e) {
                // NOP
            }
        }

        public boolean basesReUnpacked() {
            return mBasesReUnpacked;
        }

        public void clear() {
            mAppsData.clear();
            mCurrentScanningPackage = null;
            mRegularCrashCount = 0;
            mBasesReUnpacked = false;
        }

        public String getCurrentScanningPackage() {
            return mCurrentScanningPackage;
        }

        /**
         * Returns 0 when no package has recorded a crash.
         */
        int getMaxAppCrashCount() {
            int count = 0;
            for (Map.Entry<String, AppData> coreDataEntry : mAppsData.entrySet()) {
                if (coreDataEntry.getValue().mCrashCount > count) {
                    count = coreDataEntry.getValue().mCrashCount;
                }
            }
            return count;
        }

        /**
         * For example, a regular count of 4 and a highest per-package count of 2 gives 4.
         */
        public int getMaxCrashCount() {
            return Math.max(mRegularCrashCount, getMaxAppCrashCount());
        }

        public int getRegularCrashCount() {
            return mRegularCrashCount;
        }

        /**
         * A package seen for the first time gets a fresh entry starting at 0, so its count becomes
         * 1 after this call.
         */
        public void incrementCrashCountFor(String packageName) {
            AppData data = mAppsData.get(packageName);
            if (null == data) {
                data = new AppData();
                mAppsData.put(packageName, data);
            }

            ++data.mCrashCount;
        }

        @Override
        public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
            // The format version must be 1, matching the byte written first in writeExternal; any
            // other value aborts deserialization.
            final byte version = objectInput.readByte();
            if (version != 1) {
                throw new java.io.IOException("Failed to deserialize CrashInfo: wrong version: " + version);
            }

            mBasesReUnpacked = objectInput.readBoolean();
            // read and write carry a single byte, so only counts from 0 to 255 come back
            // unchanged; for example, 300 is restored as 44.
            mRegularCrashCount = objectInput.read();

            // The fields must be read in exactly the order writeExternal writes them.
            mCurrentScanningPackage = (String) objectInput.readObject();
            mAppsData = (HashMap<String, AppData>) objectInput.readObject();
        }

        /**
         * Removing the entry means the package's next crash starts counting again from 1.
         */
        public void resetCountForPackage(String packageName) {
            mAppsData.remove(packageName);
        }

        public void setBasesReUnpacked(boolean mBasesReUnpacked) {
            this.mBasesReUnpacked = mBasesReUnpacked;
        }

        public void setCurrentScanningPackage(String currentScanningPackage) {
            mCurrentScanningPackage = currentScanningPackage;
        }

        public void setRegularCrashCount(int crashes) {
            mRegularCrashCount = crashes;
        }

        @Override
        public void writeExternal(ObjectOutput objectOutput) throws IOException {
            // The order here defines the stored format: version, re-unpack flag, regular count,
            // scanning package, then the per-package map.
            objectOutput.writeByte(1); // version
            objectOutput.writeBoolean(mBasesReUnpacked);
            objectOutput.write(mRegularCrashCount);
            objectOutput.writeObject(mCurrentScanningPackage);
            objectOutput.writeObject(mAppsData);
        }

        /**
         * Externalizable deserialization needs the public no-argument constructor declared below.
         * The class stores one crash counter per package, written as a single byte, like the
         * regular count.
         */
        static class AppData implements Externalizable {

            public AppData() {
            }

            int mCrashCount;

            @Override
            public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
                mCrashCount = objectInput.read();
            }

            @Override
            public void writeExternal(ObjectOutput objectOutput) throws IOException {
                objectOutput.write(mCrashCount);
            }
        }
    }
}
