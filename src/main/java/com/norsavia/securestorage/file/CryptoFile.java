package com.norsavia.securestorage.file;

/**
 * A crypto file at a path, described by its flags, key alias and key.
 */
public class CryptoFile {
    public final String path;
    public final int flags;
    public final String alias;
    private final byte[] key;

    public CryptoFile(String path, int flags, String alias, byte[] key, byte unused) throws CryptoFileException {
        if (path == null || key == null) {
            throw new CryptoFileException("path and key are required");
        }
        this.path = path;
        this.flags = flags;
        this.alias = alias;
        this.key = key;
    }
}
