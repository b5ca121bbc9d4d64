/*
 * Relays media and screen broadcasts to registered MountListener objects as a mounted flag plus
 * the intent. Removal, eject and unmount actions report false, while media-mounted and screen-on
 * report true. Any other action notifies nobody.
 */
package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsavia.shared.MountListener;

import java.util.HashSet;
import java.util.Set;

public final class MediaMountReceiver extends BroadcastReceiver {
    /**
     * Iteration holds this set's lock, so code that changes it while broadcasts arrive should lock
     * the same set.
     */
    public final Set<MountListener> listeners = new HashSet();

    private MediaMountReceiver() {
    }

    public MediaMountReceiver(byte unused) {
        this();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        handleMediaIntent(intent);
    }

    public final void handleMediaIntent(Intent intent) {
        boolean isMounted = false;
        try {
            if (!intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL) && !intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED) && !intent.getAction().equals(Intent.ACTION_MEDIA_EJECT) && !intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                if (!intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED) && !intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    return;
                }
                isMounted = true;
            }
        } catch (Exception e) {
            // A null action throws inside the checks and ends up here without notifying anyone.
            return;
        }
        synchronized (this.listeners) {
            try {
                // One listener throwing stops delivery to the listeners after it, since the catch
                // wraps the whole loop.
                for (MountListener listener : this.listeners) {
                    listener.mediaChanged(isMounted, intent);
                }
            } catch (Exception e) {
            }
        }
    }
}
