/*
 * Adapts an InternetConnectionReceiver to LicenseListener. refresh registers the receiver and
 * unregister unregisters it, so the license side decides when connectivity events arrive.
 */
package norsavia.core;

import com.norsavia.license.LicenseListener;
import com.norsavia.shared.InternetConnectionReceiver;

final class ConnectionReceiverWrapper implements LicenseListener {
    private InternetConnectionReceiver receiver;

    ConnectionReceiverWrapper(InternetConnectionReceiver connectionReceiver) {
        receiver = connectionReceiver;
    }

    @Override
    public void unregister() {
        receiver.unregister();
    }

    @Override
    public void refresh() {
        receiver.register();
    }
}
