package norsavia.core;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver {
    private NotificationAccessImpl owner;

    public SettingsObserver(NotificationAccessImpl owner) {
        // With no Handler, onChange is not posted to the main thread.
        super((Handler)null);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (this.owner.listener != null) {
            this.owner.listener.onNotificationAccessChanged( this.owner.isEnabled());
        }
    }
}
