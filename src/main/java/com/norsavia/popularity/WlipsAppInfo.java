/*
 * Keeps a list of per-package records in a SettingsStore as Java-serialized bytes, each record
 * holding two 16-byte digests, a two-bit flag word, three role booleans and a packed permission
 * long. addPackage first loads the current list through getAddedPackages, appends one new record,
 * then serializes the whole list, stores the bytes and saves the store. getAddedPackages
 * deserializes a list only when the store's getInt1 value is positive; otherwise it clears the
 * bytes, resets and saves the store, and returns an empty list. Each record writes a leading
 * version int of 2 in writeExternal, and readExternal accepts versions 1 and 2.
 */
package com.norsavia.popularity;

import com.dorrarex.components.io.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import norsavia.core.SettingsStore;

public class WlipsAppInfo implements Externalizable {
    private final byte[] mApkMd5;
    private final byte[] mDexMd5;
    /**
     * Bit 0 marks a system app and bit 1 an updated system app, so a record with both set holds 3.
     */
    private int mFlags;
    private boolean mAppDeviceAdmin;
    private boolean mAppDefaultSmsManager;
    private boolean mAppUsesAccessibilityServices;
    private long mApkPermissions;

    // Deserialization only
    public WlipsAppInfo() {
        // Externalizable needs this public no-arg constructor; the arrays are pre-sized to 16 so
        // readExternal can fill them in place.
        mApkMd5 = new byte[16];
        mDexMd5 = new byte[16];
    }

    public WlipsAppInfo(final byte[] apkMd5, final byte[] dexMd5, final boolean isSystemApp,
                        final boolean isUpdatedSystemApp, final boolean appDeviceAdmin,
                        final boolean appDefaultSmsManager,
                        final boolean appUsesAccessibilityServices, final long apkPermissions) {
        // Both digests must be exactly 16 bytes, the size readExternal reads back; a null array
        // fails here with a NullPointerException from the length access.
        if (apkMd5.length != 16 || dexMd5.length != 16) {
            throw new RuntimeException("Invalid array size");
        }

        // The caller's arrays are kept without copying, so later changes to them show through the
        // getters.
        mApkMd5 = apkMd5;
        mDexMd5 = dexMd5;

        if (isSystemApp) {
            mFlags |= 1;
        }
        if (isUpdatedSystemApp) {
            mFlags |= 1 << 1;
        }

        mAppDeviceAdmin = appDeviceAdmin;
        mAppDefaultSmsManager = appDefaultSmsManager;
        mAppUsesAccessibilityServices = appUsesAccessibilityServices;
        mApkPermissions = apkPermissions;
    }

    public static void addPackage(final SettingsStore settings, final byte[] apkMd5,
                                  final byte[] dexMd5, final boolean isSystemApp,
                                  final boolean isUpdatedSystemApp, final boolean appDeviceAdmin,
                                  final boolean appDefaultSmsManager,
                                  final boolean appUsesAccessibilityServices,
                                  final long apkPermissions) {
        // The stored list is copied before the add, so the new record is appended after everything
        // already saved; if reading fails the copy is empty and only the new record is written.
        List<WlipsAppInfo> appInfo = new ArrayList<WlipsAppInfo>(getAddedPackages(settings));
        appInfo.add(new WlipsAppInfo(apkMd5, dexMd5, isSystemApp, isUpdatedSystemApp,
                appDeviceAdmin, appDefaultSmsManager, appUsesAccessibilityServices,
                apkPermissions));

        // Any value other than 2 makes the store reset before the new bytes are set.
        final int settingsVersion = settings.getInt1();
        if (settingsVersion == 2) {
            //no action
        } else {
            settings.reset();
        }

        ByteArrayOutputStream output = null;
        ObjectOutputStream objectOutput = null;
        try {
            output = new ByteArrayOutputStream();
            objectOutput = new ObjectOutputStream(output);

            // The whole ArrayList goes out in one call, and each element is written through
            // writeExternal.
            objectOutput.writeObject(appInfo);

            // If serialization throws, setBytes3 is skipped, but the finally block still closes
            // both streams and saves the store.
            settings.setBytes3(output.toByteArray());
        } catch (IOException ignored) {
        } finally {
            IoUtils.closeQuietly(objectOutput);
            IoUtils.closeQuietly(output);

            settings.save();
        }
    }

