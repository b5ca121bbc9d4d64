package norsavia.core;

/**
 * Something that holds an engine-side resource until released.
 */
public interface Releasable {
    void release();
}
