package com.dorrarex.components.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class IoUtils3 {
    private IoUtils3() {
    }

    public static boolean closeQuietly(Closeable closeable) {
        return IoUtils2.closeQuietly(closeable);
    }

    public static void close(Closeable closeable) {
        IoUtils2.closeQuietly(closeable);
    }

    public static void closeSocket(Socket socket) {
        IoUtils2.closeQuietly(socket);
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