    public static List<WlipsAppInfo> getAddedPackages(final SettingsStore settings) {
        List<WlipsAppInfo> result = new ArrayList<WlipsAppInfo>();

        final int settingsVersion = settings.getInt1();

        // Zero or a negative value means no list is kept: the bytes are cleared, the store reset
        // and saved, and an empty list returned.
        if (settingsVersion > 0) {
            try {
                byte[] backupData = settings.getBytes4();
                // Missing bytes, or a read that throws, leave the result empty rather than
                // failing.
                if (backupData != null) {
                    ObjectInputStream objectInput =
                            new ObjectInputStream(new ByteArrayInputStream(backupData));

                    //noinspection unchecked
                    List<WlipsAppInfo> input = (ArrayList<WlipsAppInfo>) objectInput.readObject();
                    result.addAll(input);
                }
            } catch (IOException ignored) {
            } catch (ClassNotFoundException ignored) {
            }
        } else {
            settings.setBytes3(null);
            settings.reset();
            settings.save();
        }

        return result;
    }

    public byte[] getDexMd5() {
        return mDexMd5;
    }

    public byte[] getApkMd5() {
        return mApkMd5;
    }

    /**
     * Tests bit 0 of mFlags, set by the constructor or restored by readExternal.
     */
    public boolean isSystemApp() {
        return (mFlags & 1) != 0;
    }

    public boolean isUpdatedSystemApp() {
        return (mFlags & (1 << 1)) != 0;
    }

    public boolean isAppDeviceAdmin() {
        return mAppDeviceAdmin;
    }

    public boolean isAppDefaultSmsManager() {
        return mAppDefaultSmsManager;
    }

    public boolean isAppUsesAccessibilityServices() {
        return mAppUsesAccessibilityServices;
    }

    public long getPackedAppDynamicPermissions() {
        return mApkPermissions;
    }


    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        // The version comes first so readExternal can pick the field layout; the writes below must
        // stay in the same order as the version 2 case reads them.
        output.writeInt(2);

        output.write(mApkMd5);
        output.write(mDexMd5);
        output.writeInt(mFlags);

        // since structure version 2
        output.writeBoolean(mAppDeviceAdmin);
        output.writeBoolean(mAppDefaultSmsManager);
        output.writeBoolean(mAppUsesAccessibilityServices);
        output.writeLong(mApkPermissions);

        // Add new fields only here and increment version number
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        final int version = objectInput.readInt();

        switch (version) {
            case 2:
                // Fills the pre-sized 16-byte arrays in place, in the same order as the two digest
                // writes.
                objectInput.read(mApkMd5);
                objectInput.read(mDexMd5);
                mFlags = objectInput.readInt();
                mAppDeviceAdmin = objectInput.readBoolean();
                mAppDefaultSmsManager = objectInput.readBoolean();
                mAppUsesAccessibilityServices = objectInput.readBoolean();
                mApkPermissions = objectInput.readLong();
                // notice: no fall through
                break;

            // Version 1 data leaves the three booleans false and the permissions zero, the
            // defaults of a record built by the no-arg constructor.
            case 1:
                // version 1 lacks the fields added in version 2
                objectInput.read(mApkMd5);
                objectInput.read(mDexMd5);
                mFlags = objectInput.readInt();
                break;

            // Version 0 and any unknown version both throw, and the message tells the two cases
            // apart.
            case 0:
                // Fall-through: version 0 is not supported
            default:
                throw new RuntimeException(version == 0 ? "Unsupported WlipsAppInfo version: " +
                        version : "Unknown WlipsAppInfo version: " + version);
        }
    }
}
