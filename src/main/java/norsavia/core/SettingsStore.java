package norsavia.core;

/**
 * Typed slots reached through numbered accessors. Not every slot has both accessors: setLong9 has
 * no getter, and getBoolean1 to getBoolean3 have no setter except setBoolean1.
 */
public interface SettingsStore
{
    public abstract void save();

    public abstract String getString1();

    public abstract void setBytes1(byte[] paramArrayOfByte);

    public abstract byte[] getBytes1();

    public abstract String getString2();

    public abstract void setLong1(long paramLong);

    public abstract boolean getBoolean1();

    public abstract void setLong2(long paramLong);

    public abstract boolean getBoolean2();

    public abstract long getLong3();

    public abstract void setLong3(long paramLong);

    public abstract long getLong1();

    public abstract void setString1(String paramString);

    public abstract void setBytes2(byte[] paramArrayOfByte);

    public abstract byte[] getBytes2();

    public abstract void reset();

    public abstract void setLong4(long paramLong);

    public abstract boolean getBoolean3();

    public abstract long getLong2();

    public abstract long getLong4();

    public abstract void setLong5(long paramLong);

    public abstract void clear();

    public abstract long getLong5();

    public abstract void reset2();

    public abstract void setLong6(long paramLong);

    public abstract long getLong6();

    public abstract byte[] getBytes3();

    public abstract int getInt1();

    public abstract void setLong7(long paramLong);

    public abstract long getLong7();

    public abstract void setLong8(long paramLong);

    public abstract long getLong8();

    public abstract void setInt1(int paramInt);

    public abstract void setLong9(long paramLong);

    public abstract void setString2(String paramString);

    public abstract void setBoolean1(boolean paramBoolean);

    public abstract void setBytes3(byte[] paramArrayOfByte);

    public abstract void setBytes4(byte[] paramArrayOfByte);

    public abstract byte[] getBytes4();

    // Named views of the slots above and the values of the start and the restart alarm.
    default String getDeviceId() { return getString1(); }

    default void setDeviceId(String id) { setString2(id); }

    default String getBasesSource() { return getString2(); }

    default boolean isAlarmEnabled() { return getBoolean3(); }

    default void setEnabled(boolean enabled) { setBoolean1(enabled); }

    long getInstallTime();

    void setInstallTime(long time);

    boolean isRestartMarked();

    void markRestart();

    void registerRestart();

    void setLastElapsedRealtime(long time);

    void setLastCurrentTime(long time);

    // Named views of the slots above used by the antivirus side: bases crash info, the bases version and API level
    // recorded after an unpack (the version is the one read back as the ready bases version), UDS cleanup times.
    default byte[] getCrashInfoBytes() { return getBytes1(); }

    default void setCrashInfoBytes(byte[] data) { setBytes4(data); }

    default void setSdkVersion(String version) { setString1(version); }

    default void setAndroidApiLevel(int level) { setLong9(level); }

    default long getFirstInitTime() { return getInstallTime(); }

    default long getLastUdsCleanupTime() { return getLong4(); }

    default void setLastUdsCleanupTime(long time) { setLong5(time); }

    // Named views used by statistics, the fingerprint monitor and the Wi-Fi check: each pair reads and writes one slot.
    default byte[] getFingerprintHash() { return getBytes2(); }

    default void setFingerprintHash(byte[] hash) { setBytes1(hash); }

    default long getFingerprintCheckTime() { return getLong1(); }

    default void setFingerprintCheckTime(long time) { setLong2(time); }

    default long getLastDeviceInfoSendTime() { return getLong2(); }

    default void setLastDeviceInfoSendTime(long time) { setLong7(time); }

    default long getKsnQualitySendTime() { return getLong3(); }

    default void setKsnQualitySendTime(long time) { setLong8(time); }

    default long getLastWlipsSendTime() { return getLong5(); }

    default void setLastWlipsSendTime(long time) { setLong6(time); }

    default long getLastWifiCheckTime() { return getLong6(); }

    default void setLastWifiCheckTime(long time) { setLong3(time); }

    // The start period of the KSN quality and WLIPS reports counts from the first start.
    default long getKsnQualityRetryDelay() { return getFirstInitTime(); }

    default long getFirstStartTime() { return getFirstInitTime(); }

    default void setAddedPackages(byte[] packages) { setBytes3(packages); }

    long getStartTime();
}
