/*
 * Static helpers for file system work: recursive delete and copy, creating a file after a
 * free-space check, changing permissions through an external chmod process, copying a raw resource
 * once, truncating, writing bytes and prefix-based deletion. Deletions do not report whether they
 * succeeded, so callers cannot tell a partial delete from a full one. Stream copying goes through
 * StreamUtils, and closing goes through IoUtils.closeQuietly.
 */
package com.dorrarex.components.io;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Locale;

public final class FileUtils
{
    /**
     * Headroom kept free beyond the requested size: 5 MiB, so a 1 MiB file needs at least 6 MiB of
     * usable space.
     */
    private static final int RESERVED_BYTES = 5 * 1024 * 1024;

    private FileUtils()
    {
    }

    /**
     * Null or empty paths are ignored; otherwise the path and everything beneath it is deleted.
     */
    public static void deletePath(String targetPath)
    {
        if (!TextUtils.isEmpty(targetPath)) {
            File targetFile = new File(targetPath);
            deleteRecursively(targetFile);
        }
    }

    /**
     * Deletes children depth-first so each directory is empty before its own delete; a plain file
     * has a null listFiles and is simply deleted, and a missing target is left alone.
     */
    public static void deleteRecursively(File target)
    {
        if (target.exists()) {
            File[] files = target.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }
            }

            //noinspection ResultOfMethodCallIgnored
            target.delete();
        }
    }

    /**
     * Copies a file, or a directory with all its entries, to the destination.
     *
     * @param src the file or directory to copy
     * @param dst the destination file or directory
     * @throws IOException in the case of copy failure
     */
    public static void copyRecursively(final File src, final File dst) throws IOException
    {
        // Directories are recreated at dst and walked entry by entry; anything else is copied as
        // one file, overwriting dst.
        if (src.isDirectory()) {
            if (!dst.exists()) {
                if (!dst.mkdirs()) {
                    throw new IOException("copyFolder(): failed to create destination folder " + dst.toString());
                }
            }
            // src.list() returns null when the directory cannot be read; the NullPointerException
            // from iterating it is turned into an IOException.
            try {
                //noinspection OverlyBroadCatchBlock
                for (String item : src.list()) {
                    copyRecursively(new File(src, item), new File(dst, item));
                }
            } catch (NullPointerException e) {
                throw new IOException("copyFolder(): failed to copy folder");
            }
        } else {
            copyFile(src, dst);
        }
    }

    /**
     * Returns the text after the last '/'; for example "a/b.txt" gives "b.txt", while null, empty
     * input, "b.txt" with no slash, or a trailing slash give null.
     */
    public static String getFileName(String filepath)
    {
        if (TextUtils.isEmpty(filepath)) {
            return null;
        }

        int slashIndex = filepath.lastIndexOf('/');
        // The pre-increment moves slashIndex past the slash before the length check, so "a/"
        // (length 2, index becomes 2) returns null.
        if (slashIndex == -1 || filepath.length() <= ++slashIndex) {
            return null;
        }

        return filepath.substring(slashIndex);
    }

    /**
     * When overwrite is false an existing file is kept as is, since createNewFile does nothing
     * then, so the returned File may still hold old content.
     */
    public static File createFile(File targetFolder, String fileName, long fileSize, boolean overwrite) throws IOException
    {
        if (!targetFolder.exists()) {
            // noinspection ResultOfMethodCallIgnored
            targetFolder.mkdirs();
        }

        // Space is read after mkdirs because getUsableSpace returns 0 for a path that does not
        // exist; with the reserve, a 10 MiB request needs 15 MiB free.
        if (targetFolder.getUsableSpace() < fileSize + RESERVED_BYTES) {
            throw new NotEnoughDiskSpaceException();
        }

        File file = new File(targetFolder, fileName);
        if (overwrite && file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        //noinspection ResultOfMethodCallIgnored
        file.createNewFile();

        return file;
    }

    /**
     * The mode is printed as decimal digits, which chmod reads as octal, so callers pass 644
     * rather than the Java octal literal 0644, which would print "420".
     */
    public static void chmod(int mode, File file) throws IOException
    {
        String[] command = {"chmod", String.format(Locale.US, "%d", mode), file.getAbsolutePath()};
        Process process = Runtime.getRuntime().exec(command);
        try {
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the method returns without reading stderr,
                // so the mode change is not confirmed.
                Thread.currentThread().interrupt();
                return;
            }

            // The exit code is not consulted; only text on stderr signals failure.
            String errorString = new String(StreamUtils.readBytes(process.getErrorStream()), Charset.defaultCharset());
            if (!TextUtils.isEmpty(errorString)) {
                throw new IOException(errorString);
            }
        } finally {
            // Pipes are closed and the process destroyed on every path, including the interrupt
            // return.
            IoUtils.closeQuietly(process.getInputStream());
            IoUtils.closeQuietly(process.getOutputStream());
            IoUtils.closeQuietly(process.getErrorStream());
            process.destroy();
        }
    }

    public static void copyRawResource(Context context, File targetFolder, String targetFileName, int resourceId) throws IOException
    {
        File targetFile = new File(targetFolder, targetFileName);
        // An existing target is never refreshed, even if the resource has changed.
        if (targetFile.exists()) {
            return;
        }

        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = context.getResources().openRawResource(resourceId);
            os = new FileOutputStream(targetFile);
            StreamUtils.copy(is, os);
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * Opening a PrintWriter on the file truncates it to zero length; a missing file is left
     * untouched.
     */
    public static void clearFile(File file) throws IOException
    {
        if (file.exists()) {
            PrintWriter writer;
            try {
                writer = new PrintWriter(file, Charset.defaultCharset().displayName());
            } catch (final FileNotFoundException e) {
                throw new IOException("clear(): failed to clear, file not found");
            }

            writer.close();
        }
    }

    /**
     * Overwrites dst with src's bytes; both streams are closed even when the copy fails.
     */
    public static void copyFile(File src, File dst) throws IOException
    {
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);
            StreamUtils.copy(is, os);
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
        }
    }

    /**
     * Only direct children of rootDir are matched, with no recursion, and a non-empty directory
     * with the prefix stays because File.delete cannot remove it.
     */
    public static void deleteFilesWithPrefix(File rootDir, String prefix)
    {
        if (rootDir.exists()) {
            File[] files = rootDir.listFiles(new PrefixFilenameFilter(prefix));
            if (files != null) {
                for (File file : files) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        }
    }

    /**
     * Syncs the descriptor to storage before closing; close still runs if sync throws, and any
     * IOException from either is swallowed.
     */
    public static void closeQuietly(FileOutputStream output)
    {
        if (output != null) {
            try {
                try {
                    output.getFD().sync();
                } finally {
                    output.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Replaces the file's content (append is false); the stream is closed even if the write fails.
     */
    public static void writeBytes(byte[] bytes, File file) throws IOException
    {
        FileOutputStream writer = new FileOutputStream(file, false);
        try {
            writer.write(bytes);
            writer.flush();
        } finally {
            writer.close();
        }
    }

    public static void setWorldReadable(File path) throws IOException
    {
        // Mode 644: owner read-write, group and others read-only.
        chmod(644, path);
    }

}
