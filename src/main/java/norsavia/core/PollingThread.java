package norsavia.core;

import com.dorrarex.components.apptracking.AppTrackingController;

/**
 * Polls the foreground packages every 500 ms until stopPolling is called.
 */
final class PollingThread extends Thread
{
	private volatile boolean running;
	private AppTrackingControllerImpl controller;

	PollingThread(AppTrackingControllerImpl controller)
	{
		super("AppTrackingController::Polling");
		running = true;
		this.controller = controller;
	}

	@Override
	public void run()
	{
		while (running)
		{
			AppTrackingController.TrackingTechnology technology = AppTrackingController.TrackingTechnology.Polling;
			// A null set makes setPackageSet query the foreground apps itself.
			AppTrackingControllerImpl.setPackageSet(controller, null);

			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException ignored)
			{
			}
		}
	}

	public void stopPolling()
	{
		running = false;
		// Interrupting cuts the current 500 ms sleep short, so the loop sees running false
		// promptly.
		interrupt();
	}
}
