package com.dorrarex.components.utils;

import android.content.Context;

import com.dorrarex.components.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AndroidManifestImpl {
    private static native String[] getPortsOfDataSmsReceiver(String path);

    /**
     * Returns null when the file is missing or has no AndroidManifest.xml entry. The extracted
     * copy is deleted in finally, even if the native parse throws.
     */
    public static String[] getPorts(Context context, String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        File manifestFile = null;
        try {
            manifestFile = extractManifest(context, file);
            if (manifestFile != null) {
                return getPortsOfDataSmsReceiver(manifestFile.getAbsolutePath());
            }
            return null;
        } finally {
            if (manifestFile != null) {
                manifestFile.delete();
            }
        }
    }

    /**
     * Copies the entry named exactly AndroidManifest.xml into the cache directory and returns that
     * file, or null if there is no such entry. An entry with that name inside a subfolder does not
     * match.
     */
    private static File extractManifest(Context context, File file) throws IOException {
        ZipFile zipFile = null;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        File manifestFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (true) {
                if (!entries.hasMoreElements()) {
                    break;
                }
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry != null && "AndroidManifest.xml".equals(zipEntry.getName())) {
                    manifestFile = new File(context.getCacheDir(), "AndroidManifest.xml");
                    // Removes a copy left by an earlier call before writing.
                    manifestFile.delete();
                    inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    outputStream = new BufferedOutputStream(new FileOutputStream(manifestFile));
                    StreamUtils.copy(inputStream, outputStream);
                    break;
                }
            }
            // Both streams are closed before returning, so the copy is fully flushed before the
            // native code reads the path.
            SharedUtils.closeQuietly(outputStream);
            SharedUtils.closeQuietly(inputStream);
            zipFile.close();
            return manifestFile;
        } catch (Throwable th) {
            SharedUtils.closeQuietly(outputStream);
            SharedUtils.closeQuietly(inputStream);
            if (zipFile != null) {
                zipFile.close();
            }
            throw th;
        }
    }

    /**
     * Never returns null: the list is empty when no ports are found, and entries that are not
     * integers are dropped.
     */
    public static List<Integer> getPortNumbers(Context context, String path) throws IOException {
        ArrayList<Integer> portNumbers = new ArrayList<>(1);
        String[] ports = getPorts(context, path);
        if (ports != null) {
            for (String port : ports) {
                try {
                    portNumbers.add(Integer.valueOf(Integer.parseInt(port)));
                } catch (NumberFormatException ignored) {
                    // non-numeric ports are skipped
                }
            }
        }
        return portNumbers;
    }
}
