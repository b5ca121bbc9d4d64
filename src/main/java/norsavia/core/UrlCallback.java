package norsavia.core;

/**
 * Receives a URL whose block page was produced by processAccess; BookmarkObserver implements this
 * by deleting matching rows from its history provider.
 */
public interface UrlCallback {
	public void onUrl(String url);
}
