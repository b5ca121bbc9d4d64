package norsavia.core;

/**
 * Fixed array of two longs; the array reference is final but its elements can change.
 */
public class LongPair
{
  public final long[] values = new long[2];
}
