package norsavia.core;

/**
 * A blocked authority and the time in ms it was added; UrlCheckingAccessListener drops it after 5000 ms.
 */
final class RecentUrlEntry {
    final String url;
    final long timestamp;

    RecentUrlEntry(String url, long timestamp) {
        this.url = url;
        this.timestamp = timestamp;
    }
}
