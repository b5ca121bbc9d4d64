/*
 * Holds the antivirus bases loaded by a native remote object and the summary built from them. load
 * builds a new instance, connects it, loads a folder and then installs it as the shared instance.
 * refreshInfo combines the native record count, date and flag with the local file size and the
 * cloud time into basesInfo. readFiles and readItems pull lists through the same command, flag,
 * data reply protocol. An instance made by getInstance has no native proxy, so its refreshInfo
 * does nothing.
 */
package com.norsavia.antivirus.impl;

import com.dorrarex.components.cloudinfo.CloudInfoService;
import com.dorrarex.components.io.IoUtils;
import com.norsavia.SdkSettings;
import com.norsavia.antivirus.BasesCacheMode;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.shared.FileChecksumIndex;
import com.norsavia.updater.AvComponents;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import norsavia.core.BaseItem;
import norsavia.core.FileHolder;
import norsavia.core.BasesInfo;
import norsavia.core.Helpers;
import norsavia.core.Identifiable;
import norsavia.core.PatternHolder;
import norsavia.core.RemoteFactory;
import norsavia.core.RemoteProxy;
import norsavia.core.RemotingCore;
import norsavia.core.RemotingHolder;
import norsavia.core.ScanConfig;
import norsavia.core.Transport;
import norsavia.core.TransportFactory;
import norsavia.core.ValueReader;
import norsavia.core.ValueStream;

public final class BasesStorage {
    /** Kind of a bases item, sent by its ordinal. */
    public enum ItemType {
        File,
        Folder
    }

    /**
     * Set lazily by getInstance or replaced by each call to load.
     */
    private static BasesStorage instance;

    private RemotingCore converter;
    private Transport module;
    private RemoteFactory classLoader;

    public RemoteProxy nativeScanner;

    /**
     * Written under the instance lock in loadFromFolder and read without it in totalFileSize,
     * hence volatile.
     */
    private volatile File basesFolder;
    public BasesInfo basesInfo;

    private BasesStorage() {
    }

    /**
     * Adds the lengths of top-level regular files whose names appear in the checksum index of the
     * folder; subfolders and unlisted files are skipped. For example, files a (10 bytes), b (20
     * bytes) and c (5 bytes), with a and c indexed, give 15. It returns 0 when no folder is set or
     * the folder cannot be listed.
     */
    private long totalFileSize() {
        if (this.basesFolder == null || basesFolder.listFiles() == null) {
            return 0;
        }

        long total = 0;
        FileChecksumIndex localFileList = new FileChecksumIndex(this.basesFolder.getAbsolutePath());
        for (File file : this.basesFolder.listFiles()) {
            if (!file.isDirectory()) {
                if (localFileList.contains(file.getName())) {
                    total += file.length();
                }
            }
        }
        return total;
    }

    /**
     * Does nothing until an instance exists, either from getInstance or from load.
     */
    public static void invalidate() {
        if (instance != null) {
            instance.refreshInfo();
        }
    }

