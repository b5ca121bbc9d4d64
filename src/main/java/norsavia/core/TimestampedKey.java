package norsavia.core;

/**
 * Immutable pair. equals and hashCode come from Object, so instances compare by identity.
 */
public final class TimestampedKey {
    public final String key;
    public final long timestamp;

    public TimestampedKey(String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
    }
}
