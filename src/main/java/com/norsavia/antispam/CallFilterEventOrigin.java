package com.norsavia.antispam;

/**
 * Where the call filter saw an event: the SMS broadcast, a content observer of the SMS provider or
 * call log, or the phone state listener.
 */
public enum CallFilterEventOrigin {
    SMSBroadcastReceiver,
    ContentObserver,
    PhoneStateListener
}
