package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.support.annotation.Nullable;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.accessibility.AccessibilityState;
import com.dorrarex.components.utils.PackageFilter;

import java.util.Set;

/**
 * Shared registration and filtering for the package trackers. Subclasses pass every package they
 * record through isAllowed.
 */
public abstract class PackageTrackerBase implements AccessibilityEventListener, AccessibilityStateChangeListener
{
	public final Context context;

	public volatile boolean registered;

	private volatile boolean accessibilityEnabled;

	private PackageFilter packageFilter;

	PackageTrackerBase(Context context)
	{
		this.context = context;
	}

	/**
	 * True only when registered with the dispatcher and the accessibility service is enabled or
	 * connected.
	 */
	public final boolean isActive()
	{
		return registered && accessibilityEnabled;
	}

	public abstract @Nullable Set<ForegroundAppInfo> getPackages();

	public abstract @Nullable Set<ForegroundAppInfo> findPackages(Context context, AccessibilityService service);

	@Override
	public final void onAccessibilityStateChanged(AccessibilityState state)
	{
		// Any other state, including a failed connection, marks accessibility as off.
		accessibilityEnabled = state == AccessibilityState.Enabled || state == AccessibilityState.ServiceConnectionSucceeded;
	}

	/**
	 * The filter is replaced on every call, but dispatcher registration happens only once. The
	 * enabled flag is re-read on each call.
	 */
	public final boolean start(PackageFilter filter)
	{
		packageFilter = filter;

		if (!registered)
		{
			AccessibilityDispatcher accessibilityDispatcher = AccessibilityDispatcher.getInstance(context);
			accessibilityDispatcher.addHandlerWithPriority(AccessibilityHandlerType.Package_Utils, this, null, true);
			accessibilityDispatcher.addStateListener(this);
			registered = true;
		}

		accessibilityEnabled = AccessibilityUtils.isServiceEnabled(context, AccessibilityDispatcher.getInstance(context).serviceComponentName);

		return isActive();
	}

	protected final boolean isAllowed(String packageName)
	{
		// A null filter accepts every package.
		return packageFilter == null || packageFilter.accept(packageName);
	}
}
