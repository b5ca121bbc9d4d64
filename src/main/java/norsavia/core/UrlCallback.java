package norsavia.core;

/**
 * BookmarkObserver implements this by deleting matching rows from its history provider.
 */
public interface UrlCallback {
    void onUrl(String url);
}
