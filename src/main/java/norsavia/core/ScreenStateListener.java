package norsavia.core;

/**
 * AppTrackingControllerImpl starts tracking on true and stops it, staying subscribed, on false.
 */
public interface ScreenStateListener
{
	/**
	 * Called when the screen turns on ({@code true}) or off ({@code false}).
	 */
	void onScreenStateChanged(boolean on);
}
