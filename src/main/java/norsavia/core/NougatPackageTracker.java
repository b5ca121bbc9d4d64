package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks every foreground application window at once. The set is rebuilt on each event and guarded
 * by the shared lock.
 */
@TargetApi(Build.VERSION_CODES.N)
public final class NougatPackageTracker extends PackageTrackerBase
{
	private final Object lock;
	private final Set<ForegroundAppInfo> packages = new HashSet<>();

	public NougatPackageTracker(Context context, Object lock)
	{
		super(context);
		this.lock = lock;
	}

	/**
	 * A null service leaves the previous set untouched. Otherwise the set is cleared first, so
	 * packages no longer on screen drop out.
	 */
	private void collectPackages(@Nullable AccessibilityService service, @Nullable AccessibilityEvent event)
	{
		if (service == null)
		{
			return;
		}
		
		synchronized (lock)
		{
			packages.clear();

			List<AccessibilityWindowInfo> windows = AccessibilityUtils.getWindows(service);
			for (AccessibilityWindowInfo window : windows)
			{
				boolean active = window.isActive();
				boolean focused = window.isFocused();
				boolean noTitle = window.getTitle() == null;

				// Windows that are neither active nor focused and have no title are skipped. An
				// inactive window with a title still counts.
				if (!active && !focused && noTitle)
					continue;

				// Only application windows contribute. System, input method and overlay windows
				// never do.
				if (window.getType() == AccessibilityWindowInfo.TYPE_APPLICATION)
				{
					AccessibilityNodeInfo root = AccessibilityUtils.getWindowRoot(window);
					if (root == null)
					{
						continue;
					}

					CharSequence packageName = root.getPackageName();
					addPackage(packageName);
				}
			}

			// If no window yielded a package, fall back to the package
			// of a window state change event.

			if (packages.isEmpty() && event != null && event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
			{
				addPackage(event.getPackageName());
			}
		}
	}

	private void addPackage(@Nullable CharSequence rawPackageName)
	{
		// Null, empty or filtered-out names are ignored, and equal names collapse to one entry.
		if (rawPackageName == null || rawPackageName.length() == 0)
			return;

		String packageName = rawPackageName.toString();
		if (isAllowed(packageName))
		{
			packages.add(new ForegroundAppInfo(packageName));
		}
	}

	@Override
	public final @Nullable Set<ForegroundAppInfo> getPackages()
	{
		synchronized (lock)
		{
			// This is a read-only view of the live set, not a copy, so it changes with each later
			// collection. It is never null here.
			return Collections.unmodifiableSet(packages);
		}
	}

	@Override
	public final @Nullable Set<ForegroundAppInfo> findPackages(Context context, AccessibilityService service)
	{
		// Without an event there is no fallback, so a window scan that finds nothing yields an
		// empty set.
		collectPackages(service, null);
		return getPackages();
	}

	@Override
	public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event)
	{
		collectPackages(service, event);
	}
}
