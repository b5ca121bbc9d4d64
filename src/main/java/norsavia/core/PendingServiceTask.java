package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.support.annotation.NonNull;

import com.dorrarex.components.apptracking.AppTrackingController;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Scans the foreground packages once for the most recently connected service.
 */
final class PendingServiceTask implements Runnable
{
	@NonNull final AtomicReference<AccessibilityService> pendingService;
	final AppTrackingControllerImpl controller;

	PendingServiceTask(AppTrackingControllerImpl controller)
	{
		this.controller = controller;
		pendingService = new AtomicReference<>();
	}

	@Override
	public void run()
	{
		// Taking and clearing the reference means later queued runs find null and return at once.
		AccessibilityService service = pendingService.getAndSet(null);

		if (service != null)
		{
			synchronized (controller.scanLock)
			{
				// While this is true, PackageSetUpdateTask waits on scanLock instead of applying
				// its set.
				controller.scanning = true;
			}

			AppTrackingController.TrackingTechnology technology = AppTrackingController.TrackingTechnology.Accessibility;
			AppTrackingControllerImpl.setPackageSet(controller, ForegroundApps.getForegroundPackages(controller.context, service));

			synchronized (controller.scanLock)
			{
				controller.scanning = false;
				// notify wakes one waiting update task.
				controller.scanLock.notify();
			}
		}
	}
}