    /**
     * Reads the file in 2048-byte chunks. An IOException gives 0, which cannot be told apart from
     * a real checksum of 0.
     */
    private static long computeCrc32(File file) {
        try (FileInputStream stream = new FileInputStream(file)) {
            CRC32 crc32 = new CRC32();

            byte[] buffer = new byte[2048];
            int bytesRead;
            while ((bytesRead = stream.read(buffer)) != -1) {
                crc32.update(buffer, 0, bytesRead);
            }

            return crc32.getValue();
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * May create an instance with no connection, folder or info.
     */
    public static synchronized BasesStorage getInstance() {
        if (instance == null) {
            instance = new BasesStorage();
        }
        return instance;
    }

    /**
     * Locked on the class. The new instance replaces the shared one even when loadFromFolder
     * returns an error reason. An IOException from connect propagates before the replacement, so
     * the previous instance stays.
     */
    public static synchronized String load(TransportFactory factory, String basesPath, Identifiable nativeHandle, int forFileSystemScan) throws IOException {
        String reported = null;
        BasesStorage scanner = new BasesStorage();
        scanner.converter = RemotingHolder.getInstance();

        scanner.module = factory.connect(nativeHandle.getIdentifier(), scanner.converter);
        scanner.classLoader = scanner.converter.startSession(scanner.module);
        scanner.nativeScanner = (RemoteProxy) scanner.classLoader.newRemoteObject("com.norsavia.antivirus.impl.BasesStorage");

        reported = scanner.loadFromFolder(new File(basesPath), forFileSystemScan, false);

        instance = scanner;
        return reported;
    }

    /**
     * Returns null only when the native code is 0. Otherwise it returns a config whose count holds
     * the code and whose entries hold messages: -2 with a fixed message when no reply arrives, -19
     * with "Unknown error", and any other code with the vector read from the reply.
     */
    private ScanConfig nativeLoad(String basesPath, int forFileSystemScan, boolean quotaMode) {
        // The manifest and stt names sent come from the main component named in the updater
        // components setting.
        AvComponents usedBaseset = AvComponents.getMainAvComponentFromComponentsString(SdkSettings.getInstance().getUpdaterComponentsIdAll());

        ValueStream channel = this.nativeScanner.getChannel();
        channel.write(0);
        channel.write(basesPath);
        channel.write(usedBaseset.getManifestName());
        channel.write(usedBaseset.getSttFileName());
        channel.write(forFileSystemScan);
        channel.write(quotaMode);

        ValueReader reader = channel.getReader();
        if (reader == null || !reader.readBoolean()) {
            ScanConfig config = new ScanConfig();
            config.count = -2;
            config.entries = new Vector<>();
            config.entries.add("Failed to get results from native");

            return config;
        }

        int code = reader.readInt();
        if (code == 0) {
            return null;
        }
        if (code == -19) {
            ScanConfig config = new ScanConfig();
            config.count = code;
            config.entries = new Vector<>();
            config.entries.add("Unknown error");
            return config;
        }

        ScanConfig config = new ScanConfig();
        config.count = code;
        try {
            //noinspection unchecked
            config.entries = (Vector<String>) reader.readVector();
        } catch (Exception e) {
            // describe the native library to help diagnose the failure
            ArrayList<String> extra = new ArrayList<>();
            // When the vector cannot be read, the entries get the native library's size and its
            // CRC as uppercase hex (for example, 255 becomes "FF"), or "Native: N/A", followed by
            // the exception message.
            String libPath = NorsaViaImpl.getInstance().getContext().getApplicationInfo().dataDir + "/lib/libapp_services.so";
            File lib = new File(libPath);

            if (lib.exists()) {
                long checksum = computeCrc32(lib);
                String crc = Long.toHexString(checksum).toUpperCase(Locale.getDefault());
                extra.add("FS: " + lib.length() + ", HASH: " + crc);
            } else {
                extra.add("Native: N/A");
            }
            extra.add("Err: " + e.getMessage());

            // Still null here when readVector threw before the assignment.
            if (config.entries == null) {
                config.entries = new Vector<>();
            }
            config.entries.addAll(extra);
        }

        return config;
    }

    /**
     * Clears the list first, then reads a count and that many strings and compiles each one. An
     * invalid expression throws and leaves the list partly filled.
     */
    private static void readPatterns(ValueReader reader, ArrayList<PatternHolder> patterns) {
        patterns.clear();

        int count = reader.readInt();
        patterns.ensureCapacity(count);

        for (int index = 0; index < count; index++) {
            PatternHolder item = new PatternHolder();
            item.pattern = Pattern.compile(reader.readString());
            patterns.add(item);
        }
    }

    /**
     * The reply must be read in this order: the record count, the date as seconds since the epoch
     * (1000 seconds gives 1000000 ms) and the flag. With no reply, basesInfo keeps its earlier
     * value.
     */
    private void refreshInfo() {
        if (this.nativeScanner == null) {
            return;
        }


        ValueStream channel = this.nativeScanner.getChannel();
        channel.write(2);

        ValueReader reader = channel.getReader();
        if (reader != null && reader.readBoolean()) {
            int records = reader.readInt();
            Date date = new Date(TimeUnit.SECONDS.toMillis(reader.readLong()));
            boolean notifyCloudOnAdd = reader.readBoolean();

            new CloudInfoService();
            // The cloud time is read for the service locator's native handle, not this storage's
            // handle.
            long cloudDate = CloudInfoService.getCloudInfoTime(ServiceLocator.getInstance().nativeHandle);

            this.basesInfo = new BasesInfo(date, records, totalFileSize(), cloudDate, notifyCloudOnAdd);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Helpers.releaseIfNotNull(this.nativeScanner);
            Helpers.releaseIfNotNull(this.classLoader);
            IoUtils.closeQuietly(this.module);
        } finally {
            super.finalize();
        }
    }

    /**
     * Gives -3 when no reply arrives. Info is refreshed only when the native code is 0.
     */
    public int setCacheMode(BasesCacheMode mode) {
        int modeCode = -3;

        ValueStream channel = this.nativeScanner.getChannel();
        channel.write(8);
        channel.write(mode.ordinal());

        ValueReader reader = channel.getReader();
        if (reader != null && reader.readBoolean()) {
            modeCode = reader.readInt();
        }

        if (modeCode == 0) {
            refreshInfo();
        }
        return modeCode;
    }

    /**
     * Returns null on success or an error reason. An existing folder is loaded natively and, on
     * success, the info is refreshed. An existing non-folder fails. A missing folder is created
     * and recorded, but a reason is still returned because nothing was loaded. A folder that
     * cannot be created gives "Cannot create dirs".
     */
    public String loadFromFolder(File folder, int forFileSystemScan, boolean quotaMode) {
        String reason = null;

        final File finalFolder = folder;
        synchronized (this) {
            if (folder.exists()) {
                if (folder.isDirectory()) {
                    this.basesFolder = finalFolder;

                    ScanConfig statistics = nativeLoad(folder.getAbsolutePath(), forFileSystemScan, quotaMode);
                    if (statistics != null && statistics.count != 0) {
                        // For example, count -2 with one entry gives "Cannot load bases: -2" and
                        // "Failed to get results from native" on the next line.
                        reason = "Cannot load bases: " + statistics.count;

                        for (String entry : statistics.entries) {
                            reason += "\n" + entry;
                        }
                    } else {
                        refreshInfo();
                    }
                } else {
                    reason = "Cannot load bases: " + folder;
                }
            } else if (folder.mkdirs()) {
                this.basesFolder = finalFolder;
                reason = "Cannot load bases: " + folder;
            } else {
                reason = "Cannot create dirs: " + folder;
            }

        }

        return reason;
    }

    /**
     * Returns false with the list untouched when no reply arrives. Otherwise it clears the list
     * and reads exactly the announced number of strings. Null strings are skipped but still
     * counted, so the list can end up shorter than the count.
     */
    public boolean readFiles(ArrayList<FileHolder> files) {
        ValueStream channel = this.nativeScanner.getChannel();
        channel.write(6);

        int lineNumber = 0;
        String line;

        ValueReader reader = channel.getReader();
        if (reader == null || !reader.readBoolean()) {
            return false;
        }

        files.clear();
        int fileCount = reader.readInt();
        files.ensureCapacity(fileCount);

        while (lineNumber < fileCount) {
            FileHolder item = new FileHolder();

            line = reader.readString();

            if (line != null) {
                item.file = new File(line);
                files.add(item);
            }
            lineNumber++;
        }

        return true;
    }

    /**
     * Each item is read as a type ordinal, a name, a path count and that many paths. The patterns
     * follow all items in the same reply, so the items must be read fully first.
     */
    public boolean readItems(ArrayList<BaseItem> items, ArrayList<PatternHolder> patterns) {
        ValueStream channel = this.nativeScanner.getChannel();
        channel.write(5);

        ValueReader reader = channel.getReader();
        if (reader == null || !reader.readBoolean()) {
            return false;
        }

        items.clear();
        int itemCount = reader.readInt();
        items.ensureCapacity(itemCount);
        for (int i = 0; i < itemCount; ++i) {
            BaseItem item = new BaseItem();
            // The ordinal must be 0 (File) or 1 (Folder); any other value throws
            // ArrayIndexOutOfBoundsException from the values() lookup.
            item.itemType = ItemType.values()[reader.readInt()];
            item.baseName = reader.readString();

            int subSectionCount = reader.readInt();
            // The paths list is assigned only when the count is positive, so an item with no paths
            // keeps whatever value BaseItem gives it.
            if (subSectionCount > 0) {
                item.paths = new ArrayList<>(subSectionCount);
            }
            int no = 0;

            while (no < subSectionCount) {
                item.paths.add(reader.readString());
                no++;
            }

            items.add(item);
        }
        readPatterns(reader, patterns);

        return true;
    }

}
