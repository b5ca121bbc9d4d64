/*
 * Builds and posts the ongoing VPN notification, using the icon and title resource ids given to
 * the constructor, and returns the built Notification. Tapping it opens the activity for the
 * FS.SECURITY.VPN.MAIN_INTENT action in the same package. On Jelly Bean and later it also carries
 * a cancel button that opens DisconnectVPN. The public constants name intent extras; VpnInteractor
 * passes the icon and title under them.
 */
package fs.security.openvpnlib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.ConnectionStatus;

public class NotificationUtils {
    private static final String PENDING_INTENT_ACTION = "FS.SECURITY.VPN.MAIN_INTENT";
    public static final String PACKAGE_NAME = "PACKAGE_NAME";
    public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
    public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";

    private int mNotificationIcon;
    private int mNotificationTitle;
    private Context mContext;


    public NotificationUtils(Context context, int notificationIcon, int notificationTitleId) {
        this.mNotificationIcon = notificationIcon;
        this.mNotificationTitle = notificationTitleId;
        this.mContext = context;

    }

    public Notification showCustomNotification(String msg, String tickerText, @NonNull  String channelId,  long when,
                                                 ConnectionStatus level) {
        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        int icon =  mNotificationIcon;
        Notification.Builder nbuilder = new Notification.Builder(mContext);

        // mNotificationTitle must be a string resource id, or getString throws.
        String title = mContext.getString(mNotificationTitle);

        nbuilder.setContentTitle(title);
        nbuilder.setContentText(msg);
        nbuilder.setOnlyAlertOnce(true);
        nbuilder.setOngoing(true);
        nbuilder.setSmallIcon(icon);

        Intent intent = new Intent(PENDING_INTENT_ACTION);
        intent.setPackage(mContext.getPackageName());

        // On Android M and later the pending intents are made immutable; on older versions no
        // flags are passed.
        int contentIntentFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_IMMUTABLE : 0;
        nbuilder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, contentIntentFlags));

        // A value of 0 means no timestamp was given, so the builder's default time is kept.
        if (when != 0)
            nbuilder.setWhen(when);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent disconnectVPN = new Intent(mContext, DisconnectVPN.class);
            disconnectVPN.setAction("de.blinkt.openvpn.DISCONNECT_VPN");
            // This uses request code 0 like the content intent, but the two differ in component
            // and action, so neither replaces the other.
            PendingIntent disconnectPendingIntent = PendingIntent.getActivity(mContext, 0, disconnectVPN, contentIntentFlags);
            nbuilder.addAction(R.drawable.ic_menu_close_clear_cancel,
                    mContext.getString(R.string.cancel_connection), disconnectPendingIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nbuilder.setCategory(Notification.CATEGORY_SERVICE);
            nbuilder.setLocalOnly(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Channels exist only from Android O; on older versions channelId is used only to
            // derive the notification id.
            nbuilder.setChannelId(channelId);


        }

        if (tickerText!=null && !tickerText.equals(""))
            nbuilder.setTicker(tickerText);

        Notification n;
        //noinspection deprecation
        n = nbuilder.getNotification();

        // The id is derived from the channel id, so each post to the same channel replaces the
        // previous notification; for example, two calls with "openvpn_newstat" share one id.
        int notificationId = channelId.hashCode();

        // If no NotificationManager is available, the notification is still built and returned but
        // not shown.
        if (mNotificationManager != null) {
            mNotificationManager.notify(notificationId, n);
        }


        return n;
    }
}
