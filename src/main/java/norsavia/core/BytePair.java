package norsavia.core;

/**
 * Stores both arrays exactly as passed, without copying. Either one may be null.
 */
public final class BytePair {
    public final byte[] first;
    public final byte[] second;

    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
