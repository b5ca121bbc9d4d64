/*
 * Turns each Firebase Cloud Messaging message that has a notification part into a local
 * notification. onCreate injects the preferences field through the application's component and
 * registers the channel on Android O and above. onMessageReceived stores the message's "action"
 * data value in a field and passes the body to dispatchNotification. dispatchNotification builds a
 * tap intent to the onboarding screen that carries that action, and posts the notification under a
 * rotating id. The same id is the PendingIntent request code.
 */
package br.com.oblavo.android.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import br.com.fs.core.utils.Logger;
import br.com.oblavo.OblaVo;
import br.com.oblavo.R;
import br.com.oblavo.pref.AppPref;
import br.com.oblavo.ui.onboarding.activities.OnBoardingActivity;
import br.com.oblavo.utils.UiUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import javax.inject.Inject;

public final class FsPushNotificationService extends FirebaseMessagingService {

    private static final String TAG = FsPushNotificationService.class.getSimpleName();
    /**
     * Data key read from the incoming message and copied into the tap intent as an extra under the
     * same name.
     */
    private static final String ACTION = "action";
    private static final String LOCK = "lock";
    private static final String SCAN = "scan";
    /**
     * Used both when creating the channel and when building each notification. On O and above the
     * two must match, or the notification is not shown.
     */
    private static String CHANNEL_ID = "fs_push";
    /**
     * Static, so all instances share it. It moves forward once per notification and cycles through
     * 3000–3999: 3999 + 1 = 4000, which wraps back to 3000.
     */
    private static int PENDING_INTENT_REQUEST_CODE = 3000;
    /**
     * Set in onMessageReceived and read in dispatchNotification. It is null when the message data
     * has no action key.
     */
    private String notificationAction;
    @Inject
    AppPref mPref;

    public static Intent newIntent(Context context) {
        return new Intent(context, FsPushNotificationService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        injectDependencies();
        // Creating the channel here, before any message arrives, ensures CHANNEL_ID exists by the
        // time a notification is posted.
        createNotificationChannel();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Data-only messages have no notification part and produce no notification.
        if (remoteMessage.getNotification() != null) {
            Logger.debug(TAG, "On Message received firebase: " + remoteMessage.getNotification().getBody());
            // Read before dispatching because dispatchNotification takes the action from this
            // field. A missing key gives null, and then no extra is added.
            notificationAction = remoteMessage.getData().get(ACTION);
            dispatchNotification(remoteMessage.getNotification().getBody());
        }
    }

    /**
     * The cast requires the application object to be OblaVo.
     */
    private void injectDependencies() {
        ((OblaVo) getApplicationContext())
                .getFsSecurityComponent()
                .inject(this);
    }

    private void dispatchNotification(final String message) {
        // The counter moves forward before use, so the first notification gets 3001 and not 3000.
        PENDING_INTENT_REQUEST_CODE = PENDING_INTENT_REQUEST_CODE + 1;

        if (PENDING_INTENT_REQUEST_CODE >= 4000)
            PENDING_INTENT_REQUEST_CODE = 3000;

        // A null or empty body falls back to a generic string resource.
        String messageBody = (TextUtils.isEmpty(message)) ? getString(R.string.text_new_notification) : message;
        Intent intent = new Intent(this, OnBoardingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (notificationAction != null)
            intent.putExtra(ACTION, notificationAction);
        // Intents that differ only in extras count as the same PendingIntent. A distinct request
        // code per notification stops FLAG_UPDATE_CURRENT from overwriting the action of an
        // earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, PENDING_INTENT_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(UiUtils.getNotificationIcon())
                .setContentTitle(getString(R.string.app_name))
                .setColor(UiUtils.getNotificationColor(this))
                .setContentText(messageBody)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id matches the request code, a notification is replaced only when the
        // counter wraps back to the same value.
        notificationManager.notify(PENDING_INTENT_REQUEST_CODE, notificationBuilder.build());
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // IMPORTANCE_HIGH allows heads-up display. Creating a channel that already exists again
        // does not reset settings the user has changed.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "FS Push", NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.createNotificationChannel(channel);
    }
}
