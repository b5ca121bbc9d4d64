/*
 * Extracts every entry of a zip stream into a directory on disk, creating parent directories as
 * needed. unzipFile only opens the file and hands the stream to unzip. unzip walks the entries in
 * order, rejects any whose resolved path would fall outside the output directory, and copies file
 * contents through StreamUtils.
 */
package com.dorrarex.components.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {
    private ZipExtractor() {
    }

    public static void unzipFile(File file, String outputDir) throws IOException {
        unzip(new FileInputStream(file), outputDir);
    }

    public static void unzip(InputStream inputStream, String outputDir) throws IOException {
        // A null stream is treated as an empty archive: nothing is extracted and no exception is
        // thrown.
        if (inputStream == null) {
            return;
        }

        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry entry = null;

            while ((entry = zipInputStream.getNextEntry()) != null) {

                // Canonical paths resolve ".." segments before the check. With output directory
                // /out, the entry "../x" resolves to /x and is rejected, while "a/b.txt" becomes
                // /out/a/b.txt and passes. The appended separator also rejects a sibling such as
                // /out2.
                File outF = new File(outputDir, entry.getName());
                // entries, directories included, must not escape the output directory
                if (!outF.getCanonicalPath().startsWith(new File(outputDir).getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    createDirectory(outputDir, entry.getName());
                } else {
                    // A file entry may arrive without a preceding directory entry, so its parents
                    // are created here.
                    outF.getParentFile().mkdirs();
                    fileOutputStream = new FileOutputStream(outF);

                    StreamUtils.copy(zipInputStream, fileOutputStream);

                    zipInputStream.closeEntry();
                    fileOutputStream.close();
                }
            }
        } finally {
            // Runs on success and on failure, including after a rejected entry, so both streams
            // are handed to IoUtils.closeQuietly either way.
            IoUtils.closeQuietly(zipInputStream);
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    private static void createDirectory(String location, String tempDirectory) {
        File unzipTempDirectory = new File(location + File.separatorChar + tempDirectory);

        if (!unzipTempDirectory.isDirectory()) {
            unzipTempDirectory.mkdirs();
        }
    }
}
