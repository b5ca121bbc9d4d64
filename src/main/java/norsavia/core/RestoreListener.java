package norsavia.core;

/**
 * Notified when the restore callback page is requested.
 */
public interface RestoreListener {
	public void onRestore();
}
