/*
 * Mutable state for a pin login. The inherited state holds a PinState, next to the msisdn,
 * transaction id, token and auth code strings. Every string starts null and pinValid starts false
 * until a setter changes them.
 */
package br.com.fs.fslogin.login.pin;

import br.com.fs.fslogin.login.state.StateHolder;

public class PinSession extends StateHolder<PinState> {

    private String msisdn;

    private String transactionId;

    private String token;

    private String authCode;

    /**
     * Set when a resend finds the transaction expired or invalid, so that the next confirmation asks for a new pin.
     */
    private boolean pinValid;

    public PinSession() {
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Returns false for a new session until setPinValid(true) is called.
     */
    public boolean isPinValid() {
        return pinValid;
    }

    public void setPinValid(boolean pinValid) {
        this.pinValid = pinValid;
    }
}
