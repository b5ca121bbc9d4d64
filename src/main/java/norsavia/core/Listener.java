package norsavia.core;

/**
 * Completion callback plus an integer status. The meaning of the status is left to implementers.
 */
public interface Listener {
    void onDone();

    void onStatus(int i);
}
