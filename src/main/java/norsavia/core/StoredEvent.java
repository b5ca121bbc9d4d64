package norsavia.core;

/**
 * One stored agreement event (agreement id, its version, accepted or not) with its send state.
 */
public final class StoredEvent {
    public final long id;
    public final String agent;
    public final String version;
    public final boolean accepted;
    public final long formatVersion;
    public long lastSentTime;
    public int retryCount;

    public StoredEvent(long id, String agent, String version, boolean accepted, long formatVersion) {
        this.id = id;
        this.agent = agent;
        this.version = version;
        this.accepted = accepted;
        this.formatVersion = formatVersion;
    }
}
