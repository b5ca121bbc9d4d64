package com.norsavia.updater;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

import norsavia.core.Helpers;
import norsavia.core.SettingsStore;

public class AvBasesCrashHandler$CrashInfo implements Externalizable {
    private HashMap<String, AvBasesCrashHandler$CrashInfo$AppData> mAppsData = new HashMap<>();
    private String mCurrentScanningPackage;
    private int mRegularCrashCount;
    private boolean mBasesReUnpacked;

    /**
     * Never returns null: an empty instance is returned when no bytes are stored or they fail to
     * deserialize, e.g. a version other than 1.
     */
    public static AvBasesCrashHandler$CrashInfo load(SettingsStore settings) {
        AvBasesCrashHandler$CrashInfo crashInfo = null;
        final byte[] data = settings.getCrashInfoBytes();
        if (null != data) {
            try {
                crashInfo = (AvBasesCrashHandler$CrashInfo) Helpers.deserialize(data);
            } catch (Exception e) {
                // NOP
            }
        }

        return crashInfo != null ? crashInfo : new AvBasesCrashHandler$CrashInfo();
    }

    /**
     * Serialization or save failures are dropped, so the caller gets no signal that nothing was
     * persisted.
     */
    public static void save(SettingsStore settings, AvBasesCrashHandler$CrashInfo crashInfo) {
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
     * Returns 0 when no app has a recorded crash.
     */
    int getMaxAppCrashCount() {
        int count = 0;
        for (Map.Entry<String, AvBasesCrashHandler$CrashInfo$AppData> coreDataEntry : mAppsData.entrySet()) {
            if (coreDataEntry.getValue().mCrashCount > count) {
                count = coreDataEntry.getValue().mCrashCount;
            }
        }
        return count;
    }

    public int getMaxCrashCount() {
        return Math.max(mRegularCrashCount, getMaxAppCrashCount());
    }

    public int getRegularCrashCount() {
        return mRegularCrashCount;
    }

    /**
     * A missing entry is created at 0, so the first call leaves the count at 1.
     */
    public void incrementCrashCountFor(String packageName) {
        AvBasesCrashHandler$CrashInfo$AppData data = mAppsData.get(packageName);
        if (null == data) {
            data = new AvBasesCrashHandler$CrashInfo$AppData();
            mAppsData.put(packageName, data);
        }

        ++data.mCrashCount;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        // The read order must match writeExternal exactly: version byte, flag, count byte,
        // package, map.
        final byte version = objectInput.readByte();
        if (version != 1) {
            throw new java.io.IOException("Failed to deserialize CrashInfo: wrong version: " + version);
        }

        mBasesReUnpacked = objectInput.readBoolean();
        // One byte, so the count read back is 0 to 255.
        mRegularCrashCount = objectInput.read();

        mCurrentScanningPackage = (String) objectInput.readObject();
        mAppsData = (HashMap<String, AvBasesCrashHandler$CrashInfo$AppData>) objectInput.readObject();
    }

    /**
     * Removing the entry has the same effect as a zero count for getMaxAppCrashCount.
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
        // Change this value and the check in readExternal together whenever the layout changes.
        objectOutput.writeByte(1); // version
        objectOutput.writeBoolean(mBasesReUnpacked);
        // Only the low 8 bits of the count are written.
        objectOutput.write(mRegularCrashCount);
        objectOutput.writeObject(mCurrentScanningPackage);
        objectOutput.writeObject(mAppsData);
    }
}
