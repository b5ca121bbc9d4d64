package norsavia.core;

import android.location.GpsStatus;

/**
 * Ignores every GPS status change; the constructor argument is not stored.
 */
final class GpsStatusListener implements GpsStatus.Listener {
    ContextHelper source;

    GpsStatusListener(ContextHelper contextHelper) {
    }

    @Override
    public void onGpsStatusChanged(int i) {
    }
}
