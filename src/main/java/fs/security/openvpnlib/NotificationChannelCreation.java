/*
 * Registers the two channels that the VPN notifications post to. One is a minimum-importance
 * background channel with lights off; the other is a low-importance status channel with blue
 * lights.
 */
package fs.security.openvpnlib;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import de.blinkt.openvpn.R;

public class NotificationChannelCreation {
    /**
     * Uses API 26 classes, and TargetApi only silences lint, so callers must check the SDK version
     * first. Calling this again with the same ids creates no duplicate channels.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannels(Context c) {
        NotificationManager mNotificationManager =
                (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence name = c.getString(R.string.channel_name_background);
        NotificationChannel channel = new NotificationChannel("openvpn_bg", name, NotificationManager.IMPORTANCE_MIN);
        channel.setDescription(c.getString(R.string.channel_description_background));
        channel.enableLights(false);
        channel.setLightColor(Color.DKGRAY);
        mNotificationManager.createNotificationChannel(channel);

        name = c.getString(R.string.channel_name_status);
        channel = new NotificationChannel("openvpn_newstat", name, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(c.getString(R.string.channel_description_status));
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        mNotificationManager.createNotificationChannel(channel);
    }
}
