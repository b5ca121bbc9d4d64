package norsavia.core;

/**
 * Called when an engine event is due, with no arguments.
 */
public interface Callback2 {
    void onEvent();
}
