package norsavia.core;

/**
 * Checked on every content change. When it returns false, BookmarkObserver ignores the change.
 */
public interface UrlFilterSettings {
    boolean isEnabled();
}
