package norsavia.core;

public final class TimeUtils {
	private TimeUtils() {
	}
	
	/**
	 * True whenever the flag is set. Otherwise true only for times under 60000 ms apart, e.g. 0
	 * and 59999 but not 0 and 60000.
	 */
	public static boolean isWithinWindow(final long time, final long otherTime) {
		return SettingsFlag.getEnabled() || Math.abs(otherTime - time) < 60000L;
	}
}
