/*
 * Immutable summary of a set of bases: date, record count, size, block size and a hidden flag.
 * Only hidden is public, the rest are package-visible.
 */
package norsavia.core;

import java.util.Date;

public final class BasesInfo {
    public final boolean hidden;
    final Date date;
    final int records;
    final long size;
    final long blockSize;

    public BasesInfo(Date date, int records, long size, long blockSize, boolean hidden) {
        this.date = date;
        this.records = records;
        this.size = size;
        this.blockSize = blockSize;
        this.hidden = hidden;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
