/*
 * Broadcast receiver that posts battery notifications: battery low on ACTION_BATTERY_LOW, and
 * battery full when a battery-changed broadcast reports level 100. The full notice is posted once,
 * then held back until power is connected again. Both notices share one channel id and one
 * notification id and open BatterySaverActivity when tapped.
 */
package com.miterio.optimizer.client.batterylowmonitor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.miterio.optimizer.client.R;
import com.miterio.optimizer.client.features.batterysaver.ui.BatterySaverActivity;
import com.miterio.optimizer.client.utils.AppConstants;

public class BatteryLevelReceiver extends BroadcastReceiver {

    private static final int REQUEST_CODE=0;
    private static final String TAG = "BatteryLevelReceiver";
    /**
     * Lives on this receiver instance, so the once-per-charge rule holds only while the same
     * instance keeps receiving.
     */
    private boolean mCanShowNotificationAgain = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored.
        if(intent.getAction()!=null){
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED) || intent.getAction().equals(AppConstants.ACTION_BATTERY_CHANGED)) {
                // A missing level extra reads as -1, which never triggers the full notice.
                int level=intent.getIntExtra("level",-1);
                // Only an exact 100 counts as full; the flag is then cleared so later 100 readings
                // post nothing more.
                if (level==100 && mCanShowNotificationAgain) {
                    handleBatteryFull( context, intent);
                    mCanShowNotificationAgain = false;
                }
            } else if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
                handleBatteryLow(context,intent);
            } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                // Connecting power re-arms the full notice for the next charge.
                mCanShowNotificationAgain=true;
            }
        }

    }
    private void handleBatteryLow(Context context ,Intent intent){
        showNotification(context,
                "battery_monitor_channel",
                context.getString(R.string.battery_low),
                context.getString(R.string.hey_looks_like_your_battery_low),
                true,
                intent);
    }
    private void handleBatteryFull(Context context,Intent intent){
        showNotification(context,
                "battery_monitor_channel",
                context.getString(R.string.battery_full),
                context.getString(R.string.remove_charger),
                false,
                intent);

    }
    private void showNotification(Context context,final String CHANNEL_ID,String title,String content,boolean isBatteryLow,Intent intent){
        // On O and later the channel must exist before posting; NotificationChannelCreator itself
        // builds it only from O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            new NotificationChannelCreator(
                    "battery_monitor_channel",
                    "channel_red",
                    "red_led_no_vibration",
                    NotificationManager.IMPORTANCE_HIGH).createChannel(context);
        }

        // CHANNEL_ID must match the id the creator registers, or the notification has no channel
        // on O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(isBatteryLow? R.drawable.icn_battery_low:R.drawable.icn_battery_full )
                .setContentTitle(title)
                .setContentText(content);
        Intent notificationIntent=new Intent(context, BatterySaverActivity.class);
        notificationIntent.putExtra(AppConstants.ACTION,intent.getAction());
        // The broadcast action goes along so BatterySaverActivity can tell why it was opened.
        notificationIntent.putExtra(AppConstants.NOTIFICATION_ID,AppConstants.BATTERY_LOW_ID);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the latest ones.
        builder.setContentIntent(PendingIntent.getActivity(context,REQUEST_CODE,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager!=null){
            // Low and full share BATTERY_LOW_ID, so a new notice replaces the one already shown.
            notificationManager.notify(AppConstants.BATTERY_LOW_ID,builder.build());
        }
    }
}
