package com.norsavia.securesms;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Receives the messages exchanged with the numbers of the secure SMS filter.
 */
@Deprecated
@PublicAPI
public interface SecureSmsCallback {

    /**
     * A message from or to a filtered number was found (each message once per filtering session).
     */
    void onSmsFiltered(SmsInfo sms);
}
