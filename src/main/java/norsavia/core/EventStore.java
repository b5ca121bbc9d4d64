package norsavia.core;

import java.util.Collection;

/**
 * Keeps agreement events until they are sent, with their retry state.
 */
public interface EventStore {
    long nextScheduledTime();

    Collection<StoredEvent> queryDue(long now);

    void resetIfEmpty();

    void deleteEntry(long entryId);

    void updateEntry(StoredEvent event);

    boolean exists();

    void close();
}
