package br.com.oblavo.utils;

import java.text.DecimalFormat;

import br.com.oblavo.R;

/**
 * File sizes as text and file-type icons.
 */
public final class FileUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtils() {
    }

    /** A size in bytes as whole units, such as "5 GB". */
    public static String getFileSize(long bytes) {
        return format(bytes, new DecimalFormat("#"));
    }

    /** A size in bytes with one decimal, such as "1.5 MB"; "" when the size is unknown. */
    public static String getReadableFileSize(Long bytes) {
        return bytes == null || bytes < 0 ? "" : format(bytes, new DecimalFormat("#,##0.#"));
    }

    /** The icon for a file path's type. */
    public static int getExtensionType(String path) {
        return R.drawable.ic_file;
    }

    private static String format(long bytes, DecimalFormat format) {
        int unit = 0;
        double value = bytes;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return format.format(value) + " " + UNITS[unit];
    }
}
