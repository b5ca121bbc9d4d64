/*
 * Reads the "pdus" extra of an SMS intent and joins its parts. Display bodies go into text and raw
 * user data into userData, with the sender taken from the first part. ready is set only when there
 * is a sender and at least one user-data byte.
 */
package norsavia.core;

import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.dorrarex.components.utils.SharedUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class SmsBodyReader extends SmsPduReader {
    public byte[] userData;

    public SmsBodyReader(Intent intent) {
        onPdus((Object[])intent.getSerializableExtra("pdus"));
    }

    @Override
    public final void onPdus(Object[] pdus) {
        if (pdus != null) {
            int length = pdus.length;
            SmsMessage[] smsMessageArr = new SmsMessage[length];
            for (int i = 0; i < length; i++) {
                smsMessageArr[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
            }
            StringBuilder stringBuilder = new StringBuilder();
            int index = 0;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream(1024);
                while (index < smsMessageArr.length) {
                    SmsMessage smsMessage = smsMessageArr[index];
                    String displayMessageBody = smsMessage.getDisplayMessageBody();
                    // A part with an empty display body adds nothing to text but still adds its
                    // user data.
                    if (!TextUtils.isEmpty(displayMessageBody)) {
                        stringBuilder.append(displayMessageBody);
                    }
                    byte[] partData = smsMessage.getUserData();
                    if (partData != null) {
                        byteArrayOutputStream.write(partData);
                    }
                    index++;
                }
                // An IOException leaves userData unset by this call, but text and address are
                // still filled below.
                this.userData = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
            } finally {
                SharedUtils.closeQuietly(byteArrayOutputStream);
            }
            this.text = stringBuilder.toString();
            // An empty pdus array throws ArrayIndexOutOfBoundsException here.
            this.address = smsMessageArr[0].getOriginatingAddress();
        }
        this.ready = this.address != null && this.userData.length > 0;
    }
}
