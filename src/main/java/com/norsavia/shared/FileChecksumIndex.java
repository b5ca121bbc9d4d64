package com.norsavia.shared;

import com.dorrarex.components.io.ObjectFileIO;
import com.dorrarex.components.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * A tool to build an index for the files checksums.
 */
public final class FileChecksumIndex
{
    @SuppressWarnings("unused")
    private static final String TAG = FileChecksumIndex.class.getSimpleName();

    public static final String FILENAME = "bases_index_file.dat";

    /**
     * The size of the temporal buffer using when calculating a checksum.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * The index file lives inside the indexed directory itself.
     */
    private final File directory;
    private final File indexFile;

    /** Contains file names and their corresponding checksums. */
    private HashMap<String, Long> checksums;
    /**
     * Set by every change and cleared only by a successful save. finalize saves while it is still
     * set.
     */
    private boolean dirty;

    /**
     *
     * @param directory directory contains filed to index.
     */
    public FileChecksumIndex(final File directory) {
        this.directory = directory;
        this.indexFile = new File(this.directory, FILENAME);
        // loadChecksums returns null for a missing, unreadable or wrong-type file.
        this.checksums = loadChecksums(this.indexFile);

        // If the index file could not be read start with an empty checksums map.
        if (this.checksums == null)
            this.checksums = new HashMap<>();
    }

    public FileChecksumIndex(final String directory) {
        this(new File(directory));
    }

    private boolean isUpToDate(final File file) throws IOException
    {
        // Lookup is by bare name, because keys never contain directories.
        final Long checksum = this.checksums.get(file.getName());
        return checksum != null && checksum.longValue() == computeChecksum(file);
    }

    /**
     * Computes the checksum of the specified file.
     * @param file The path to the file to compute checksum for.
     * @return The computed checksum.
     * @throws IOException If error occurred while reading file.
     */
    private long computeChecksum(final File file) throws IOException
    {
        // CRC32 values fit in 32 bits, so the stored Long ranges from 0 to 4294967295.
        final CRC32 crc32 = new CRC32();
        final byte[] data = new byte[BUFFER_SIZE];

        BufferedInputStream is = null;
        try
        {
            is = new BufferedInputStream(new FileInputStream(file));

            int count;
            while ((count = is.read(data)) != -1)
                crc32.update(data, 0, count);
        }
        finally
        {
            StreamUtils.closeQuietly(is);
        }

        return crc32.getValue();
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, Long> loadChecksums(final File indexFile) {
        Object readObject = null;
        try {
            readObject = ObjectFileIO.readObjectQuietly(indexFile);
        } catch (ClassCastException e) {
            readObject = null;
        }

        if (readObject == null)
            return null;

        final HashMap<String, Long> res;
        // Any object other than a HashMap is treated like an unreadable index.
        if (!(readObject instanceof HashMap))
            return null;
        final HashMap<String, Long> readChecksums = ((HashMap<String, Long>) readObject);

        // Keys containing a path separator are reduced to bare names, e.g. "/data/bases/a.kdc"
        // becomes "a.kdc". Only the first key is tested, so the whole map is converted or none of
        // it is. Paths sharing a name collapse into one entry, and the last one iterated wins.
        boolean hasFullFileName = false;
        if(!readChecksums.isEmpty()) {
            String firstKey = readChecksums.keySet().iterator().next();
            hasFullFileName = firstKey.contains(File.separator);
        }

        if(hasFullFileName) {
            res = new HashMap<>();
            for (Map.Entry<String, Long> e : readChecksums.entrySet()) {
                String key = e.getKey();
                key = new File(key).getName();
                res.put(key, e.getValue());
            }
        } else  res = readChecksums;

        return res;
    }

    /**
     * Resets the index.
     */
    public void clear()
    {
        if (this.checksums == null)
            this.checksums = new HashMap<>();

        this.checksums.clear();
        this.dirty = true;
    }

    /**
     * Checks if {@code fileName} contains in index.
     * @param fileName File name to check.
     * @return If {@code fileName} contains in index.
     */
    public boolean contains(final String fileName)
    {
        final File file = new File(this.directory, fileName);
        // True only if the file exists on disk and its name is indexed. Only the last path
        // component is used, so "sub/a" is looked up as "a".
        return file.exists() && this.checksums.containsKey(file.getName());
    }

    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            if (this.dirty)
                save();
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * Writes the checksums to the index file.
     */
    public void save()
    {
        // dirty stays set when the write fails, so a later save or finalize tries again.
        if (ObjectFileIO.writeObject(this.indexFile, this.checksums))
            this.dirty = false;
    }

    /**
     * Checks all and only the files in the index to ensure that there have been no changes.
     * @return True if all the files match their recorded checksums.
     *          False if some of the files have been changed or are missing.
     */
    public boolean allUpToDate() throws IOException
    {
        // Files in the directory that are not in the index are not checked. An empty index returns
        // true.
        final Set<String> filenames = this.checksums.keySet();
        for (String filename : filenames)
        {
            final File file = new File(this.directory, filename);
            if (!file.exists())
                return false;
            final Long checksum = this.checksums.get(file.getName());
            // The Long is unboxed before the comparison, so values compare numerically.
            boolean upToDate = checksum != null && checksum == computeChecksum(file);
            if (!upToDate)
                return false;
        }
        return true;
    }

    /**
     * Returns the live map. Changes made through it do not set dirty.
     */
    public HashMap<String, Long> getChecksums() {
        return checksums;
    }

    /**
     * Calculates and records the checksum of a file.
     */
    public void recordChecksum(final File file) throws IOException {
        // Keyed by name only, so same-named files from different directories overwrite each
        // other's entry.
        this.checksums.put(file.getName(), computeChecksum(file));
        this.dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void removeChecksum(final File file) {
        // Marks dirty even when the name was not indexed.
        this.checksums.remove(file.getName());
        this.dirty = true;
    }
}
