package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.GuardedBy;
import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.Collections;
import java.util.Set;

/**
 * Keeps one last-seen foreground package, fed by accessibility events and by on-demand scans.
 */
public class LegacyPackageTracker extends PackageTrackerBase
{
	@SuppressWarnings("unused")
	private static final String TAG = LegacyPackageTracker.class.getSimpleName();

	private final Object lock;

	@GuardedBy("mPackageProviderMonitor") private @Nullable volatile String lastPackage;

	public LegacyPackageTracker(Context context, Object lock)
	{
		super(context);
		this.lock = lock;
	}

	/**
	 * Returns null when the platform refuses access with SecurityException, so callers treat that
	 * like a missing root.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static @Nullable AccessibilityNodeInfo getActiveRoot(AccessibilityService service)
	{
		try
		{
			return service.getRootInActiveWindow();
		}
		catch (SecurityException e)
		{
			return null;
		}
	}

	@Override
	public final @Nullable Set<ForegroundAppInfo> getPackages()
	{
		synchronized (lock)
		{
			return lastPackage == null ? null : Collections.singleton(new ForegroundAppInfo(lastPackage));
		}
	}

	@Override
	public final @Nullable Set<ForegroundAppInfo> findPackages(Context context, AccessibilityService service)
	{
		synchronized (lock)
		{
			String newPackage = null;

			// On API 21 with no service, and on any API below 21, ForegroundApps is queried
			// directly. On API 22 and up with no service, the cached package is returned.
			if (service == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
				{
					return ForegroundApps.queryForegroundApps(context);
				}

				return getPackages();
			}

			// On Android 5.0 and above, look through the active or focused
			// application windows first.

			for (AccessibilityWindowInfo window : AccessibilityUtils.getWindows(service))
			{
				boolean active = window.isActive();
				boolean focused = window.isFocused();

				// Unlike the Nougat tracker, windows with a title but neither focus nor activity
				// are skipped here.
				if (!active && !focused)
					continue;

				if (window.getType() != AccessibilityWindowInfo.TYPE_APPLICATION)
					continue;

				AccessibilityNodeInfo root = window.getRoot();
				if (root == null)
				{
					continue;
				}

				CharSequence packageName = root.getPackageName();

				// The first active or focused application window with an allowed package wins.
				if (packageName != null && isAllowed(packageName.toString()))
				{
					newPackage = packageName.toString();
					break;
				}
			}

			// If we didn't find a package in the windows, try the root from
			// the accessibility service.

			if (newPackage == null)
			{
				AccessibilityNodeInfo root = getActiveRoot(service);
				if (root != null)
				{
					CharSequence packageName = root.getPackageName();
					// When neither source finds an allowed package, lastPackage keeps its earlier
					// value.
					if (packageName != null && isAllowed(packageName.toString()))
					{
						newPackage = packageName.toString();
						lastPackage = newPackage;
					}
				}
			}
			else
			{
				lastPackage = newPackage;
			}

			return lastPackage == null ? null : Collections.singleton(new ForegroundAppInfo(lastPackage));
		}
	}

	@Override
	public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event)
	{
		synchronized (lock)
		{
			CharSequence packageName = event.getPackageName();
			// An event without a package clears the cache. A disallowed package leaves the
			// previous one in place.
			if (packageName != null)
			{
				String newPackage = packageName.toString();
				if (isAllowed(newPackage))
				{
					lastPackage = newPackage;
				}
			}
			else
			{
				lastPackage = null;
			}
		}
	}
}
