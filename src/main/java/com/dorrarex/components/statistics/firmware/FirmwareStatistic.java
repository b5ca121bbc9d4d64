package com.dorrarex.components.statistics.firmware;

/**
 * The device's firmware as the firmware statistics report it: build strings (UTF-8), root state
 * and the app-install settings (null when unknown).
 */
public final class FirmwareStatistic {
    public boolean mIsRooted;
    public byte[] mDeviceName;
    public byte[] mDisplay;
    public byte[] mFingerprint;
    public byte[] mId;
    public byte[] mManufacturer;
    public byte[] mModel;
    public byte[] mProduct;
    public byte[] mType;
    public byte[] mCodename;
    public byte[] mIncremental;
    public byte[] mRelease;
    Boolean thirdSources;
    Boolean verifyapps;
    Boolean verifyappsNew;
    Boolean verifyappsAdb;

    public void setThirdSources(Boolean thirdSources) {
        this.thirdSources = thirdSources;
    }

    public void setVerifyapps(Boolean verifyapps) {
        this.verifyapps = verifyapps;
    }

    public void setVerifyappsNew(Boolean verifyappsNew) {
        this.verifyappsNew = verifyappsNew;
    }

    public void setVerifyappsAdb(Boolean verifyappsAdb) {
        this.verifyappsAdb = verifyappsAdb;
    }
}
