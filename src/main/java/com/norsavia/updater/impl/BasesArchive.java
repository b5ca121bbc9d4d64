package com.norsavia.updater.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.shared.Architecture;
import com.norsavia.shared.FileChecksumIndex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norsavia.core.BaseUpdater;
import norsavia.core.BasesArchiveHandler;
import norsavia.core.BasesUnpackHandler;
import norsavia.core.BasesUpdateHandler;
import norsavia.core.ComponentPaths;
import norsavia.core.Lib;

public final class BasesArchive {
    /**
     * Fixed order: update handler first, unpack handler second; unpack and init both walk the list
     * in this order.
     */
    private static final List<BasesArchiveHandler> handlers;

    static {

        Lib lib = new Lib();

        handlers = new ArrayList<>();
        handlers.add(new BasesUpdateHandler());
        handlers.add(new BasesUnpackHandler());
    }

    /**
     * Static-only holder; never instantiated.
     */
    private BasesArchive() {

    }

    /**
     * Unpacks bases archive into directory.
     *
     * @param archiveRes     Archive with bases id.
     * @param folder      Destination folder for antivirus bases.
     * @param entriesType Type of entries to unpack.
     * @param basesVersion Bases version (string)
     */
    public static void unpack(Context context, int archiveRes, File folder, UnpackEntriesType entriesType, String basesVersion, boolean useCache) throws IOException {
        // Each handler gets the entries type returned by the one before it, so the last handler's
        // result picks what is unpacked.
        Iterator<BasesArchiveHandler> iterator = handlers.iterator();
        UnpackEntriesType currentEntries = entriesType;

        while (iterator.hasNext()) {
            BasesArchiveHandler handler = iterator.next();
            currentEntries = handler.unpack(folder, currentEntries, useCache);
        }

        // A path that exists as a regular file fails this check, and mkdirs then fails too, so an
        // IOException is thrown before the archive is opened.
        boolean folderExist = folder.exists() && folder.isDirectory();

        if (!folderExist && !folder.mkdirs()) {
            throw new IOException("Failed to create destination folder: " + folder.getAbsolutePath());
        }

        // The ABI is turned into an integer code before any file is written, so an unsupported ABI
        // throws IllegalStateException and leaves the folder untouched.
        int archi;
        Architecture.ArchAbi abi = Architecture.getAbi();
        switch (abi) {
            case Arm64:
                archi = 1;
                break;
            case Arm:
            case Armv7:
                archi = 0;
                break;
            case X86:
                archi = 2;
                break;
            case X64:
                archi = 3;
                break;
            default:
                throw new IllegalStateException("Unsupported architecture: " + abi);
        }


        String[] keep = null;
        int[] hashes = null;
        String[] filesToBackup = null;

        boolean files_del = false;
        // An empty or null basesVersion, or one equal to the needed version, leaves keep, hashes
        // and filesToBackup null, and nothing is deleted afterwards.
        if (!TextUtils.isEmpty(basesVersion) && !"5.8.0.110".equals(basesVersion)) {
            files_del = true;

            FileChecksumIndex index = new FileChecksumIndex(folder);
            Map<String, Long> checksums = index.getChecksums();
            if (checksums.size() > 0) {
                keep = new String[checksums.size()];
                hashes = new int[checksums.size()];

                int i = 0;
                for (Map.Entry<String, Long> stringLongEntry : checksums.entrySet()) {
                    keep[i] = stringLongEntry.getKey();
                    // Only the low 32 bits of each stored checksum are kept, to match the (int)
                    // crc32 comparison in prepareBasesNative.
                    hashes[i] = stringLongEntry.getValue().intValue();
                    i++;
                }
            }
            filesToBackup = new String[] {"customization_config.xml", "customization_config_signature", "accessibilitySettings.json", BaseUpdater.xmsFileName, BaseUpdater.khXmsFileName, BaseUpdater.keysFileName, "certificate.crt", "httpsca.jks"};
        }

        // The descriptor is closed in the finally block even if unpacking throws; ComponentPaths
        // is then left unchanged.
        AssetFileDescriptor assetFileDescriptor = context.getResources().openRawResourceFd(archiveRes);

        try {
            String[] componentsPath = prepareBasesNative(assetFileDescriptor.getParcelFileDescriptor().getFd(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength(), folder.getAbsolutePath(), currentEntries.ordinal(), archi, basesVersion, "5.8.0.110", keep, hashes, filesToBackup);
            // Process-wide state: later code reads the component folders from this static
            // instance.
            ComponentPaths.instance = new ComponentPaths(componentsPath);
        } finally {
            IoUtils.closeQuietly(assetFileDescriptor);
        }

        // Runs only after prepareBasesNative returns without throwing; its return value is
        // ignored.
        if (files_del) {
            File indexFile = new File(folder, "bases_index_file.dat");
            indexFile.delete();
        }

        // init runs only after every file is written and ComponentPaths is set.
        for (BasesArchiveHandler handler : handlers) {
            handler.init();
        }
    }

    /**
     * Java body of the engine's unpacker: reads the archive (a zip whose top folders are the local, bases and data
     * components) from the descriptor's range through /proc/self/fd and writes its entries under destFolder. With the
     * default type and the same bases version, files already there stay; otherwise they are replaced, except the
     * files to back up and kept files whose CRC32 (low 32 bits) is unchanged. Returns the component folder names
     * indexed by ComponentType ordinal.
     */
    static String[] prepareBasesNative(int fd, long offset, long length, String destFolder, int typeOfUnpack, int arch, String readyBasesVersion, String neededBasesVersion, String[] keepFileNames, int[] keepHashCodes, String[] filesToBackup) throws IOException {
        boolean overwrite = typeOfUnpack != UnpackEntriesType.AllDefault.ordinal()
                || !TextUtils.equals(readyBasesVersion, neededBasesVersion);
        java.util.Map<String, Integer> keep = new java.util.HashMap<>();
        // Pairs names and hashes by index; the hashes array must be at least as long as the names
        // array.
        for (int i = 0; keepFileNames != null && i < keepFileNames.length; i++) {
            keep.put(keepFileNames[i], keepHashCodes[i]);
        }
        List<String> backup = filesToBackup == null ? new ArrayList<String>() : java.util.Arrays.asList(filesToBackup);
        File root = new File(destFolder);
        // Opens the same open file through its /proc path, so the caller's descriptor is not
        // consumed.
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile("/proc/self/fd/" + fd, "r")) {
            // The whole byte range is read into memory, so the length must fit in an int.
            byte[] archive = new byte[(int) length];
            file.seek(offset);
            file.readFully(archive);
            java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(archive));
            for (java.util.zip.ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File target = new File(root, entry.getName());
                // Entries whose resolved path falls outside the destination folder abort the whole
                // unpack.
                if (!target.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                    throw new IOException("Bad entry in bases archive: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Kept names are matched by file name only, so equal names in different component
                // folders share one hash.
                Integer keptHash = keep.get(target.getName());
                // Example: overwrite is true, the target "a.kdc" exists, and keep maps it to
                // 0x1234. A file CRC of 0x1234 skips the entry; any other CRC rewrites the file.
                if (target.exists() && (!overwrite || backup.contains(target.getName())
                        || (keptHash != null && keptHash == (int) crc32(target)))) {
                    continue;
                }
                target.getParentFile().mkdirs();
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(target)) {
                    IoUtils.copy(zip, out);
                }
            }
        }
        // The first, empty entry sits at ordinal 0; local, bases and data follow at ordinals 1 to
        // 3.
        return new String[] {"", "local", "bases", "data"};
    }

    private static long crc32(File file) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                crc.update(buffer, 0, n);
            }
        }
        return crc.getValue();
    }
}
