/*
 * Maps WatchKey to Date in an unsynchronized HashMap, using WatchKey's equals and hashCode.
 */
package norsavia.core;

import java.util.Date;
import java.util.HashMap;

public final class WatchTimestamps {
    public final HashMap<WatchKey, Date> timestamps = new HashMap<>();
}
