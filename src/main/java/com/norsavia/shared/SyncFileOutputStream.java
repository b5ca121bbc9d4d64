package com.norsavia.shared;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This FileOutputStream syncs content to file system on close.
 */
public final class SyncFileOutputStream extends FileOutputStream {
    /**
     * Otherwise works similar to FileOutputStream
     */
    public SyncFileOutputStream(FileDescriptor fd) {
        super(fd);
    }

    public SyncFileOutputStream(File file) throws FileNotFoundException {
        super(file);
    }

    public SyncFileOutputStream(File file, boolean append) throws FileNotFoundException {
        super(file, append);
    }

    public SyncFileOutputStream(String path) throws FileNotFoundException {
        super(path);
    }

    public SyncFileOutputStream(String path, boolean append) throws FileNotFoundException {
        super(path, append);
    }

    /**
     * Ensures content is flushed to file system
     */
    @Override
    public void flush() throws IOException {
        super.flush();
        // sync forces the written bytes onto the storage device, so a flushed write survives a
        // crash or power loss. It costs more than flush alone.
        getFD().sync();
    }

    /**
     * If file descriptor is valid - ensures content is synced to file system
     */
    @Override
    public void close() throws IOException {
        FileDescriptor fd = getFD();
        // After a close the descriptor is invalid and sync would throw SyncFailedException, so a
        // repeated close skips it.
        if (fd.valid()) {
            fd.sync();
        }

        super.close();
    }
}
