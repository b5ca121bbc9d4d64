package norsavia.core;

public final class TimeUtils {
	static {
		TimeUtils.class.getSimpleName();
	}
	
	private TimeUtils() {
	}
	
	/**
	 * True whenever the flag is set. Otherwise true only for times under 60000 ms apart, e.g. 0
	 * and 59999 but not 0 and 60000.
	 */
	public static boolean isWithinWindow(final long n, final long n2) {
		return SettingsFlag.getEnabled() || Math.abs(n2 - n) < 60000L;
	}
}
