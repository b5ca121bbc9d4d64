package norsavia.core;

/**
 * Lifecycle of the local block-page server.
 */
public interface ServerController {
	public void start();
	
	public void stop();
	
	/**
	 * Returns 0 when not running.
	 */
	public int getPort();
}
