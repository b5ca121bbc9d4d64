package com.norsavia.shared.cellmon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import norsavia.core.MessageHolder;
import norsavia.core.PlaceholderHolder;
import norsavia.core.SmsBodyReader;
import norsavia.core.SmsHandler;
import norsavia.core.SmsPduReader;
import norsavia.core.SmsReceiverHandler;

public class SMSReceiver extends BroadcastReceiver {
    private static final String TAG = SMSReceiver.class.getSimpleName();

    private final List<SmsHandler> handlers;

    public SMSReceiver() {
        new PlaceholderHolder();
        final List<SmsHandler> handlers = new ArrayList<SmsHandler>();
        handlers.add(new SmsReceiverHandler());
        this.handlers = handlers;
    }

    public static IntentFilter createSmsFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.addAction("android.provider.Telephony.GSM_SMS_RECEIVED");
        // Maximum priority asks to be among the first receivers of the ordered broadcast, which
        // abortBroadcast depends on.
        filter.setPriority(Integer.MAX_VALUE);
        return filter;
    }

    public static IntentFilter createDataSmsFilter(final int port) {
        final IntentFilter filter = new IntentFilter("android.intent.action.DATA_SMS_RECEIVED");
        filter.addDataScheme("sms");
        // A port of zero or less passes a null port, which matches data SMS to localhost on any
        // port.
        filter.addDataAuthority("localhost", port > 0 ? String.valueOf(port) : null);
        filter.setPriority(Integer.MAX_VALUE);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Only the three SMS actions are handled; any other action is ignored.
        if (!"android.provider.Telephony.SMS_RECEIVED".equals(action) &&
                !"android.intent.action.DATA_SMS_RECEIVED".equals(action) &&
                    !"android.provider.Telephony.GSM_SMS_RECEIVED".equals(action)) {
            return;
        }

        final MessageHolder reader;
        final boolean isDataSMS = "android.intent.action.DATA_SMS_RECEIVED".equals(action);
        if (isDataSMS) {
            final SmsBodyReader bodyReader = new SmsBodyReader(intent);
            if (bodyReader.isReady()) {
                boolean handled = false;
                // Every handler sees the message. The loop does not stop at the first handler that
                // accepts it.
                for (SmsHandler handler : handlers) {
                    if (handler.handleSmsWithData(context, bodyReader.address, bodyReader.text, bodyReader.userData)) {
                        handled = true;
                    }
                }

                if (handled) {
                    // KitKat and later do not let receivers abort this broadcast, so
                    // abortBroadcast is only called on earlier releases.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        abortBroadcast();
                    }
                }
            }

            return;
        }

        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // pdus holds the raw PDUs of the incoming message, which may be split across several
            // of them.
            final Object[] pdus = (Object[]) bundle.get("pdus");
            reader = new SmsPduReader();
            reader.onPdus(pdus);
            if (reader.isReady()) {
                boolean handled = false;
                for (SmsHandler handler : handlers) {
                    if (handler.handleSms(context, reader.address, reader.text)) {
                        handled = true;
                    }
                }

                if (handled) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        abortBroadcast();
                    }
                }
            }
        }
    }
}
