package com.norsavia.shared.cellmon;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CallNotificationBlocker extends NotificationListenerService {

    /**
     * Static flag read by the running listener. While it is false, posted notifications are left
     * alone even if the service is still up.
     */
    private static boolean enabled;

    public static void stopBlocking(Context ctx) {
        enabled = false;
        ctx.stopService(createServiceIntent(ctx));
    }

    /**
     * The flag is set before the start, so the first notification the service sees is already
     * filtered.
     */
    public static void startBlocking(Context ctx) {
        enabled = true;
        ctx.startService(createServiceIntent(ctx));
    }

    private static Intent createServiceIntent(Context ctx) {
        return new Intent(ctx, CallNotificationBlocker.class);
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification statusBarNotification) {
        if (enabled) {
            final String notificationSource;
            final String sourceSystem;
            // API 21 added notification categories and keys. Older releases match on the phone
            // app's package and cancel by package, tag and id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationSource = statusBarNotification.getNotification().category;
                sourceSystem = Notification.CATEGORY_CALL;
            }
            else {
                notificationSource = statusBarNotification.getPackageName();
                sourceSystem = "com.android.phone";
            }

            if (sourceSystem.equals(notificationSource)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cancelNotification(statusBarNotification.getKey());
                }
                else {
                    cancelNotification(statusBarNotification.getPackageName(),
                            statusBarNotification.getTag(), statusBarNotification.getId());
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification statusBarNotification) {
        // Do nothing
    }
}
