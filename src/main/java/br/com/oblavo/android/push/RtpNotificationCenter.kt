/*
 * Shows a high-importance notification that opens the home screen when tapped. The notification
 * manager is looked up once per instance. On Android O and later, the init block registers the
 * channel before anything can be posted, because posts to an unregistered channel are not shown
 * there.
 */
package br.com.oblavo.android.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat

import br.com.fs.guard.model.Threat
import br.com.oblavo.R
import br.com.oblavo.ui.home.activities.HomeActivity
import br.com.oblavo.utils.UiUtils

class RtpNotificationCenter constructor(private val context: Context) {

    /**
     * This is null if the service is not a NotificationManager; every later use is null-safe, so
     * calls then do nothing.
     */
    val service =context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

    companion object {
        private const val CHANNEL_ID = "kasper_service"
    }

    init {
        // Channels exist only from API 26; earlier versions rely on the builder settings alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "FS Security"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel =
                NotificationChannel(CHANNEL_ID, name, importance)
            service?.createNotificationChannel(notificationChannel)
        }
    }

    fun onMaliciousOrSuspiciousThreatFound(threat: Threat?) {
        val homeActivityIntent = Intent(context, HomeActivity::class.java)
        homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // Request code 0 with no flags means repeated calls match and reuse the same PendingIntent
        // for this intent.
        val notificationIntent = PendingIntent.getActivity(context, 0, homeActivityIntent, 0)

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        builder.setAutoCancel(true)

        builder.setSmallIcon(UiUtils.getNotificationIcon())
        builder.color = UiUtils.getNotificationColor(builder.mContext)
        builder.setContentTitle(context.getString(R.string.app_name))
        builder.setContentText(context.getString(R.string.rtp_threat_detected))
        builder.setContentIntent(notificationIntent)
        val notification = builder.build()

        // The fixed id 0 makes each new threat replace the previous notification instead of
        // stacking.
        service?.notify(0, notification);
    }
}
