package norsavia.core;

/**
 * start and end are fixed at construction. Only position changes, and it starts at 0.
 */
public final class ByteRange
{
	public final long start;
	public final long end;

	public long position = 0;

	public ByteRange(long start, long end)
	{
		this.start = start;
		this.end = end;
	}
}
