/*
 * Notification listener that can clear notifications on request and count the clearable ones. A
 * local broadcast with CLEAN_NOTIFICATION_ACTION, registered from onCreate to onDestroy, triggers
 * cancelAllNotifications followed by a CLEAN_NOTIFICATION_ACTION_COMPLETED reply. Binds using the
 * system listener interface get the framework binder. Any other bind gets a LocalBinder, so
 * in-process callers can reach the service directly and call getCountOfCancelableNotification or
 * isListenerServiceConnected.
 */
package com.miterio.optimizer.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.miterio.optimizer.utils.InternalLogger;
import com.miterio.optimizer.utils.SDKConstants;

public class FSNotificationListenerService extends NotificationListenerService {

    public static final String TAG = "FSNotificationListenerService";
    private final LocalBinder mBinder = new LocalBinder();
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelAllNotifications();
            // The completion broadcast is sent only after cancelAllNotifications has returned, so
            // receivers can re-count notifications afterwards.
            Intent reply = new Intent(SDKConstants.CLEAN_NOTIFICATION_ACTION_COMPLETED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(reply);
        }
    };
    /**
     * Set by the connect and disconnect callbacks, and false until the system first connects the
     * listener.
     */
    private boolean isListenerConnected;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(SDKConstants.CLEAN_NOTIFICATION_ACTION);
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate, so the local broadcast manager stops
        // holding this receiver once the service is destroyed.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {

        // TextUtils.equals accepts a null action. Any bind other than the system's listener
        // interface, including one with no action, receives the LocalBinder.
        if (TextUtils.equals(NotificationListenerService.SERVICE_INTERFACE, intent.getAction())) {
            return super.onBind(intent);
        } else {
            return mBinder;
        }

    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        InternalLogger.debug(TAG, "NotificationService -posted");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        InternalLogger.debug(TAG, "NotificationService Removed");
    }

    @Override
    public StatusBarNotification[] getActiveNotifications() {
        InternalLogger.debug(TAG, "NotificationService StatusBarNotification:" + super.getActiveNotifications());
        return super.getActiveNotifications();
    }

    @Override
    public void onListenerDisconnected() {
        isListenerConnected = false;
        super.onListenerDisconnected();
    }

    @Override
    public void onListenerConnected() {
        isListenerConnected = true;
        super.onListenerConnected();
    }

    /**
     * Counts the active notifications whose isClearable is true, while the total is only logged.
     * If the active array is null, the result is 0. Example: with 5 active notifications of which
     * 3 are clearable, it logs 5 and 3 and returns 3.
     */
    public int getCountOfCancelableNotification() {
        StatusBarNotification[] activeNotifications = getActiveNotifications();
        int notificationCount = 0;
        int cancelableNotificationCount = 0;
        if (activeNotifications != null) {
            for (StatusBarNotification activeNotification : activeNotifications) {
                if (activeNotification.isClearable()) {
                    cancelableNotificationCount++;
                }
                notificationCount++;
            }
        }
        InternalLogger.debug(TAG, "NotificationCount:" + notificationCount + ",CancelableNotification:" + cancelableNotificationCount);
        return cancelableNotificationCount;
    }

    public boolean isListenerServiceConnected() {
        return isListenerConnected;
    }

    /**
     * Returned from onBind for non-system binds, giving in-process clients the running service
     * instance.
     */
    public class LocalBinder extends Binder {
        public FSNotificationListenerService getService() {
            return FSNotificationListenerService.this;
        }
    }
}
