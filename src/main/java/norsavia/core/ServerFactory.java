package norsavia.core;

import android.content.Context;

/**
 * Creates the server that hosts the restore page.
 */
public interface ServerFactory {
	public ServerController create(final Context context, final RestoreSettingsPage restoreSettingsPage);
}
