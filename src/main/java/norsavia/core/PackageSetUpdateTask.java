package norsavia.core;

import com.dorrarex.components.apptracking.AppTrackingController;

import java.util.Set;

/**
 * Applies one event's package set once any scan started on service connection has finished.
 */
final class PackageSetUpdateTask implements Runnable
{
	private final Set<String> packages;
	private AppTrackingControllerImpl controller;

	public PackageSetUpdateTask(AppTrackingControllerImpl controller, Set packages)
	{
		this.controller = controller;
		this.packages = packages;
	}

	@Override
	public void run()
	{
		if (controller.scanning)
		{
			synchronized (controller.scanLock)
			{
				// Rechecked under the lock, where scanning is cleared and notified, so the wakeup
				// cannot be missed. An interruption falls through and applies the set anyway.
				if (controller.scanning)
				{
					// Wait for the scan started on service connection to finish.

					try
					{
						controller.scanLock.wait();
					}
					catch (InterruptedException ignored)
					{
					}
				}
			}
		}

		AppTrackingController.TrackingTechnology technology = AppTrackingController.TrackingTechnology.Accessibility;
		AppTrackingControllerImpl.setPackageSet(controller, packages);
	}
}
