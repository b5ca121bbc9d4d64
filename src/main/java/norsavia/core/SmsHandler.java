package norsavia.core;

import android.content.Context;

import com.norsavia.shared.cellmon.SMSReceiver;


/**
 * Interface for handling incoming SMS messages.
 */
public interface SmsHandler {
    boolean handleSms(Context context, String phoneNumber, String smsMessage);

    boolean handleSmsWithData(Context context, String phoneNumber,
                              String smsMessage, byte[] pdu);
}
