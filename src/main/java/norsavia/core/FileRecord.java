package norsavia.core;

/**
 * Holder of the values passed to CryptoFile. The key array is stored as given, not copied.
 */
public final class FileRecord
{
    final int flags;
    final String alias;
    final byte[] key;

    public FileRecord(int flags, String alias, byte[] key)
    {
        this.flags = flags;
        this.alias = alias;
        this.key = key;
    }
}
