package norsavia.core;

import com.norsavia.license.LicenseSettings;
import com.norsavia.shared.iface.ServiceStateStorage;
import com.dorrarex.components.utils.StringUtils2;

import java.io.IOException;
import java.util.Arrays;

/**
 * Process-wide settings singleton. Every setter sets needsSave only when the value actually
 * changes, so save() writes to storage only when something differs. The fields are volatile so
 * other threads see the latest assignment; only save() is synchronized.
 */
public final class LicenseSettingsStore
  implements LicenseSettings, SettingsStore
{
  volatile byte[] activationData;
  volatile int licenseType;
  volatile long buildNumber;
  volatile long customerId;
  volatile long deadline;
  volatile long deviceTime;
  public volatile int errorCode;
  volatile long expiryTime;
  volatile int fileVersion;
  volatile long installTime;
  volatile byte[] keyData;
  volatile long lastChecked;
  volatile long lastRenewal;
  volatile long lastSync;
  volatile long lastUpdate;
  volatile long licenseEnd;
  public volatile long featureUsageStatLastSendDate;
  volatile long seedValue;
  volatile byte[] signature;
  volatile long startTime;
  volatile int statusCode;
  volatile int storageKind;
  volatile int retryCount;
  // Set whenever a value changes; cleared once the state has been written.
  public volatile boolean needsSave;
  private final ServiceStateStorage stateStorage;
  final VersionState stateHolder;
  private final SettingsSerializer serializer;
  volatile boolean active;
  volatile boolean autoRenew;
  public volatile boolean changedFlag;
  public volatile String localeTag;
  volatile boolean firstRun;
  volatile String hostAddress;
  public volatile boolean notifyEnabled;
  private static volatile LicenseSettingsStore instance;
  volatile String licenseKey;
  volatile long serialNumber;
  volatile String productName;
  volatile int mode;
  volatile boolean offlineAllowed;
  public volatile short priority;
  public volatile String sourceText;
  public volatile boolean enabled;
  public volatile boolean expired;
  volatile boolean verified;
  public volatile boolean trialFlag;
  volatile boolean autoUpdate;
  volatile byte[] vendorData;

  /**
   * Defaults are assigned before the read, so values that older stored data lacks keep them:
   * lastUpdate and deadline -1, sourceText empty, enabled and firstRun true.
   */
  private LicenseSettingsStore(ServiceStateStorage paramServiceStateStorage)
  {
    this.lastUpdate = -1L;
    this.serializer = new SettingsSerializer(this, (byte) 0);
    this.deadline = -1L;
    this.sourceText = "";
    this.enabled = true;
    this.firstRun = true;
    this.stateStorage = paramServiceStateStorage;
    // The serializer reads and writes stateHolder, so it must exist before the read below.
    this.stateHolder = new VersionState();
    // A failed read is ignored. Fields loaded before the failure keep their stored values and the
    // rest keep the defaults. Loading assigns fields directly, so needsSave stays false.
    try
    {
      this.stateStorage.read(this.serializer);
      return;
    }
    catch (IOException localIOException)
    {
    }
  }

  /**
   * Throws until init has run once.
   */
  public static LicenseSettingsStore getInstance()
  {
    if (instance != null)
      return instance;
    throw new IllegalStateException("init should be called before getSettings()");
  }

  /**
   * Double-checked locking on the volatile instance. Only the first call creates the store; later
   * calls are ignored, even with a different storage.
   */
  public static void init(ServiceStateStorage paramServiceStateStorage)
  {
    if (instance == null)
    {
      synchronized (LicenseSettingsStore.class)
      {
        if (instance == null)
          instance = new LicenseSettingsStore(paramServiceStateStorage);
        return;
      }
    }
  }

  @Override
  public final boolean getBoolean1()
  {
    return this.firstRun;
  }

  @Override
  public final boolean getBoolean2()
  {
    return this.active;
  }

  @Override
  public final boolean getBoolean3()
  {
    return this.enabled;
  }

  @Override
  public final byte[] getBytes1()
  {
    return this.vendorData;
  }

  @Override
  public final byte[] getBytes2()
  {
    return this.activationData;
  }

  @Override
  public final byte[] getBytes3()
  {
    return this.signature;
  }

  @Override
  public final byte[] getBytes4()
  {
    return this.keyData;
  }

  /**
   * Returns licenseKey, which setUserId sets; the getter and setter names do not pair up.
   */
  @Override
  public final String getDeviceKey()
  {
    return this.licenseKey;
  }

  @Override
  public final long getExpireDate()
  {
    return this.deadline;
  }

  @Override
  public final int getInt1()
  {
    return this.statusCode;
  }

  @Override
  public final long getLastOnlineCheck()
  {
    return this.lastUpdate;
  }

  @Override
  public final long getLastUpdate()
  {
    return this.deviceTime;
  }

  @Override
  public final long getLastValidated()
  {
    return this.lastChecked;
  }

  @Override
  public final long getLong1()
  {
    return this.serialNumber;
  }

  @Override
  public final long getLong2()
  {
    return this.customerId;
  }

  @Override
  public final long getLong3()
  {
    return this.lastRenewal;
  }

  @Override
  public final long getLong4()
  {
    return this.lastSync;
  }

  @Override
  public final long getLong5()
  {
    return this.licenseEnd;
  }

  @Override
  public final long getLong6()
  {
    return this.expiryTime;
  }

  @Override
  public final long getLong7()
  {
    return this.seedValue;
  }

  @Override
  public final long getLong8()
  {
    return this.buildNumber;
  }

  @Override
  public final String getServerUrl()
  {
    return this.productName;
  }

  @Override
  public final int getStatus()
  {
    return this.storageKind;
  }

  @Override
  public final String getString1()
  {
    return this.localeTag;
  }

  @Override
  public final String getString2()
  {
    return this.sourceText;
  }

  /**
   * A null hostAddress is reported as "", matching how save writes it. The value is set through
   * setActivationCode.
   */
  @Override
  public final String getUserId()
  {
    if (this.hostAddress == null)
      return "";
    return this.hostAddress;
  }

  @Override
  public final boolean isActivated()
  {
    return this.verified;
  }

  @Override
  public final boolean isOnline()
  {
    return this.offlineAllowed;
  }

  /**
   * An update is pending while active is on: reset2 turns it on, a finished update clears it.
   */
  public final boolean isUpdatePending()
  {
    return this.active;
  }

  public final void clearUpdatePending()
  {
    if (this.active)
    {
      this.active = false;
      this.needsSave = true;
    }
  }

  @Override
  public final void reset2()
  {
    if (!this.active)
    {
      this.active = true;
      this.needsSave = true;
    }
  }

  /**
   * needsSave is cleared only after a successful write, so a failed write is attempted again on
   * the next save().
   */
  @Override
  public final synchronized void save()
  {
    if (this.needsSave)
    {
      try
      {
        this.stateStorage.write(this.serializer);
        this.needsSave = false;
      }
      catch (IOException localIOException)
      {
      }
    }
  }

  @Override
  public final void setActivationCode(String paramString)
  {
    if (!StringUtils2.areEqual(this.hostAddress, paramString))
    {
      this.hostAddress = paramString;
      this.needsSave = true;
    }
  }

  @Override
  public final void setBoolean1(boolean paramBoolean)
  {
    if (this.enabled != paramBoolean)
    {
      this.enabled = paramBoolean;
      this.needsSave = true;
    }
  }

  /**
   * Arrays.equals compares contents, so an equal new array does not mark a change. The array is
   * stored as passed in. setBytes1 stores activationData, which getBytes2 returns; the numbered
   * getters and setters do not pair by number.
   */
  @Override
  public final void setBytes1(byte[] paramArrayOfByte)
  {
    if (!Arrays.equals(this.activationData, paramArrayOfByte))
    {
      this.activationData = paramArrayOfByte;
      this.needsSave = true;
    }
  }

  @Override
  public final void setBytes2(byte[] paramArrayOfByte)
  {
    if (!Arrays.equals(this.signature, paramArrayOfByte))
    {
      this.signature = paramArrayOfByte;
      this.needsSave = true;
    }
  }

  @Override
  public final void setBytes3(byte[] paramArrayOfByte)
  {
    if (!Arrays.equals(this.keyData, paramArrayOfByte))
    {
      this.keyData = paramArrayOfByte;
      this.needsSave = true;
    }
  }

  @Override
  public final void setBytes4(byte[] paramArrayOfByte)
  {
    if (!Arrays.equals(this.vendorData, paramArrayOfByte))
    {
      this.vendorData = paramArrayOfByte;
      this.needsSave = true;
    }
  }

  public final void setErrorCode(int paramInt)
  {
    if (this.errorCode != paramInt)
    {
      this.errorCode = paramInt;
      this.needsSave = true;
    }
  }

  @Override
  public final void setExpireDate(long paramLong)
  {
    if (this.deadline != paramLong)
    {
      this.deadline = paramLong;
      this.needsSave = true;
    }
  }

  @Override
  public final void setInstallTime(long paramLong)
  {
    if (this.installTime != paramLong)
    {
      this.installTime = paramLong;
      this.needsSave = true;
    }
  }

  @Override
  public final long getInstallTime()
  {
    return this.installTime;
  }

  @Override
  public final void setKey(String paramString)
  {
    if (!StringUtils2.areEqual(this.productName, paramString))
    {
      this.productName = paramString;
      this.needsSave = true;
    }
  }

  public final void setLastChecked(long paramLong)
  {
    if (this.lastChecked != paramLong)
    {
      this.lastChecked = paramLong;
      this.needsSave = true;
    }
  }

  /**
   * Stores deviceTime, which getLastUpdate returns.
   */
  @Override
  public final void setLastSync(long paramLong)
  {
    if (this.deviceTime != paramLong)
    {
      this.deviceTime = paramLong;
      this.needsSave = true;
    }
  }

  /**
   * startTime is persisted but has no getter here.
   */
  @Override
  public final void setLong1(long paramLong)
  {
    if (this.startTime != paramLong)
    {
      this.startTime = paramLong;
      this.needsSave = true;
    }
  }

  @Override
  public final void setLong2(long paramLong)
  {
    if (this.serialNumber != paramLong)
    {
      this.serialNumber = paramLong;
      this.needsSave = true;
    }
  }

  @Override
  public final void setLong3(long paramLong)
  {
    if (this.expiryTime != paramLong)
    {
      this.expiryTime = paramLong;
      this.needsSave = true;
    }
  }

  @Override
  public final void setLong5(long paramLong)
  {
    if (this.lastSync != paramLong)
    {
      this.lastSync = paramLong;
      this.needsSave = true;
    }
  }

  @Override
  public final void setLong6(long paramLong)
  {
    if (this.licenseEnd != paramLong)
    {
      this.licenseEnd = paramLong;
      this.needsSave = true;
    }
  }

  @Override
  public final void setLong7(long paramLong)
  {
    if (this.customerId != paramLong)
    {
      this.customerId = paramLong;
      this.needsSave = true;
    }
  }

  @Override
  public final void setLong8(long paramLong)
  {
    if (this.lastRenewal != paramLong)
    {
      this.lastRenewal = paramLong;
      this.needsSave = true;
    }
  }

  @Override
  public final void setLong9(long paramLong)
  {
    if (this.buildNumber != paramLong)
    {
      this.buildNumber = paramLong;
      this.needsSave = true;
    }
  }

  public final void setMode(int paramInt)
  {
    if (this.mode != paramInt)
    {
      this.mode = paramInt;
      this.needsSave = true;
    }
  }

  public final void setNotifyEnabled(boolean paramBoolean)
  {
    if (this.notifyEnabled != paramBoolean)
    {
      this.notifyEnabled = paramBoolean;
      this.needsSave = true;
    }
  }

  public final void setOfflineAllowed(boolean paramBoolean)
  {
    if (this.offlineAllowed != paramBoolean)
    {
      this.offlineAllowed = paramBoolean;
      this.needsSave = true;
    }
  }

  @Override
  public final void setStatus(int paramInt)
  {
    if (this.storageKind != paramInt)
    {
      this.storageKind = paramInt;
      this.needsSave = true;
    }
  }

  public final void setStatusCodeTwo()
  {
    if (this.statusCode != 2)
    {
      this.statusCode = 2;
      this.needsSave = true;
    }
  }

  @Override
  public final void setString1(String paramString)
  {
    if (!StringUtils2.areEqual(this.sourceText, paramString))
    {
      this.sourceText = paramString;
      this.needsSave = true;
    }
  }

  @Override
  public final void setString2(String paramString)
  {
    if (!StringUtils2.areEqual(this.localeTag, paramString))
    {
      this.localeTag = paramString;
      this.needsSave = true;
    }
  }

  @Override
  public final void setUserId(String paramString)
  {
    if (!StringUtils2.areEqual(this.licenseKey, paramString))
    {
      this.licenseKey = paramString;
      this.needsSave = true;
    }
  }

  /**
   * Stores lastUpdate, which getLastOnlineCheck returns; it is -1 until set or loaded.
   */
  @Override
  public final void setValidUntil(long paramLong)
  {
    if (this.lastUpdate != paramLong)
    {
      this.lastUpdate = paramLong;
      this.needsSave = true;
    }
  }

  public final void setVerified(boolean paramBoolean)
  {
    if (this.verified != paramBoolean)
    {
      this.verified = paramBoolean;
      this.needsSave = true;
    }
  }

  /**
   * firstRun starts true and is returned by getBoolean1; this only ever clears it.
   */
  public final void clearPulse()
  {
    if (this.firstRun)
    {
      this.firstRun = false;
      this.needsSave = true;
    }
  }

  // The restart alarm's marks and clocks (AlarmScheduler).
  volatile boolean restartMarked;
  volatile int restartCount;
  volatile long lastElapsedRealtime;
  volatile long lastCurrentTime;

  @Override
  public final boolean isRestartMarked()
  {
    return this.restartMarked;
  }

  @Override
  public final void markRestart()
  {
    this.restartMarked = true;
  }

  @Override
  public final void registerRestart()
  {
    this.restartMarked = false;
    this.restartCount++;
  }

  @Override
  public final void setLastElapsedRealtime(long paramLong)
  {
    this.lastElapsedRealtime = paramLong;
  }

  @Override
  public final void setLastCurrentTime(long paramLong)
  {
    this.lastCurrentTime = paramLong;
  }

  // The licence state's first run, the sync flag and the slots without a named caller.
  @Override
  public final void setFirstRun(boolean paramBoolean)
  {
    if (this.firstRun != paramBoolean)
    {
      this.firstRun = paramBoolean;
      this.needsSave = true;
    }
  }

  @Override
  public final void setFirstRunTime(long paramLong)
  {
    setLong1(paramLong);
  }

  @Override
  public final long getStartTime()
  {
    return this.startTime;
  }

  @Override
  public final void setSyncEnabled(boolean paramBoolean)
  {
    if (this.autoRenew != paramBoolean)
    {
      this.autoRenew = paramBoolean;
      this.needsSave = true;
    }
  }

  @Override
  public final void setInt1(int paramInt)
  {
    if (this.statusCode != paramInt)
    {
      this.statusCode = paramInt;
      this.needsSave = true;
    }
  }

  @Override
  public final void setLong4(long paramLong)
  {
    setLong5(paramLong);
  }

  /**
   * Drops the stored app list and marks it as the current (version 2) layout.
   */
  @Override
  public final void reset()
  {
    setBytes3(null);
    setStatusCodeTwo();
  }

  @Override
  public final void clear()
  {
    setActivationCode("");
    setValidUntil(-1L);
  }
}
