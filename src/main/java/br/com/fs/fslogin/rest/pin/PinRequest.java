/*
 * Immutable request body with the phone number, locale and SMS hash used to ask for a PIN; only
 * the constructor sets its fields.
 */
package br.com.fs.fslogin.rest.pin;

import android.support.annotation.Keep;

@Keep
public class PinRequest {

    private String msisdn;
    private String locale;
    private String smshash;

    public PinRequest(String msisdn, String locale, String smshash) {
        this.msisdn = msisdn;
        this.locale = locale;
        this.smshash = smshash;
    }

}
