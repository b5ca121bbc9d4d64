/*
 * Buffered stream copying in 16 KiB chunks, reading a whole stream into a byte array, and quiet
 * closing.
 */
package com.dorrarex.components.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    private static final int BUFFER_SIZE = 16384;

    private StreamUtils() {
        // Throwing here blocks instances, even ones made through reflection.
        throw new AssertionError();
    }

    public static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];

        int length;
        // A read returning 0 ends the copy the same as end of stream; neither stream is closed
        // here.
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }

    }

    /**
     * Copies exactly count bytes; an input that ends sooner is an IOException.
     */
    public static void copy(InputStream is, OutputStream os, long count) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        while (count > 0) {
            // Asks for at most what remains: with count 20000 the reads request 16384, then up to
            // 3616 bytes, never consuming past count.
            int length = is.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (length < 0) {
                throw new IOException("Unexpected end of stream");
            }
            os.write(buffer, 0, length);
            count -= length;
        }
    }

    /**
     * Ignores null and swallows any Exception thrown by close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }

    }

    /**
     * Reads into memory until end of stream; the input stream is left open for the caller.
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        if (is == null) {
            throw new IllegalArgumentException("is == null");
        } else {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            try {
                copy(is, os);
                return os.toByteArray();
            } finally {
                closeQuietly(os);
            }
        }
    }
}
