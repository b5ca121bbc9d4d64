package norsavia.core;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Tracks recently seen entries with their timestamps.
 */
public final class RecentEventTracker {
	private static final long windowMillis = TimeUnit.SECONDS.toMillis(3);
	final ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();

	/**
	 * True only when t is not earlier than otherTime and at most 3000 ms after it. A null time
	 * gives false.
	 */
	static boolean isWithinWindow(long t, Long otherTime) {
		return otherTime != null && t >= otherTime && t - otherTime <= windowMillis;
	}

	public final void track(String filePath) {
		long t = System.currentTimeMillis();
		// Pruning starts only above 10 entries. Expired entries go first. Any further removals
		// follow map iteration order, not age.
		if (timestamps.size() > 10) {
			for (Iterator<ConcurrentHashMap.Entry<String, Long>> i = timestamps.entrySet().iterator(); i.hasNext();) {
				Long ts = i.next().getValue();
				if (!isWithinWindow(t, ts)) {
					i.remove();
				}
			}

			int amountToDelete = timestamps.size() - 10;
			if (amountToDelete > 0) {
				for (Iterator<ConcurrentHashMap.Entry<String, Long>> i = timestamps.entrySet().iterator(); i.hasNext();) {
					i.next();
					if (--amountToDelete == 0)
						break;
					i.remove();
				}
			}
		}
		
		timestamps.put(filePath, t);
	}
}
