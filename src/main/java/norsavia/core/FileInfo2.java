package norsavia.core;

import java.util.Date;

public final class FileInfo2 {
    public final boolean hidden;
    final Date date;
    final int attributes;
    final long size;
    final long blockSize;

    public FileInfo2(Date date, int attributes, long size, long blockSize, boolean hidden) {
        this.date = date;
        this.attributes = attributes;
        this.size = size;
        this.blockSize = blockSize;
        this.hidden = hidden;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
