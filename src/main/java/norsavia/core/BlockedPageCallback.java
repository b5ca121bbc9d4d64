package norsavia.core;

/**
 * Told the blocked URL after the block page was written to disk.
 */
public interface BlockedPageCallback {
	public void onBlocked(String url, Endpoint endpoint);
}
