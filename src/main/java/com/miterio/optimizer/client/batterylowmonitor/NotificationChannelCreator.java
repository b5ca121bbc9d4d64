/*
 * Holds the settings of one notification channel and registers that channel with red lights
 * enabled. On versions below O createChannel does nothing.
 */
package com.miterio.optimizer.client.batterylowmonitor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

final class NotificationChannelCreator {

    private String id;
    private String channelName;
    private int importance;
    private String mChannelDescription;

    NotificationChannelCreator(String id, String channelName,String description, int importance) {
        this.id = id;
        this.channelName = channelName;
        // The description is shown to users in the channel's system settings.
        this.mChannelDescription=description;
        this.importance = importance;
    }

    void createChannel(Context context) {
       NotificationManager notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, channelName, importance);
            channel.setDescription(mChannelDescription);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Registering an id that already exists does not reset the importance or light
            // settings of that channel.
            if(notificationManager!=null) notificationManager.createNotificationChannel(channel);
        }
    }
}
