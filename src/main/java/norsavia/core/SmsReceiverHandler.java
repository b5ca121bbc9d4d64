package norsavia.core;

import android.content.Context;

/**
 * Hands each received SMS to the cell monitor's listeners; true when one of them blocked it.
 */
public final class SmsReceiverHandler implements SmsHandler {

    @Override
    public boolean handleSms(Context context, String phoneNumber, String smsMessage) {
        return CellMonitor.getInstance(context).isBlockedNumber(phoneNumber, smsMessage);
    }

    @Override
    public boolean handleSmsWithData(Context context, String phoneNumber, String smsMessage, byte[] pdu) {
        return handleSms(context, phoneNumber, smsMessage);
    }
}
