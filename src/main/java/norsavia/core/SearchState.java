package norsavia.core;

/**
 * Volatile because the probe thread writes these and the constructing thread reads them.
 */
final class SearchState {
    public volatile boolean found;
    public volatile boolean finished;

    SearchState() {
    }
}
