// Stand-in for Google Play services' SMS Retriever API (com.google.android.gms.auth.api.phone.SmsRetriever), a device
// service: starting it succeeds; the device (or a test playing it) delivers the SMS as a SMS_RETRIEVED_ACTION broadcast
// with the text in EXTRA_SMS_MESSAGE.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient();
    }

    public static final class SmsRetrieverClient {
        public Task<Void> startSmsRetriever() {
            return Task.forResult(null);
        }
    }
}
