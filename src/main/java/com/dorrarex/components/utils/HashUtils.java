/*
 * Static hashing helpers. They produce string and byte digests through MessageDigest, digest whole
 * files, compute a bitwise CRC-16, and give a multiply-and-add step for building int hash codes.
 * hash and digestString both route through digest2, and digest2 turns an unknown algorithm into an
 * unchecked exception.
 */
package com.dorrarex.components.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    /**
     * Seed for combineHash chains: combineHash(23, 5) = 23 * 37 + 5 = 856.
     */
    public static final int HASH_INITIAL = 23;

    public static final int HASH_MULTIPLIER = 37;

    private HashUtils() {
    }

    /**
     * SHA-256 of the two strings one after the other.
     */
    public static byte[] hash(String text, String salt) {
        return digestString(text + salt, "SHA-256");
    }

    public static byte[] digestString(String text, String algorithm) {
        // Uses the platform default charset, so the same text can digest differently on devices
        // with a different default.
        return digest2(text.getBytes(Charset.defaultCharset()), algorithm);
    }

    public static int crc16(byte[] data) {
        // Starts at 0 and shifts right, handling each byte low bit first; an empty array returns
        // 0.
        int crc = 0;
        for (int i = 0; i < data.length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 1) == 1) {
                    crc = (crc >>> 1) ^ 40961;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return crc;
    }

    private static int scaleByMultiplier(int value) {
        return value * HASH_MULTIPLIER;
    }

    /**
     * int arithmetic wraps silently on overflow, which is acceptable for hash codes.
     */
    public static int combineHash(int hash, int value) {
        return scaleByMultiplier(hash) + value;
    }

    // Stand-in for the engine's hashing: the JDK digests do the same work.
    private static byte[] calculateSha256(byte[] data) {
        return digest2(data, "SHA-256");
    }

    public static byte[] getFileMd5(String path) {
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // The loop stops when read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            return md5.digest();
        } catch (java.io.IOException | NoSuchAlgorithmException e) {
            // Returns null instead of throwing when the file cannot be read or MD5 is unavailable.
            return null;
        }
    }

    public static byte[] digest2(byte[] data, String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            if (algorithm.equalsIgnoreCase("sha-256")) {
                return calculateSha256(data);
            }
            // Any algorithm other than SHA-256 that the platform lacks is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static byte[] fileDigest(File file, String algorithm) throws IOException, NoSuchAlgorithmException {
        DigestInputStream digestInputStream = null;
        byte[] digest;
        try {
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            digestInputStream = new DigestInputStream(new FileInputStream(file), instance);
            // Reading one byte at a time through the DigestInputStream feeds every byte into the
            // digest.
            while (digestInputStream.read() != -1) {
                // reading feeds the digest
            }
            digest = instance.digest();
        } catch (Throwable th) {
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        // The stream is closed only after the digest is taken, and errors on close are ignored.
        try {
            digestInputStream.close();
        } catch (IOException ignored) {
        }
        return digest;
    }
}
