package com.dorrarex.components.io;

import java.io.Closeable;
import java.io.IOException;
import java.util.jar.JarFile;

public final class IoUtils {
    private IoUtils() {
    }

    public static boolean closeQuietly(Closeable closeable) {
        return IoUtils2.closeQuietly(closeable);
    }

    public static void close(Closeable closeable) {
        IoUtils2.closeQuietly(closeable);
    }

    public static void closeJarQuietly(JarFile jarFile) {
        if (jarFile != null) {
            try {
                jarFile.close();
            } catch (IOException ignored) {
            }
        }
    }
}
