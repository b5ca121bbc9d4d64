package com.norsavia.shared;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.PatternMatcher;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import norsavia.core.MediaMountReceiver;

/**
 * Process-wide singleton around one MediaMountReceiver. Listeners are added to and removed from
 * its list under that list's lock.
 */
@NotObfuscated
public final class MountReceiver {
	private static final String TAG = MountReceiver.class.getSimpleName();
	private static MountReceiver instance = null;

	private final MediaMountReceiver receiver = new MediaMountReceiver((byte) 0);
    private Context context;

	private MountReceiver() {
	}

	public static synchronized MountReceiver getInstance() {
		if (instance == null)
			instance = new MountReceiver();
		return instance;
	}

	public final void registerListener(final MountListener listener) {
		if (listener != null) {
			synchronized (receiver.listeners) {
				receiver.listeners.add(listener);
			}
		}
	}

	/**
	 * Only the first context is kept and registered. Later calls return without effect, so the
	 * receivers are registered once.
	 */
	public final synchronized void setAppContext(final Context ctx) {
		if (context != null)
			return;

		context = ctx;

		IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		mediaFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// The "file" scheme and the literal external storage path mean only media broadcasts for
		// the primary external storage match.
		mediaFilter.addDataScheme("file");
		mediaFilter.addDataAuthority("*", null);
		mediaFilter.addDataPath(Environment.getExternalStorageDirectory().getAbsolutePath(), PatternMatcher.PATTERN_LITERAL);

		// registerReceiver returns the last matching sticky broadcast, if there is one. It is
		// replayed below so the current state is handled at once.
		Intent currentIntent = context.registerReceiver(receiver, mediaFilter);

		IntentFilter powerFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		// Screen-on uses a separate filter because an intent without data cannot match the media
		// filter, which requires a data scheme.
		context.registerReceiver(receiver, powerFilter);

		if (currentIntent != null)
			receiver.handleMediaIntent(currentIntent);
	}

	public final void unregisterListener(final MountListener listener) {
		synchronized (receiver.listeners) {
			receiver.listeners.remove(listener);
		}
	}

	@Override
    protected final void finalize() throws Throwable {
        try {
        	if (context != null)
        		context.unregisterReceiver(receiver);
        } finally {
            super.finalize();
        }
	}
}
