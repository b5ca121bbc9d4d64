/*
 * Public wrapper that creates the library's VPN notification channels for a given Context.
 */
package fs.security.openvpninteractor;

import android.content.Context;

import fs.security.openvpnlib.NotificationChannelCreation;

public class VpnInteractorNotificationChannel {

    private NotificationChannelCreation mNotificationChannelCreation =
            new NotificationChannelCreation();

    public void createNotificationChannel(Context context) {
        mNotificationChannelCreation.createNotificationChannels(context);
    }
}
