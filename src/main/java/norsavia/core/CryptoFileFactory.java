package norsavia.core;

import com.norsavia.securestorage.file.CryptoFile;
import com.norsavia.securestorage.file.CryptoFileException;

/**
 * Builds a CryptoFile from a record. Failures surface as CryptoFileException.
 */
public interface CryptoFileFactory<T>
{
    CryptoFile create(FileRecord record)
            throws CryptoFileException;
}
