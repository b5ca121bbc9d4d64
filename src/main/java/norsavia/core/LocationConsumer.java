package norsavia.core;

import android.location.Location;

/**
 * A location sink that reports whether it is running and can be reset.
 */
public interface LocationConsumer
{
	boolean isRunning();
	void deliverLocation(Location location);
	void reset();
}
