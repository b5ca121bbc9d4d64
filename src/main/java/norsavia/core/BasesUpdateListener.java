package norsavia.core;

import com.norsavia.antivirus.impl.BasesStorage;
import com.norsavia.updater.setup.UpdateStatusListener;

/**
 * Listener for bases update process. Invalidates {@link BasesStorage} on
 * Success and BasesCorrupted statuses.
 */
public final class BasesUpdateListener implements UpdateStatusListener {

    @Override
    public void onStatusChanged(UpdateStatus status) {
        // Only these two statuses invalidate; every other status leaves BasesStorage unchanged.
        if (status == UpdateStatus.Success || status == UpdateStatus.BasesCorrupted) {
            BasesStorage.invalidate();
        }
    }
}
