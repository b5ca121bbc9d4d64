package norsavia.core;

import com.norsavia.securestorage.file.CryptoFile;
import com.norsavia.securestorage.file.CryptoFileException;

/**
 * Creates a CryptoFile for each record, always under the same path given at construction.
 */
public final class PathCryptoFileFactory implements CryptoFileFactory<String>
{
    private final String path;

    public PathCryptoFileFactory(String path)
    {
        this.path = path;
    }

    @Override
    public final CryptoFile create(FileRecord record)
            throws CryptoFileException
    {
        // The record's fields are passed through unchanged.
        return new CryptoFile(this.path, record.flags, record.alias, record.key, (byte) 0);
    }
}
