package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.GuardedBy;
import android.view.Display;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.accessibility.AccessibilityState;
import com.dorrarex.components.apptracking.AppTrackingController;
import com.dorrarex.components.devicecontrol.ScreenStateController;
import com.dorrarex.components.utils.PackageFilter;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports the set of foreground packages to a PackageSetListener from accessibility events, a
 * monitor, or polling on legacy devices. Tracking changes go through trackingLock.
 */
public final class AppTrackingControllerImpl implements AppTrackingController, AccessibilityEventListener, AccessibilityStateChangeListener, AccessibilityServiceListener, ScreenStateListener
{
	@SuppressWarnings("unused")
	private static final String TAG = AppTrackingController.class.getSimpleName();

	final Context context;

	private PollingThread pollingThread;

	private PackageFilter packageFilter;

	@GuardedBy("this")
	private volatile boolean tracking;

	final AppControlHelper handlers;

	private final Runnable registerTask;

	/**
	 * This single thread runs service-connection scans and event updates in submission order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	@GuardedBy("mAccessibilityEventRunnable")
	volatile boolean scanning;

	final Object scanLock = new Object();

	private final PendingServiceTask serviceCapture = new PendingServiceTask(this);

	private final Handler handler;

	@GuardedBy("mMutex") final Set<String> packages = new HashSet<>();

	PackageSetListener listener;

	final Object trackingLock = new Object();

	private static final boolean legacyDevice = DeviceCompat.isLegacyDevice();

	public AppTrackingControllerImpl(Context context)
	{
		boolean screenOn = false;

		this.context = context;
		handlers = new AppControlHelper();

		registerTask = new RegisterTrackerTask(this);

		handler = new Handler(Looper.getMainLooper());

		ScreenStateController screenController = ScreenStateController.getInstance();
		// The supplier must be set before the initial screen state is read just below.
		screenController.contextSupplier = new ControllerContextProvider(this);

		// Work out the initial screen state.

		Context appContext = screenController.contextSupplier.getContext();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			boolean keyguardLocked = ((KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
			{
				int state = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getState();

				// Anything but Display.STATE_UNKNOWN (0) and Display.STATE_OFF (1) counts as on.
				if (state != Display.STATE_OFF && state != Display.STATE_UNKNOWN)
				{
					screenOn = true;
				}
			}
			else
			{
				screenOn = ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).isScreenOn();
			}

			if (screenOn)
			{
				// A lit screen behind the lock screen counts as OFF. Only a lit, unlocked screen
				// is USER_PRESENT.
				screenController.screenState = keyguardLocked ? ScreenStateController.ScreenState.OFF
						: ScreenStateController.ScreenState.USER_PRESENT;
				return;
			}

			screenController.screenState = ScreenStateController.ScreenState.OFF;
			return;
		}

		// Reached only below API 16, where no keyguard check is made.
		screenController.screenState = ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).isScreenOn()
				? ScreenStateController.ScreenState.USER_PRESENT : ScreenStateController.ScreenState.OFF;
	}

	/**
	 * A second call while tracking does nothing. The screen receiver is registered only for the
	 * first listener.
	 */
	private void startTracking()
	{
		synchronized (trackingLock)
		{
			if (!tracking)
			{
				AccessibilityDispatcher accessibility = AccessibilityDispatcher.getInstance(context);
				accessibility.addStateListener(this);

				ScreenStateController screenController = ScreenStateController.getInstance();
				synchronized (screenController.listeners)
				{
					screenController.listeners.add(this);
					if (screenController.receiver == null)
					{
						screenController.receiver = new ScreenStateController.ScreenStateBroadcastReceiver(screenController);
						screenController.contextSupplier.getContext()
								.registerReceiver(screenController.receiver, ScreenStateController.screenStateFilter);
					}
				}

				tracking = true;

				startMonitoring();
			}
		}
	}

