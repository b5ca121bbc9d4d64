package com.dorrarex.components.utils;

import com.dorrarex.components.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public final class StringUtils2 {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(CharSequence a, String b) {
        return a == null ? b == null : a.toString().equals(b);
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    public static int countOccurrences(String text, String part) {
        int count = 0;
        for (int i = text.indexOf(part); i >= 0 && !part.isEmpty(); i = text.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }

    public static String toString(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    /** Lower-case hex of the bytes; null for null. */
    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX_DIGITS[(b >> 4) & 0xF]).append(HEX_DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] data) {
        return toHex(data);
    }

    public static String encode(byte[] data) {
        return toHex(data);
    }

    /** Upper-case hex pairs joined by the separator (MAC-address form). */
    public static String formatBytes(byte[] data, char separator) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** True when the names are the same, or the short form ".Name" ends the full class name. */
    public static boolean matchesActivity(String name, String fullName) {
        if (name == null || fullName == null) {
            return false;
        }
        return name.equals(fullName) || (name.startsWith(".") && fullName.endsWith(name));
    }

    public static String readStreamToString(InputStream stream) throws IOException {
        return IoUtils.readStreamToString(stream);
    }

    public static String readString(InputStream stream) throws IOException {
        return IoUtils.readStreamToString(stream);
    }
}
