/*
 * Posts a Wi-Fi security notification that opens the home screen when tapped. pushNotification
 * runs three steps in order: it advances this instance's request id, registers the channel on Oreo
 * and later, and then builds and posts. The changing request id gives each call a distinct
 * PendingIntent request code, while the fixed notification id makes each post replace the last.
 */
package br.com.oblavo.android.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat

import br.com.oblavo.R
import br.com.oblavo.ui.home.activities.HomeActivity
import br.com.oblavo.utils.UiUtils

import com.miterio.optimizer.utils.AppUtil

class WifiSecurityNotificationCenter constructor(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "fs_network_security"
        private const val CHANNEL_NAME = "FS Network Security"
    }

    /**
     * The value is per instance, so a new instance starts again from 1.
     */
    private var requestId = 0

    fun pushNotification() {
        incrementRequestId()
        createNotificationChannel()
        sendNotification()
    }

    /**
     * The id stays within 1..999; for example, 998 becomes 999, and 999 becomes 1000, which resets
     * to 1. Zero is never used after the first call.
     */
    private fun incrementRequestId() {
        requestId++
        if (requestId >= 1000) {
            requestId = 1
        }
    }

    /**
     * Registering a channel with an id that already exists does not create a duplicate, so
     * repeating this on every push is harmless.
     */
    private fun createNotificationChannel() {
        if (AppUtil.isOreo()) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME,
                importance
            )
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    private fun sendNotification() {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setAutoCancel(true)
            .setSmallIcon(UiUtils.getNotificationIcon())
            .setColor(UiUtils.getNotificationColor(context))
            .setContentTitle(context.getString(R.string.txt_wifi_notification_title))
            .setContentText(context.getString(R.string.txt_wifi_notification_info))
        val notificationIntent = Intent(context, HomeActivity::class.java)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // FLAG_UPDATE_CURRENT updates a matching PendingIntent in place; the varying requestId
        // keeps successive ones apart.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                requestId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        builder.setContentIntent(pendingIntent)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The constant id 8001 replaces any earlier Wi-Fi notification that is still shown.
        notificationManager.notify(8001, builder.build())
    }
}