	/**
	 * With listeners false, the controller stays subscribed to screen events, so a screen-on event
	 * can restart tracking. The package set is cleared without notifying the listener.
	 */
	private synchronized void stopTracking(boolean listeners)
	{
		synchronized (trackingLock)
		{
			if (tracking)
			{
				tracking = false;

				if (legacyDevice && pollingThread != null)
				{
					pollingThread.stopPolling();
					pollingThread = null;
				}

				// Detach from screen state updates; the receiver goes once
				// no listener is left.

				if (listeners)
				{
					ScreenStateController screenController = ScreenStateController.getInstance();
					synchronized (screenController.listeners)
					{
						screenController.listeners.remove(this);
						// The receiver is unregistered only when the last listener leaves.
						if (screenController.listeners.isEmpty())
						{
							screenController.contextSupplier.getContext()
									.unregisterReceiver(screenController.receiver);
							screenController.receiver = null;
						}
					}
				}

				AppControlHelper.unregister(context);
				AccessibilityDispatcher.getInstance(context).removeStateListener(this);

				ForegroundApps.stopMonitor();

				packages.clear();
			}
		}
	}

	static void setPackageSet(AppTrackingControllerImpl controller, Set<String> newPackages)
	{
		synchronized (controller.trackingLock)
		{
			// Without a given set, query the foreground apps directly.

			if (newPackages == null)
			{
				Context context = controller.context;
				Set<String> polledPackages = new HashSet<>();
				Set<ForegroundAppInfo> apps = ForegroundApps.getForegroundApps(context);

				if (apps != null)
				{
					for (ForegroundAppInfo app : apps)
					{
						polledPackages.add(app.packageName);
					}
				}
				else
				{
					polledPackages.addAll(ForegroundApps.getForegroundPackages(context));
				}

				newPackages = polledPackages;
			}

			// The listener hears only real changes. oldPackages is the live set, cleared right
			// after the callback, so a listener must copy it to keep it.
			if (controller.listener != null && !controller.packages.equals(newPackages))
			{
				controller.listener.onPackagesChanged(controller.packages, newPackages);
			}

			controller.packages.clear();
			controller.packages.addAll(newPackages);
		}
	}

	private void startMonitoring()
	{
		// With a working monitor, events drive updates. Otherwise only legacy devices poll, and
		// other devices get no updates.
		if (ForegroundApps.initMonitor(context, packageFilter, true))
		{
			AccessibilityDispatcher.getInstance(context).addHandler(AccessibilityHandlerType.App_Control, this);
		}
		else if (legacyDevice)
		{
			// Otherwise legacy devices poll for the foreground apps.

			pollingThread = new PollingThread(this);

			pollingThread.start();
		}
	}

	/**
	 * Stops the current source, then lets startMonitoring choose again. Enabled stops polling, and
	 * any other state drops the event handler. Does nothing when not tracking.
	 */
	private synchronized void restartTracking(boolean usageStats)
	{
		synchronized (trackingLock)
		{
			if (tracking)
			{
				if (usageStats)
				{
					if (legacyDevice && pollingThread != null)
					{
						pollingThread.stopPolling();
						pollingThread = null;
					}
				}
				else
				{
					AppControlHelper.unregister(context);
				}

				startMonitoring();
			}
		}
	}

	@Override
	public synchronized void start()
	{
		// Stops tracking and detaches from screen state updates.

		stopTracking(true);
	}

	@Override
	public void onServiceConnected(AccessibilityService service)
	{
		// Connections that arrive before the executor runs collapse into one scan of the latest
		// service.
		serviceCapture.pendingService.set(service);
		executor.execute(serviceCapture);
	}

	@Override
	public synchronized void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event)
	{
		// Each event with a package pushes registering for service
		// connections back by 3 seconds.

		handler.removeCallbacks(registerTask);

		Set<String> packages = ForegroundApps.getForegroundPackages(context, service);
		CharSequence packageName = event.getPackageName();

		// An event without a package still cancels a pending registration and does not reschedule
		// it.
		if (packageName != null)
		{
			packages.add(packageName.toString());

			PackageSetUpdateTask task = new PackageSetUpdateTask(this, packages);

			// The update waits behind any connection scan queued earlier on the single executor
			// thread.
			executor.execute(task);

			handler.postDelayed(registerTask, 3000);
		}
	}

	@Override
	public void onAccessibilityStateChanged(AccessibilityState state)
	{
		restartTracking(state == AccessibilityState.Enabled);
	}

	@Override
	public void setObserver(PackageFilter filter)
	{
		packageFilter = filter;
		startTracking();
	}

	@Override
	public void setAppListener(PackageSetListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onScreenStateChanged(boolean on)
	{
		synchronized (trackingLock)
		{
			if (on)
			{
				startTracking();
			}
			else
			{
				// Screen off stops tracking but keeps the screen subscription, so screen on can
				// restart it.
				stopTracking(false);
			}
		}
	}
}
