/*
 * Reports whether this app is an enabled notification listener by reading the
 * enabled_notification_listeners secure setting. It also supplies the settings Intent for granting
 * that access, and watches the setting through a SettingsObserver only while a listener is set.
 */
package norsavia.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.norsavia.notificationsaccess.NotificationAccess;
import com.norsavia.notificationsaccess.NotificationAccessListener;

public final class NotificationAccessImpl implements NotificationAccess {
    private static final Uri enabledListenersUri = Uri.parse("content://settings/secure/enabled_notification_listeners");
    private final Context context;
    NotificationAccessListener listener;
    private SettingsObserver observer;

    public NotificationAccessImpl(Context context) {
        this.context = context;
    }

    @Override
    public Intent getGrantingIntent() {
        return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    @Override
    public boolean isEnabled() {
        String enabledListeners = Settings.Secure.getString(this.context.getContentResolver(), "enabled_notification_listeners");
        String packageName = this.context.getPackageName();
        // A null setting means no listeners are enabled; otherwise a plain substring test on the
        // app's package name decides.
        return enabledListeners != null && enabledListeners.contains(packageName);
    }

    @Override
    public void setListener(NotificationAccessListener listener) {
        this.listener = listener;
        ContentResolver contentResolver = this.context.getContentResolver();
        // Clearing the listener unregisters and drops the observer. Setting one registers an
        // observer only if none exists, so swapping listeners reuses it and repeated calls never
        // register twice.
        if (listener == null) {
            if (this.observer != null) {
                contentResolver.unregisterContentObserver(this.observer);
                this.observer = null;
            }
        } else if (this.observer == null) {
            this.observer = new SettingsObserver( this);
            contentResolver.registerContentObserver(enabledListenersUri, true, this.observer);
        }

    }
}
