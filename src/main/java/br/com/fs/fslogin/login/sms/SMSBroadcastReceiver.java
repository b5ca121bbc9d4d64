package br.com.fs.fslogin.login.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;

/**
 * Receives the SMS the SMS Retriever API hands over (SMS_RETRIEVED_ACTION) and passes its text on inside the app as
 * action "SMSBroadcastReceiver" with extra "message", where SmsPinRetriever listens for the PIN.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "SMSBroadcastReceiver";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            String message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (message != null) {
                context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                        .putExtra(EXTRA_MESSAGE, message));
            }
        }
    }
}
