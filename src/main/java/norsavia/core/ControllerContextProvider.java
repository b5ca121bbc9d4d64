package norsavia.core;

import android.content.Context;

/**
 * Gives ScreenStateController the controller's context for its receiver registration.
 */
final class ControllerContextProvider implements ContextSupplier
{
	private AppTrackingControllerImpl controller;

	ControllerContextProvider(AppTrackingControllerImpl controller)
	{
		this.controller = controller;
	}

	@Override
	public Context getContext()
	{
		return controller.context;
	}
}
