/*
 * Waits for one SMS and hands the first six-digit run in its text to a listener. startPinListener
 * registers a PinReceiver in the shared companion slot, then starts the Play services SMS
 * retriever. The receiver unregisters itself on its first broadcast, so each start handles one
 * message.
 */
package br.com.fs.fslogin.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import br.com.fs.fslogin.login.sms.SMSBroadcastReceiver
import com.google.android.gms.auth.api.phone.SmsRetriever
import java.util.regex.Pattern

class SmsPinRetriever {

    interface PinReceivedListener {
        fun onPinReceived(pin: String)
    }

    companion object {

        /**
         * The single live receiver or null; kept so a new registration or unregisterReceiver can
         * release it.
         */
        private var smsReceiver: SMSBroadcastReceiver? = null

        private fun registerReceiver(context: Context, listener: PinReceivedListener) {
            // Dropping the earlier receiver first keeps repeated starts from stacking receivers.
            unregisterReceiver(context)

            smsReceiver = PinReceiver(listener)
            context.registerReceiver(smsReceiver, IntentFilter(SMSBroadcastReceiver.ACTION))
        }

        fun unregisterReceiver(context: Context) {
            if (smsReceiver != null) {
                context.unregisterReceiver(smsReceiver)
                smsReceiver = null
            }
        }

        fun startPinListener(activity: Activity, onPinReceived: PinReceivedListener) {
            this.registerReceiver(activity, onPinReceived)
            SmsRetriever.getClient(activity).startSmsRetriever()
        }

        // Unregisters itself on the first message and hands its six-digit code to the listener
        private class PinReceiver(private val listener: PinReceivedListener) :
            SMSBroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                super.onReceive(context, intent)
                unregisterReceiver(context)

                // For "Your code 123456", group 0 is "123456"; a message without six digits calls
                // no listener.
                val senderPattern = Pattern.compile("(\\d{6})")
                val message = intent.getStringExtra(SMSBroadcastReceiver.EXTRA_MESSAGE)
                val senderMatcher = senderPattern.matcher(message)
                if (senderMatcher.find()) {
                    val pin = senderMatcher.group(0)
                    listener.onPinReceived(pin)
                }
            }
        }
    }
}
