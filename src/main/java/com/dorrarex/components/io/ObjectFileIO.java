/*
 * Reads and writes files through a StreamProcessor, mainly to store Java-serialized objects via
 * SerializableHolder. Writes go to a ".tmp" sibling first and replace the real file only after the
 * temp is written, flushed, closed and non-empty. Reads fall back to that temp when the main file
 * is empty or missing. Every public method except readFileStrict synchronizes on the class, so
 * operations through them run one at a time.
 */
package com.dorrarex.components.io;

import com.dorrarex.components.utils.LogFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public final class ObjectFileIO
{
    private static final String TEMP_SUFFIX = ".tmp";

    private ObjectFileIO()
    {
    }

    /**
     * @throws IOException if something was wrong during reading files
     */
    public static synchronized <T extends Serializable>T readObject(File file) throws IOException
    {
        // IOExceptions reach the caller; null means neither the file nor a usable temp exists, or
        // the stored class was not found.
        SerializableHolder<T> holder = new SerializableHolder<>();
        boolean result = readFileStrict(file, holder);

        return result ? holder.getValue() : null;
    }

    /**
     * Deletes the temp first; if that fails, the short-circuit leaves the main file alone. Returns
     * true only when both files are gone.
     */
    public static synchronized boolean deleteWithTemp(File file)
    {
        File tempFile = new File(file.getAbsolutePath() + TEMP_SUFFIX);

        return (!tempFile.exists() || tempFile.delete()) &&
                        (!file.exists() || file.delete());
    }

    /**
     * True when the processor read without an IOException; a missing file, or a read error, which
     * is logged, gives false.
     */
    public static synchronized boolean readFile(File file, StreamProcessor processor)
    {
        boolean result = false;
        File tempFile = new File(file.getAbsolutePath() + TEMP_SUFFIX);
        // File.length() is 0 for a missing file too, so a write that deleted the file but never
        // renamed its temp is recovered here from the temp.
        if (file.length() == 0 && tempFile.exists() && tempFile.length() > 0) {
            // use temp file
            file = tempFile;
        }
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                try {
                    inputStream = new FileInputStream(file);
                    processor.read(inputStream);
                    result = true;
                } catch (IOException ioe) {
                    logException(ioe);
                }
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }
        return result;
    }

    /**
     * Like readObject, but errors are logged and give null.
     */
    public static synchronized <T extends Serializable>T readObjectQuietly(File file)
    {
        SerializableHolder<T> holder = new SerializableHolder<>();
        boolean result = readFile(file, holder);

        return result ? holder.getValue() : null;
    }

    private static void logException(Exception e)
    {
        LogFacade.printStackTrace(e);
    }

    /**
     * Returns false if writing, flushing or closing the temp fails, or if the old file cannot be
     * deleted.
     */
    public static synchronized boolean writeFile(File file, StreamProcessor processor)
    {
        boolean result = false;
        File tempFile = new File(file.getAbsolutePath() + TEMP_SUFFIX);

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(tempFile);
            processor.write(outputStream);
            result = true;
        } catch (IOException ioe) {
            logException(ioe);
        } finally {
            if (outputStream != null) {
                try {
                    // A failed flush or close turns the result false even after the processor
                    // succeeded.
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    result = false;
                }
            }
        }

        if (!result) {
            return false;
        }

        // An empty temp leaves the existing file untouched and still returns true.
        if (tempFile.length() > 0) {
            if (file.exists() && !file.delete()) {
                return false;
            }

            // The rename result is not checked; if the temp stays in place, readers still reach it
            // through the empty-or-missing fallback.
            tempFile.renameTo(file);
        }

        return true;
    }

    public static synchronized <T extends Serializable> boolean writeObject(File file, T object)
    {
        return writeFile(file, new SerializableHolder<>(object));
    }

    /**
     * Same temp fallback as readFile, but unsynchronized, and IOExceptions from opening or reading
     * propagate after the stream is closed.
     */
    public static boolean readFileStrict(File file, StreamProcessor processor) throws IOException
    {
        boolean result = false;
        File tempFile = new File(file.getAbsolutePath() + TEMP_SUFFIX);
        if (file.length() == 0 && tempFile.exists() && tempFile.length() > 0) {
            // use temp file
            file = tempFile;
        }
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                processor.read(inputStream);
                result = true;
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }
        return result;
    }

}
