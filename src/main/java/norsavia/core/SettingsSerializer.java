package norsavia.core;

import com.norsavia.shared.iface.ServiceState;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Fields carry no tags. Every read in load must match the write order in save exactly, or every
 * later field is misread.
 */
final class SettingsSerializer
  implements ServiceState
{
  private LicenseSettingsStore settings;

  private SettingsSerializer(LicenseSettingsStore paramLicenseSettingsStore)
  {
    this.settings = paramLicenseSettingsStore;
  }

  /**
   * The byte argument is ignored.
   */
  SettingsSerializer(LicenseSettingsStore paramLicenseSettingsStore, byte paramByte)
  {
    this(paramLicenseSettingsStore);
  }

  // Writes a marker byte, the length and, for non-empty data, its hash followed by the bytes.
  private static void writeBytes(DataOutputStream paramDataOutputStream, byte[] paramArrayOfByte)
    throws IOException
  {
    paramDataOutputStream.writeByte(42);
    int i;
    if (paramArrayOfByte == null)
      i = 0;
    else
      i = paramArrayOfByte.length;
    paramDataOutputStream.writeInt(i);
    if (i > 0)
    {
      // readBytes recomputes Arrays.hashCode to detect corrupted contents. Both null and an empty
      // array are written as marker plus length 0 and are read back as null.
      paramDataOutputStream.writeInt(Arrays.hashCode(paramArrayOfByte));
      paramDataOutputStream.write(paramArrayOfByte, 0, i);
    }
  }

  /**
   * Returns null for a length of zero or less. A wrong marker or hash mismatch throws IOException.
   * A failed allocation for a huge length is rethrown as "Bad format".
   */
  private static byte[] readBytes(DataInputStream paramDataInputStream)
    throws IOException
  {
    if (paramDataInputStream.readByte() != 42)
      throw new IOException("Data corrupted");
    int i = paramDataInputStream.readInt();
    byte[] arrayOfByte = null;
    if (i > 0)
    {
      int j = paramDataInputStream.readInt();
      try
      {
        arrayOfByte = new byte[i];
        paramDataInputStream.read(arrayOfByte, 0, i);
      }
      catch (Throwable localThrowable)
      {
        throw new IOException("Bad format", localThrowable);
      }
      if (Arrays.hashCode(arrayOfByte) != j)
        throw new IOException("Data corrupted");
    }
    return arrayOfByte;
  }

  @Override
  public final void load(InputStream paramInputStream)
    throws IOException
  {
    BufferedInputStream localBufferedInputStream = new BufferedInputStream(paramInputStream);
    // reset() can only rewind if stateHolder.load consumed at most these 200 bytes.
    localBufferedInputStream.mark(200);
    this.settings.stateHolder.load(localBufferedInputStream);
    // Data without a version header is read again from the start.
    if (this.settings.stateHolder.version == 0)
      localBufferedInputStream.reset();
    DataInputStream localDataInputStream = new DataInputStream(localBufferedInputStream);
    // These base fields are always present. Each later group is read only if the stored version
    // has it; otherwise those fields keep their constructor defaults.
    this.settings.verified = localDataInputStream.readBoolean();
    this.settings.lastChecked = localDataInputStream.readLong();
    this.settings.deviceTime = localDataInputStream.readLong();
    this.settings.lastUpdate = localDataInputStream.readLong();
    this.settings.deadline = localDataInputStream.readLong();
    this.settings.hostAddress = localDataInputStream.readUTF();
    this.settings.licenseKey = localDataInputStream.readUTF();
    this.settings.buildNumber = localDataInputStream.readLong();
    VersionState localVersionState = this.settings.stateHolder;
    DottedVersion localDottedVersion = new DottedVersion(localVersionState.versionName);
    // Values added in later versions are only present when the stored version has them.
    if (localDottedVersion.isAtLeast(4, 4, 0, 0))
    {
      this.settings.serialNumber = localDataInputStream.readLong();
      this.settings.offlineAllowed = localDataInputStream.readBoolean();
      this.settings.keyData = readBytes(localDataInputStream);
    }
    if (localDottedVersion.isAtLeast(4, 5, 0, 0))
    {
      this.settings.localeTag = localDataInputStream.readUTF();
      // A stored localeTag that Md5Validator rejects is replaced by "".
      if (!Md5Validator.isValidMd5(this.settings.localeTag))
        this.settings.localeTag = "";
      this.settings.productName = localDataInputStream.readUTF();
      this.settings.active = localDataInputStream.readBoolean();
      this.settings.startTime = localDataInputStream.readLong();
      this.settings.lastSync = localDataInputStream.readLong();
      this.settings.licenseEnd = localDataInputStream.readLong();
      this.settings.sourceText = localDataInputStream.readUTF();
    }
    if (localDottedVersion.isAtLeast(4, 6, 0, 0))
    {
      this.settings.licenseType = localDataInputStream.readInt();
      this.settings.retryCount = localDataInputStream.readInt();
      // The value is read and discarded; save writes 0 here.
      localDataInputStream.readLong();
    }
    if (localDottedVersion.isAtLeast(4, 7, 0, 0))
      this.settings.enabled = localDataInputStream.readBoolean();
    if (localDottedVersion.isAtLeast(4, 8, 0, 0))
    {
      this.settings.autoRenew = localDataInputStream.readBoolean();
      this.settings.featureUsageStatLastSendDate = localDataInputStream.readLong();
      this.settings.storageKind = localDataInputStream.readInt();
      this.settings.seedValue = localDataInputStream.readLong();
      this.settings.mode = localDataInputStream.readInt();
    }
    if (localDottedVersion.isAtLeast(4, 9, 0, 0))
    {
      // Discarded; save writes a 0 short here.
      localDataInputStream.readShort();
      this.settings.fileVersion = localDataInputStream.readInt();
      this.settings.autoUpdate = localDataInputStream.readBoolean();
    }
    if (localDottedVersion.isAtLeast(4, 10, 0, 0))
    {
      this.settings.lastRenewal = localDataInputStream.readLong();
      this.settings.statusCode = localDataInputStream.readInt();
    }
    if (localDottedVersion.isAtLeast(4, 11, 0, 0))
    {
      this.settings.signature = readBytes(localDataInputStream);
      this.settings.vendorData = readBytes(localDataInputStream);
      this.settings.changedFlag = localDataInputStream.readBoolean();
    }
    if (localDottedVersion.isAtLeast(4, 13, 1, 0))
    {
      this.settings.trialFlag = localDataInputStream.readBoolean();
      this.settings.expired = localDataInputStream.readBoolean();
      // This long and the byte block below are discarded; save writes 0 and an empty block.
      localDataInputStream.readLong();
      readBytes(localDataInputStream);
      // Within 4.13.1, notifyEnabled is present only when the fourth component is at least 361.
      if (localDottedVersion.isAtLeast(4, 13, 1, 361))
        this.settings.notifyEnabled = localDataInputStream.readBoolean();
    }
    if (localDottedVersion.isAtLeast(4, 14, 0, 0))
    {
      this.settings.expiryTime = localDataInputStream.readLong();
      this.settings.activationData = readBytes(localDataInputStream);
    }
    if (localDottedVersion.isAtLeast(4, 15, 0, 0))
      this.settings.firstRun = localDataInputStream.readBoolean();
    if (localDottedVersion.isAtLeast(5, 3, 0, 0))
    {
      this.settings.customerId = localDataInputStream.readLong();
      this.settings.errorCode = localDataInputStream.readInt();
    }
    if (localDottedVersion.isAtLeast(5, 8, 0, 0))
      this.settings.installTime = localDataInputStream.readLong();
  }

  /**
   * Always writes the full newest layout, with placeholders where load discards values, so every
   * group stays at a fixed offset for any reader version.
   */
  @Override
  public final void save(OutputStream paramOutputStream)
    throws IOException
  {
    // The header comes first; load reads it back the same way to decide which groups follow.
    this.settings.stateHolder.save(paramOutputStream);
    DataOutputStream localDataOutputStream = new DataOutputStream(paramOutputStream);
    localDataOutputStream.writeBoolean(this.settings.verified);
    localDataOutputStream.writeLong(this.settings.lastChecked);
    localDataOutputStream.writeLong(this.settings.deviceTime);
    localDataOutputStream.writeLong(this.settings.lastUpdate);
    localDataOutputStream.writeLong(this.settings.deadline);
    String str1;
    // writeUTF throws on null, so null strings are written as "". Strings whose encoding exceeds
    // 65535 bytes make writeUTF throw.
    if (this.settings.hostAddress == null)
      str1 = "";
    else
      str1 = this.settings.hostAddress;
    localDataOutputStream.writeUTF(str1);
    String str2;
    if (this.settings.licenseKey == null)
      str2 = "";
    else
      str2 = this.settings.licenseKey;
    localDataOutputStream.writeUTF(str2);
    localDataOutputStream.writeLong(this.settings.buildNumber);
    localDataOutputStream.writeLong(this.settings.serialNumber);
    localDataOutputStream.writeBoolean(this.settings.offlineAllowed);
    writeBytes(localDataOutputStream, this.settings.keyData);
    String str3;
    if (this.settings.localeTag == null)
      str3 = "";
    else
      str3 = this.settings.localeTag;
    localDataOutputStream.writeUTF(str3);
    String str4;
    if (this.settings.productName == null)
      str4 = "";
    else
      str4 = this.settings.productName;
    localDataOutputStream.writeUTF(str4);
    localDataOutputStream.writeBoolean(this.settings.active);
    localDataOutputStream.writeLong(this.settings.startTime);
    localDataOutputStream.writeLong(this.settings.lastSync);
    localDataOutputStream.writeLong(this.settings.licenseEnd);
    String str5;
    if (this.settings.sourceText == null)
      str5 = "";
    else
      str5 = this.settings.sourceText;
    localDataOutputStream.writeUTF(str5);
    localDataOutputStream.writeInt(this.settings.licenseType);
    localDataOutputStream.writeInt(this.settings.retryCount);
    localDataOutputStream.writeLong(0L);
    localDataOutputStream.writeBoolean(this.settings.enabled);
    localDataOutputStream.writeBoolean(this.settings.autoRenew);
    localDataOutputStream.writeLong(this.settings.featureUsageStatLastSendDate);
    localDataOutputStream.writeInt(this.settings.storageKind);
    localDataOutputStream.writeLong(this.settings.seedValue);
    localDataOutputStream.writeInt(this.settings.mode);
    localDataOutputStream.writeShort(0);
    localDataOutputStream.writeInt(this.settings.fileVersion);
    localDataOutputStream.writeBoolean(this.settings.autoUpdate);
    localDataOutputStream.writeLong(this.settings.lastRenewal);
    localDataOutputStream.writeInt(this.settings.statusCode);
    writeBytes(localDataOutputStream, this.settings.signature);
    writeBytes(localDataOutputStream, this.settings.vendorData);
    localDataOutputStream.writeBoolean(this.settings.changedFlag);
    localDataOutputStream.writeBoolean(this.settings.trialFlag);
    localDataOutputStream.writeBoolean(this.settings.expired);
    localDataOutputStream.writeLong(0L);
    // null writes only the marker and a zero length.
    writeBytes(localDataOutputStream, null);
    localDataOutputStream.writeBoolean(this.settings.notifyEnabled);
    localDataOutputStream.writeLong(this.settings.expiryTime);
    writeBytes(localDataOutputStream, this.settings.activationData);
    localDataOutputStream.writeBoolean(this.settings.firstRun);
    localDataOutputStream.writeLong(this.settings.customerId);
    localDataOutputStream.writeInt(this.settings.errorCode);
    localDataOutputStream.writeLong(this.settings.installTime);
  }
}
