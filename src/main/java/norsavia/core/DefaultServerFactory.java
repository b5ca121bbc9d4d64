package norsavia.core;

import android.content.Context;

/**
 * Produces the loopback web server.
 */
public final class DefaultServerFactory implements ServerFactory {
	@Override
	public final ServerController create(final Context context, final RestoreSettingsPage restoreSettingsPage) {
		return new WebFilterServer(context, restoreSettingsPage);
	}
}
