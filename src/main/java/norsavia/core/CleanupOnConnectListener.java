/*
 * Network change callback that reruns the UDS cleanup check on each connectivity change;
 * runUdsCleanup itself rechecks the connection.
 */
package norsavia.core;

import android.content.Context;

import com.norsavia.shared.NetworkChangeListener;

final class CleanupOnConnectListener implements NetworkChangeListener {
    private Context context;

    CleanupOnConnectListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onConnectionTypeChanged(int connectionType) {
        UdsCleanupScheduler.runUdsCleanup(this.context);
    }
}
