package norsavia.core;

import android.telephony.SmsMessage;

public class SmsPduReader extends MessageHolder {
    @Override
    public void onPdus(Object[] pdus) {
        if (null != pdus && pdus.length > 0) {
            for(Object pdu : pdus) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                if (null != message) {
                    if (null == text)
                        text = "";
                    try {
                        text += message.getMessageBody();
                    } catch (Exception e) {
                    }
                    if (null == address) {
                        try {
                            address = message.getOriginatingAddress();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        ready = address != null && text != null;
    }
}
