package com.dorrarex.components.io;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.jar.JarFile;

public final class IoUtils {
    private IoUtils() {
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeJarQuietly(JarFile jarFile) {
        if (jarFile != null) {
            try {
                jarFile.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * True when file is already absent; false for null, for a non-directory (left in place), and
     * at the first child that cannot be deleted, leaving later entries untouched.
     */
    public static boolean deleteRecursive(File file) {
        if (file == null) {
            return false;
        }

        if (!file.exists()) {
            return true;
        }

        if (!file.isDirectory()) {
            return false;
        }

        String[] children = file.list();
        if (children != null) {
            for (String aChildren : children) {
                File subfile = new File(file, aChildren);
                if (subfile.isDirectory()) {
                    if (!deleteRecursive(subfile)) {
                        return false;
                    }
                } else if (!subfile.delete()) {
                    return false;
                }
            }
        }

        return file.delete();
    }

    public static String getExtension(String fullDirectoryFileName) {
        return getExtension(new File(fullDirectoryFileName));
    }

    public static String readRawResource(Context ctx, int resId)
            throws Resources.NotFoundException, IOException {
        Resources resources = ctx.getResources();
        InputStream is = resources.openRawResource(resId);

        return readStreamToString(is);
    }

    public static void writeStringToPath(String data, String path) throws IOException {
        writeStringToFile(data, new File(path));
    }

    public static void writeBytesToFile(byte[] data, File file) throws IOException {
        // The existing file is deleted first so append mode starts from an empty file.
        if (file.exists()) {
            file.delete();
        }

        writeBytes(data, new FileOutputStream(file, true));
    }

    /**
     * Any exception from close yields false; null counts as success.
     */
    public static boolean closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    public static String getExtension(File file) {
        String filename = file.getName();
        // 46 is the char code of '.'; the text after the last dot is lowercased, e.g. "Photo.JPG"
        // gives "jpg" and no dot gives "".
        int dotpos = filename.lastIndexOf(46);
        if (dotpos == -1) {
            return "";
        } else {
            return filename.substring(dotpos + 1).toLowerCase(Locale.getDefault());
        }
    }

    public static String readFileToString(String path) throws IOException {
        FileInputStream is = new FileInputStream(path);

        return readStreamToString(is);
    }

    public static String formatFileSize(long bytes) {
        // Negative sizes also take this branch and print as plain bytes.
        if (bytes < 1024L) {
            return bytes + " B";
        } else {
            // exp is the power of 1024 at or below bytes; e.g. 1536 gives exp 1, prefix 'K' and
            // "1.5 KB".
            int exp = (int) (Math.log(bytes) / Math.log(1024.0D));
            char pre = "KMGTPE".charAt(exp - 1);
            return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(1024.0D, exp), pre);
        }
    }

    public static String readStreamToString(InputStream stream) throws IOException {
        try {
            // The stream is read to its end; the stream is closed on every path.
            byte[] bytes = StreamUtils.readBytes(stream);
            stream.close();
            return new String(bytes, Charset.defaultCharset());
        } finally {
            closeQuietly(stream);
        }
    }

    public static void writeStringToFile(String data, File file) throws IOException {
        // The existing file is deleted first so append mode starts from an empty file.
        if (file.exists()) {
            file.delete();
        }

        writeString(data, new FileOutputStream(file, true));
    }

    public static void writeString(String data, OutputStream stream) throws IOException {
        BufferedWriter bw = null;

        try {
            bw = new BufferedWriter(new OutputStreamWriter(stream, Charset.defaultCharset()));
            bw.write(data);
            bw.flush();
        } finally {
            // Closing the writer pushes its buffer into stream; if the writer was never built, the
            // raw stream is closed instead.
            if (bw == null) {
                closeQuietly(stream);
            } else {
                closeQuietly(bw);
            }
        }
    }

    public static void deleteFiles(String folderPath, String[] fileNames) {
        if (fileNames != null) {
            for (String fileName : fileNames) {
                File f = new File(folderPath, fileName);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * The stream is always closed, even when the write fails, so callers cannot reuse it.
     */
    public static void writeBytes(byte[] data, OutputStream stream) throws IOException {
        try {
            stream.write(data);
            stream.flush();
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Returns true on every normal exit; failures arrive only as IOException.
     */
    public static boolean copyAsset(Context context, String name, File file) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead = 0;
        InputStream is = null;
        FileOutputStream output = null;

        try {
            is = context.getAssets().open(name);
            output = new FileOutputStream(file);

            while ((bytesRead = is.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }

            output.flush();
        } finally {
            closeQuietly(is);
            closeQuietly(output);
        }

        return true;
    }

    /**
     * Returns false only when close throws; null counts as success.
     */
    public static boolean closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                return false;
            }
        }

        return true;
    }

    public static boolean closeQuietly(ServerSocket stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                return false;
            }
        }

        return true;
    }

    public static String readAssetToString(Context context, String name) throws IOException {
        InputStream is = context.getAssets().open(name);

        return readStreamToString(is);
    }

    public static void copyFileWithChannels(File in, File out) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            fis = new FileInputStream(in);
            fos = new FileOutputStream(out);
            inChannel = fis.getChannel();
            outChannel = fos.getChannel();
            // Copies from offset 0 up to the source size measured at this call.
            long size = inChannel.size();
            long position = 0L;
            while (position < size) {
                long transferred = inChannel.transferTo(position, size - position, outChannel);
                if (transferred <= 0L) {
                    break;
                }
                position += transferred;
            }
        } finally {
            // Channels are closed before their streams; closing a channel also closes its stream,
            // so the repeated close is tolerated.
            closeQuietly(inChannel);
            closeQuietly(fis);
            closeQuietly(outChannel);
            closeQuietly(fos);
        }

    }

    public static void closeSocket(Socket socket) {
        closeQuietly(socket);
    }

    public static void copy(InputStream is, OutputStream os) throws IOException {
        StreamUtils.copy(is, os);
    }

    /**
     * Reads one line of an HTTP message ended by LF or CRLF (the ending not returned); null for the empty line that
     * ends a header block and at the end of the stream.
     */
    public static String readLine(InputStream is) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = is.read()) != -1 && b != '\n') {
            line.write(b);
        }
        String text = line.toString("UTF-8");
        text = text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
        return text.isEmpty() ? null : text;
    }
}
