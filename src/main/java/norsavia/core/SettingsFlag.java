package norsavia.core;

/**
 * Process-wide switch; starts enabled and nothing in this class changes it.
 */
public final class SettingsFlag {
	private static volatile boolean enabled;
	
	static {
		SettingsFlag.enabled = true;
	}
	
	public static boolean getEnabled() {
		return SettingsFlag.enabled;
	}
}
