package norsavia.core;

/**
 * Start and stop pair. InputMethodObserver makes both calls safe to repeat.
 */
public interface Watcher {
    void start();
    void stop();
}
