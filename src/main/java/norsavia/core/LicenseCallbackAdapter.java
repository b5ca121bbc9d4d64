package norsavia.core;

import com.norsavia.license.StatusListener;
import com.norsavia.shared.NetworkChangeListener;

/**
 * Адаптер {@link NetworkChangeListener} к {@link StatusListener}:
 * передаёт ему тип соединения с интернетом.
 */
final class LicenseCallbackAdapter implements NetworkChangeListener {
    private StatusListener callback;

    LicenseCallbackAdapter(StatusListener listener) {
        callback = listener;
    }

    /**
     * Passes the connection type through unchanged; the callback must be non-null.
     */
    @Override
    public void onConnectionTypeChanged(int connectionType) {
        callback.notifyStatus(connectionType);
    }
}
