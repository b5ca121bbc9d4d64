package norsavia.core;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class DeviceCompat
{

	// Models that always count as legacy devices.
	private static final Set<String> legacyModels = new HashSet<>(Arrays.asList("GT-S5830i", "Arc S"));

	/**
	 * Returns true on API 22 and below, and on the models listed above.
	 */
	public static boolean isLegacyDevice()
	{
		// Build.MODEL must equal a listed name exactly, including case.
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || legacyModels.contains(Build.MODEL);
	}

}
