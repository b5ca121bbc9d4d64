package norsavia.core;

/**
 * Posted to the main thread 3 seconds after the last event with a package; registers the
 * controller for service connections.
 */
final class RegisterTrackerTask implements Runnable
{
	private AppTrackingControllerImpl controller;

	RegisterTrackerTask(AppTrackingControllerImpl controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		AppControlHelper helpers = controller.handlers;
		AccessibilityDispatcher.getInstance(controller.context).addServiceListener(controller);
	}
}
