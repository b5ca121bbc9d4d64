package norsavia.core;

/**
 * Receives a URL whose block page was produced by processAccess.
 */
public interface UrlCallback {
	public void onUrl(String url);
}
