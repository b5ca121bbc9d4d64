package norsavia.core;

import com.norsavia.securestorage.file.CryptoFile;
import com.norsavia.securestorage.file.CryptoFileException;

/**
 * Creates a CryptoFile for each record, always under the same path given at construction.
 */
public final class PathCryptoFileFactory implements CryptoFileFactory<String>
{
    private final String path;

    public PathCryptoFileFactory(String paramString)
    {
        this.path = paramString;
    }

    @Override
    public final CryptoFile create(FileRecord paramFileRecord)
            throws CryptoFileException
    {
        // The record's fields are passed through unchanged.
        return new CryptoFile(this.path, paramFileRecord.flags, paramFileRecord.alias, paramFileRecord.key, (byte) 0);
    }
}
